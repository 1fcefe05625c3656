/*
 * Holds the departure and destination coordinates, user phone and order number of a grabbed order,
 * all as strings that default to empty.
 */
package com.cytavel.ytaxi.business.order.model

import org.codehaus.jackson.annotate.JsonIgnoreProperties
import java.io.Serializable

/**
 * Jackson skips unknown JSON fields instead of failing. Because every parameter has a default, a
 * no-argument constructor exists for it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class GrabOrderResult(var depLocationLon: String = "",
                      var depLocationLat: String = "",
                      var desLocationLon: String = "",
                      var desLocationLat: String = "",
                      var userPhone: String = "",
                      var orderNum: String = ""
) : Serializable
