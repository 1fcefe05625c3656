/*
 * Builds, without sending, the network requests for driver certification: brand and color lists,
 * image upload, OCR lookup and submission of the collected driver, licence and vehicle data. Each
 * builder method creates a request object, copies its arguments onto it, attaches it to this
 * source and returns it. The caller then adds success and failure handlers and calls execute to
 * send it. The only state is the application context stored by init.
 */
package com.cytavel.ytaxi.business.certification

import android.content.Context

import com.cytavel.corebundle.datasource.AbstractYTaxiDataSource
import com.cytavel.taxi.driver.YTaxiDataSource
import com.cytavel.ytaxi.business.certification.model.BrandModel
import com.cytavel.ytaxi.business.certification.model.ColorModel
import com.cytavel.ytaxi.business.certification.model.DriverAuthInfoModel
import com.cytavel.ytaxi.business.certification.model.GetOCRDataModel
import com.cytavel.ytaxi.business.certification.model.GetOCRUrlModel
import com.cytavel.ytaxi.business.certification.request.BrandListRequest
import com.cytavel.ytaxi.business.certification.request.ColorListRequest
import com.cytavel.ytaxi.business.certification.request.DriverAuthInfoRequest
import com.cytavel.ytaxi.business.certification.request.GetOCRResultRequest
import com.cytavel.ytaxi.business.certification.request.OCRUploadRequest
import com.cytavel.ytaxi.network.YTaxiApiRequest

@YTaxiDataSource
class YTaxiCertificationDataSource : AbstractYTaxiDataSource() {

    private var appContext: Context? = null

    fun getBrandList(): YTaxiApiRequest<Array<BrandModel>> {
        val request = BrandListRequest()
        request.attach(this)
        return request
    }

    fun getColorList(): YTaxiApiRequest<Array<ColorModel>> {
        val request = ColorListRequest()
        request.attach(this)
        return request
    }

    /**
     * imgKey and url come from the GetOCRUrlModel returned by uploadImage, so this request belongs
     * after an upload has succeeded. ocrCardType carries the presenter's card type number
     * unchanged.
     */
    fun getOCRResult(imgKey: String, url: String, ocrCardType: Int): YTaxiApiRequest<GetOCRDataModel> {
        val request = GetOCRResultRequest()
        request.imgKey = imgKey
        request.url = url
        request.ocrCardType = ocrCardType
        request.attach(this)
        return request
    }

    /**
     * Keeps the application context rather than the one passed in, so this long-lived source does
     * not hold onto an Activity or other shorter-lived context.
     */
    override fun init(appContext: Context) {
        this.appContext = appContext.applicationContext
    }

    /**
     * Copies the model onto the request field by field, so a field added to DriverAuthInfoModel
     * and DriverAuthInfoRequest is not sent unless a matching line is added here. The request is
     * attached before the fields are set, but every copy finishes before it is returned.
     */
    fun uploadDriverAuthInfo(model: DriverAuthInfoModel): YTaxiApiRequest<Any> {
        val request = DriverAuthInfoRequest()
        request.attach(this)
        request.mobile = model.mobile
        request.applyType = model.applyType
        request.idCardName = model.idCardName
        request.idCardNum = model.idCardNum
        request.idCardStartDate = model.idCardStartDate
        request.idCardEndDate = model.idCardEndDate
        request.idCardFaceUrl = model.idCardFaceUrl
        request.idCardBackUrl = model.idCardBackUrl
        request.idCardAddr = model.idCardAddr
        request.idCardAuthority = model.idCardAuthority
        request.nationality = model.nationality
        request.driverLicName = model.driverLicName
        request.driverLicNum = model.driverLicNum
        request.quasiDrivingModel = model.quasiDrivingModel
        request.driverLicAddr = model.driverLicAddr
        request.driverLicStartDate = model.driverLicStartDate
        request.driverLicEndDate = model.driverLicEndDate
        request.driverLicIssueDate = model.driverLicIssueDate
        request.driverLicUrl = model.driverLicUrl
        request.qualCertName = model.qualCertName
        request.qualCertNo = model.qualCertNo
        request.qualCertEndDate = model.qualCertEndDate
        request.qualCertUrl = model.qualCertUrl
        request.supervisoryCardName = model.supervisoryCardName
        request.supervisoryCardPlateNum = model.supervisoryCardPlateNum
        request.supervisoryCardNum = model.supervisoryCardNum
        request.supervisoryCardUrl = model.supervisoryCardUrl
        request.drivingLicPlateNum = model.drivingLicPlateNum
        request.drivingLicOwner = model.drivingLicOwner
        request.drivingLicVin = model.drivingLicVin
        request.drivingLicEngineNum = model.drivingLicEngineNum
        request.drivingLicRegisterDate = model.drivingLicRegisterDate
        request.drivingLicIssueDate = model.drivingLicIssueDate
        request.drivingLicUrl = model.drivingLicUrl
        request.drivingLicModel = model.drivingLicModel
        request.drivingLicVehicleType = model.drivingLicVehicleType
        request.drivingLicUseCharacter = model.drivingLicUseCharacter
        request.drivingLicAddr = model.drivingLicAddr
        request.plateNum = model.plateNum
        request.brand = model.brand
        request.color = model.color
        request.vehicleUrl = model.vehicleUrl
        return request
    }

    /**
     * file is the encoded image string produced by BitmapEncoder in the presenter, not a file
     * path. The result carries the url and imgKey that getOCRResult needs.
     */
    fun uploadImage(file: String): YTaxiApiRequest<GetOCRUrlModel> {
        val request = OCRUploadRequest()
        request.file = file
        request.attach(this)
        return request
    }
}
