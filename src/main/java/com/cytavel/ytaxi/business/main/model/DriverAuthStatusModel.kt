/*
 * Holds a driver authentication status code and a first flag, read from JSON by Jackson and
 * Serializable.
 */
package com.cytavel.ytaxi.business.main.model

import java.io.Serializable
import org.codehaus.jackson.annotate.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
data class DriverAuthStatusModel(var status: Int = 0,
                                 var first : Boolean = false) : Serializable {
}
