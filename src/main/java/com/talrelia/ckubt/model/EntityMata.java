/*
 * Bean for the metric part of a record: the reporting service, the metric (the event id) and its
 * value, carried inside UbtLogData.
 */
package com.talrelia.ckubt.model;

/**
 * Which service reported the record, the metric (event id) and its value.
 */
public class EntityMata {

    private String service;
    private String metric;
    /**
     * Typed as Object so that numeric, text or absent values all pass to the JSON writer
     * unchanged.
     */
    private Object logValue;

    public String getService() {
        return service;
    }

    public void setService(String service) {
        this.service = service;
    }

    public String getMetric() {
        return metric;
    }

    public void setMetric(String metric) {
        this.metric = metric;
    }

    public Object getLogValue() {
        return logValue;
    }

    public void setLogValue(Object logValue) {
        this.logValue = logValue;
    }
}
