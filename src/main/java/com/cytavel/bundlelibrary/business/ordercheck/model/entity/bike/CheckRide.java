package com.cytavel.bundlelibrary.business.ordercheck.model.entity.bike;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * Answer of client.init.checkRide. No caller reads a field of it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CheckRide {
}
