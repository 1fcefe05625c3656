package com.dalbelio.hybrid;

/**
 * One call of a page to a hybrid method: its model (a JSON text) and the id its answer goes back
 * under.
 */
public class JsCallProto {
    private final String callbackId;
    private final String model;

    public JsCallProto(String callbackId, String model) {
        this.callbackId = callbackId;
        this.model = model;
    }

    public String getCallbackId() {
        return callbackId;
    }

    public String getModel() {
        return model;
    }
}
