/*
 * Serializable wrapper around a single orderInfo string, empty by default.
 */
package com.cytavel.ytaxi.business.order.model

import java.io.Serializable

data class OffLinePayModel(var orderInfo: String = "") : Serializable
