/*
 * Bean for one record: metric data, message text, context map and exception text, serialized
 * together as one JSON object.
 */
package com.talrelia.ckubt.model;

/**
 * One record as stored (as JSON) in the log column and sent to the server.
 */
public class UbtLogData {

    private EntityMata entityMata;
    private String message;
    private LogCondition condition;
    /**
     * Holds text rather than a Throwable, so a stack trace string serializes like any other field.
     */
    private String exception;

    public EntityMata getEntityMata() {
        return entityMata;
    }

    public void setEntityMata(EntityMata entityMata) {
        this.entityMata = entityMata;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public LogCondition getCondition() {
        return condition;
    }

    public void setCondition(LogCondition condition) {
        this.condition = condition;
    }

    public String getException() {
        return exception;
    }

    public void setException(String exception) {
        this.exception = exception;
    }
}
