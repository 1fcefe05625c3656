package com.talrelia.ckubt.event;

/**
 * A business event, stored at the "info" level. It needs a value before it is recorded.
 */
public class UBTEvent extends UBTBaseEvent {

    private Object value;

    public UBTEvent(String eventID, String description) {
        super(eventID, description);
    }

    @Override
    public String getType() {
        return "info";
    }

    public Object getValue() {
        return value;
    }

    public UBTEvent setValue(Object value) {
        this.value = value;
        return this;
    }
}
