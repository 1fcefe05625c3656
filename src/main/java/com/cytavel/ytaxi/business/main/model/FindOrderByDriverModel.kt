/*
 * Carries an order found for a driver: its number, source, user, status code and a noPayNum count,
 * each defaulting to empty or zero.
 */
package com.cytavel.ytaxi.business.main.model

import java.io.Serializable
import org.codehaus.jackson.annotate.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
data class FindOrderByDriverModel(var orderNum: String = "",
                                  var orderResource:Int = 0,
                                  var userId:String = "",
                                  var orderStatus:Int = 0,
                                  var noPayNum:Int = 0) : Serializable
