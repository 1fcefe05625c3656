/*
 * Sends the cytavel.driver.payCallBack call with payment id, status, type and amount as strings,
 * reading the response as plain Any.
 */
package com.cytavel.ytaxi.business.order.request

import com.cytavel.ytaxi.network.YTaxiApiRequest

class PayCallBackRequest : YTaxiApiRequest<Any>("cytavel.driver.payCallBack"){

    var payId = ""

    var payStatus = ""

    var payType = ""

    var payAmount = ""


    override fun getDataClazz(): Class<Any> {
        return Any::class.java
    }
}
