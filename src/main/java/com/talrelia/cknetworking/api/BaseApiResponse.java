/*
 * Holds the code and message shared by every API answer. Unknown JSON fields are skipped when
 * parsing, so subclasses declare only the fields they read.
 */
package com.talrelia.cknetworking.api;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * Base of every API answer {code, msg, ...}.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BaseApiResponse {

    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
