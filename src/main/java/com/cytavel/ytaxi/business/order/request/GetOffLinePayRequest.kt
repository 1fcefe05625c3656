/*
 * Request with no fields of its own, so only its method name and its OffLinePayUrlModel data type
 * set it apart.
 */
package com.cytavel.ytaxi.business.order.request

import com.cytavel.ytaxi.business.order.model.OffLinePayUrlModel
import com.cytavel.ytaxi.network.YTaxiApiRequest

class GetOffLinePayRequest : YTaxiApiRequest<OffLinePayUrlModel>("cytavel.driver.getAppPayConfig") {

    override fun getDataClazz(): Class<OffLinePayUrlModel> {
        return OffLinePayUrlModel::class.java
    }
}
