package com.cytavel.corebundle.net.model.api;

import com.talrelia.cknetworking.api.BaseApiResponse;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * The server's answer {code, msg, data}. data stays as Jackson read it (a map, a list or a plain
 * value) until the command converts it to the request's data class.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ApiResponse extends BaseApiResponse {

    private Object data;

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
