/*
 * Requests an image code for a mobile number under the getImgCode API; getDataClazz tells the base
 * request to expect GetImgCodeModel data.
 */
package com.cytavel.ytaxi.business.login.request

import com.cytavel.ytaxi.business.login.model.GetImgCodeModel
import com.cytavel.ytaxi.network.YTaxiApiRequest

/**
 * description ：获取图形验证码请求
 */
class GetImgCodeRequest : YTaxiApiRequest<GetImgCodeModel>(apiName = "cytavel.driver.getImgCode") {

    var platform: Int = 1
    var mobile: String = ""

    override fun getDataClazz(): Class<GetImgCodeModel> = GetImgCodeModel::class.java

}
