package com.talrelia.ckubt.event;

import java.util.Map;

/**
 * A diagnostic record, stored at the "debug" level; the value (e.g. a duration) may be null.
 */
public class UBTDebug extends UBTBaseEvent {

    private final Double value;

    public UBTDebug(String eventID, Double value) {
        super(eventID, null);
        this.value = value;
    }

    @Override
    public String getType() {
        return "debug";
    }

    public Double getValue() {
        return value;
    }

    @Override
    public UBTDebug setParams(Map<String, String> params) {
        super.setParams(params);
        return this;
    }
}
