package com.dalbelio.hybrid.entity;

import lombok.Data;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * What a page passes to {@code AppFunctions.callNative(json)}:
 * {@code {"service":"SystemUtil","method":"getSSID","callbackId":"1","model":"{...}"}}. The model
 * is a JSON text (JSON.stringify on the page), handed to the method as it is.
 */
@Data
@JsonIgnoreProperties(ignoreUnknown = true)
public class HyCallEntity {
    private String service;
    private String method;
    private String callbackId;
    private String model;
}
