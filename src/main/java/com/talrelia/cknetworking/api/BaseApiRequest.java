package com.talrelia.cknetworking.api;

import org.codehaus.jackson.annotate.JsonIgnore;

/**
 * Base of every API request. It is serialized by Jackson as the request body, so the action
 * routes it on the server and the version travels with it.
 *
 * @param <T> the response class the answer is parsed into
 */
public abstract class BaseApiRequest<T extends BaseApiResponse> {

    private String action;
    private String version;

    public BaseApiRequest(String action) {
        this.action = action;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * The class the response body is parsed into.
     */
    @JsonIgnore
    public abstract Class<T> getResponseClazz();

    protected boolean canEqual(Object other) {
        return other instanceof BaseApiRequest;
    }
}
