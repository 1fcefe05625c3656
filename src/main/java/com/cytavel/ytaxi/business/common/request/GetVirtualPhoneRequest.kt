/*
 * Builds the request for the cytavel.driver.getVirtualPhone action for an order number and reads
 * its response data as a plain String.
 */
package com.cytavel.ytaxi.business.common.request

import com.cytavel.ytaxi.network.YTaxiApiRequest

class GetVirtualPhoneRequest : YTaxiApiRequest<String>("cytavel.driver.getVirtualPhone") {
    var orderNum: String = ""

    override fun getDataClazz(): Class<String> {
        return String::class.java
    }
}
