package com.cytavel.bundlelibrary.model;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

import lombok.Data;

/**
 * A push message: its code tells the kind, content is the text to show, data the kind's body.
 */
@Data
@JsonIgnoreProperties(ignoreUnknown = true)
public class PushMessage<T> {
    private int code;
    private String content;
    private T data;
}
