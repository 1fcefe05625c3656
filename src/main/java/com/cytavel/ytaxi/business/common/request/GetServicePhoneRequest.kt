package com.cytavel.ytaxi.business.common.request

import com.cytavel.ytaxi.business.common.model.GetServicePhoneModel
import com.cytavel.ytaxi.network.YTaxiApiRequest

/**
 * Calls the cytavel.driver.getServicePhone action and parses the response data as
 * GetServicePhoneModel.
 */
class GetServicePhoneRequest : YTaxiApiRequest<GetServicePhoneModel>("cytavel.driver.getServicePhone") {
    override fun getDataClazz(): Class<GetServicePhoneModel> {
        return GetServicePhoneModel::class.java
    }
}
