/*
 * Fetches the vehicle brand list via cytavel.config.getBrandList and parses it as a BrandModel
 * array.
 */
package com.cytavel.ytaxi.business.certification.request

import com.cytavel.ytaxi.business.certification.model.BrandModel
import com.cytavel.ytaxi.network.YTaxiApiRequest

class BrandListRequest : YTaxiApiRequest<Array<BrandModel>>("cytavel.config.getBrandList") {
    override fun getDataClazz() = Array<BrandModel>::class.java
}
