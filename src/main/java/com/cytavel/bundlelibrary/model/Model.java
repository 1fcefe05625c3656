package com.cytavel.bundlelibrary.model;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * A server object whose fields this app does not read.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Model implements Serializable {
}
