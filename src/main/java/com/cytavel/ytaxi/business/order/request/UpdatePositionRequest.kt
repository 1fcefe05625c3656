/*
 * Request for the cytavel.driver.updateTaxiPositions API that carries a list of taxi positions and
 * declares its result type as Any.
 */
package com.cytavel.ytaxi.business.order.request

import com.cytavel.ytaxi.network.YTaxiApiRequest

class UpdatePositionRequest : YTaxiApiRequest<Any>("cytavel.driver.updateTaxiPositions") {
    /**
     * Must be assigned before the request is used, because reading an unassigned lateinit property
     * throws.
     */
    lateinit var taxiPositions : List<TaxiPositionModel>

    override fun getDataClazz(): Class<Any> {
        return Any::class.java
    }
}
