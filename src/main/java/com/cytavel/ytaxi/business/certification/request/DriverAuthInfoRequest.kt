/*
 * Carries a driver's certification application to cytavel.auth.updateDriverApplyAuthInfo, covering
 * ID card, driver licence, service qualification certificate, supervisory card, vehicle licence
 * and vehicle details. Every Int field defaults to 0 and every String field to an empty string, so
 * any field the caller leaves unset is sent with that default.
 */
package com.cytavel.ytaxi.business.certification.request

import com.cytavel.ytaxi.network.YTaxiApiRequest

//申请认证上送内容
class DriverAuthInfoRequest : YTaxiApiRequest<Any>("cytavel.auth.updateDriverApplyAuthInfo") {
    //申请类型
    var applyType:Int = 0
    //车辆品牌
    var brand:Int = 0
    //手机号
    var mobile:String = ""
    var handoverLocation:String = ""
    //运营城市代码
    var opCityCode:String = ""
    //身份证姓名
    var idCardName:String = ""
    //身份证号码
    var idCardNum:String = ""
    //身份证有效期开始
    var idCardStartDate:String = ""
    //身份证有效期截至
    var idCardEndDate:String = ""
    //身份证正面图片url
    var idCardFaceUrl:String = ""
    //身份证反面图片url
    var idCardBackUrl:String=""
    //身份证地址
    var idCardAddr:String = ""
    //身份证签发机关
    var idCardAuthority:String = ""
    //国籍
    var nationality:String = ""
    //车辆颜色
    var color:Int = 0
    //驾驶证姓名
    var driverLicName:String = ""
    //驾驶证号码
    var driverLicNum:String = ""
    //准驾车型
    var quasiDrivingModel:String = ""
    //驾驶证地址
    var driverLicAddr:String = ""
    /**
     * Driver licence validity start, end and issue dates, held as plain strings with no format
     * check here.
     */
    var driverLicStartDate:String = ""
    var driverLicEndDate:String = ""
    var driverLicIssueDate:String = ""
    //驾驶证图片url
    var driverLicUrl:String = ""
    //服务资格证号码
    var qualCertNo:String = ""
    //服务资格证有效期
    var qualCertEndDate:String = ""
    //服务资格证姓名
    var qualCertName:String = ""
    //服务资格证图片
    var qualCertUrl:String = ""
    /**
     * Name, plate number and card number printed on the supervisory card; its photo goes in
     * supervisoryCardUrl.
     */
    var supervisoryCardName:String = ""
    var supervisoryCardPlateNum:String = ""
    var supervisoryCardNum:String = ""
    //网约车标示图片
    var supervisoryCardUrl:String = ""
    //行驶证信息
    var drivingLicPlateNum:String = ""
    /**
     * Owner, VIN, engine number, dates, photo, model, vehicle type, use character and address from
     * the vehicle licence.
     */
    var drivingLicOwner:String = ""
    var drivingLicVin:String = ""
    var drivingLicEngineNum:String = ""
    var drivingLicRegisterDate:String = ""
    var drivingLicIssueDate:String = ""
    var drivingLicUrl:String = ""
    var drivingLicModel:String = ""
    var drivingLicVehicleType:String = ""
    var drivingLicUseCharacter:String = ""
    var drivingLicAddr:String = ""
    //车牌号
    var plateNum:String = ""
    //车辆图片url
    var vehicleUrl:String = ""

    /**
     * Response data is typed as Any, matching the generic argument, so no specific model is parsed
     * from the reply.
     */
    override fun getDataClazz(): Class<Any> = Any::class.java
}
