/*
 * Asks cytavel.driver.getOcrData to recognise an uploaded image, identified by imgKey and url, and
 * returns a GetOCRDataModel.
 */
package com.cytavel.ytaxi.business.certification.request

import com.cytavel.ytaxi.business.certification.model.GetOCRDataModel
import com.cytavel.ytaxi.network.YTaxiApiRequest

class GetOCRResultRequest : YTaxiApiRequest<GetOCRDataModel>("cytavel.driver.getOcrData") {

    var imgKey:String = ""
    var url:String=""
    /**
     * Nullable card type, 0 unless the caller sets it.
     */
    var ocrCardType:Int? =0

    override fun getDataClazz(): Class<GetOCRDataModel> = GetOCRDataModel::class.java
}
