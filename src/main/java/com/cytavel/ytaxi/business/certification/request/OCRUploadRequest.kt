package com.cytavel.ytaxi.business.certification.request

import com.cytavel.android.component.envrionment.EnvironmentManager
import com.cytavel.ytaxi.business.certification.model.GetOCRUrlModel
import com.cytavel.ytaxi.network.YTaxiApiRequest

class OCRUploadRequest : YTaxiApiRequest<GetOCRUrlModel>("taxi.api.upload") {

    var file:String =""
    var type:Int = 1
    var image:Int =55

    init {
        // upload address depends on the current environment tag
        val apiUrl = when(EnvironmentManager.instance.currentTag){
            "dev" -> "https://dev-taxiopenapi.example/taxi/file/upload"
            "fat" -> "https://fat-taxiopenapi.example/taxi/file/upload"
            "uat" -> "https://uat-taxiopenapi.example/taxi/file/upload"
            "pro" -> "https://taxiopenapi.example/taxi/file/upload"
            else -> ""
        }
        // Any tag other than dev, fat, uat or pro sets an empty URL.
        setApiUrl(apiUrl)
    }
    /**
     * The reply's imgKey and url match the fields GetOCRResultRequest sends.
     */
    override fun getDataClazz(): Class<GetOCRUrlModel> = GetOCRUrlModel::class.java
}
