/*
 * Request keyed only by driverCode; getDataClazz returns OrderDesc, the same type given as the
 * type argument.
 */
package com.cytavel.ytaxi.business.order.request

import com.cytavel.ytaxi.business.order.model.OrderDesc
import com.cytavel.ytaxi.network.YTaxiApiRequest

class FindOrderByDriverRequest : YTaxiApiRequest<OrderDesc>("cytavel.driver.findOrderByDriver") {
    var driverCode: String = ""

    override fun getDataClazz(): Class<OrderDesc> = OrderDesc::class.java
}
