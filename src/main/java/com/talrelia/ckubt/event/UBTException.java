package com.talrelia.ckubt.event;

import android.util.Log;

import java.util.Map;

/**
 * A caught throwable, stored at the "error" level: the class name is the event id, the message
 * the description, and the full stack trace goes with the record.
 */
public class UBTException extends UBTBaseEvent {

    private final Throwable throwable;

    public UBTException(Throwable throwable) {
        super(throwable.getClass().getName(), throwable.getMessage());
        this.throwable = throwable;
    }

    @Override
    public String getType() {
        return "error";
    }

    public String getStackTrace() {
        return Log.getStackTraceString(throwable);
    }

    @Override
    public UBTException setParams(Map<String, String> params) {
        super.setParams(params);
        return this;
    }
}
