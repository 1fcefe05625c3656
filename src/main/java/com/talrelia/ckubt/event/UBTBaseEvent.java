package com.talrelia.ckubt.event;

import java.util.Map;

/**
 * What every record carries: the event id (stored as the metric), a description (the message),
 * an action type and extra params (merged into the record's condition). The type is the log
 * level the record is stored under: "info", "debug" or "error".
 */
public abstract class UBTBaseEvent {

    private final String eventID;
    private final String description;
    private String actionType;
    private Map<String, String> params;

    protected UBTBaseEvent(String eventID, String description) {
        this.eventID = eventID;
        this.description = description;
    }

    public abstract String getType();

    public String getEventID() {
        return eventID;
    }

    public String getDescription() {
        return description;
    }

    public String getActionType() {
        return actionType;
    }

    public UBTBaseEvent setActionType(String actionType) {
        this.actionType = actionType;
        return this;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public UBTBaseEvent setParams(Map<String, String> params) {
        this.params = params;
        return this;
    }
}
