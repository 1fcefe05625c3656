/*
 * Serializable order summary with number, source, user id and status, all kept as strings.
 */
package com.cytavel.ytaxi.business.order.model

import org.codehaus.jackson.annotate.JsonIgnoreProperties
import java.io.Serializable

/**
 * Unknown JSON fields are ignored when Jackson reads this class.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class OrderDesc(var orderNum: String = "",
                var orderResource: String = "",
                var userId: String = "",
                var orderStatus: String = ""
) : Serializable
