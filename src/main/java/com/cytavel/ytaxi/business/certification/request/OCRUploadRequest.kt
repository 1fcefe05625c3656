/*
 * Uploads an image through taxi.api.upload and returns a GetOCRUrlModel whose imgKey and url match
 * the fields that GetOCRResultRequest sends.
 */
package com.cytavel.ytaxi.business.certification.request

import com.cytavel.android.component.envrionment.EnvironmentManager
import com.cytavel.ytaxi.business.certification.model.GetOCRUrlModel
import com.cytavel.ytaxi.network.YTaxiApiRequest

class OCRUploadRequest : YTaxiApiRequest<GetOCRUrlModel>("taxi.api.upload") {

    var file:String =""
    var type:Int = 1
    var image:Int =55

    /**
     * Sets apiUrl at construction from the current environment's API URL, so the upload goes to
     * whichever server is active.
     */
    init {
        // upload address: the current environment's server (its server setting)
        apiUrl = EnvironmentManager.instance.appEnvironment.apiUrl
    }
    override fun getDataClazz(): Class<GetOCRUrlModel> = GetOCRUrlModel::class.java
}
