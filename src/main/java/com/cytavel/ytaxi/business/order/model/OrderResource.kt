/*
 * Integer codes for where an order came from: 1 is online, 2 is offline.
 */
package com.cytavel.ytaxi.business.order.model

object OrderResource {
    val ONLINE = 1
    val OFFLINE = 2
}
