/*
 * Serializable pair of wxAction and aliAction strings, each empty by default.
 */
package com.cytavel.ytaxi.business.order.model

import java.io.Serializable

data class OffLinePayUrlModel(var wxAction: String = "", var aliAction: String = "") : Serializable
