/*
 * Carries a driver's profile, city, licence and car details plus drivingStatus, needPass and guid,
 * read from JSON by Jackson.
 */
package com.cytavel.ytaxi.business.main.model

import java.io.Serializable
import org.codehaus.jackson.annotate.JsonIgnoreProperties

/**
 * Unknown JSON fields are ignored, and a missing needPass defaults to 1 while every other field
 * defaults to an empty string or zero.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class GetDriverInfoModel(var driverName: String = "",
                              var driverPic: String = "",
                              var cityId: String = "",
                              var cityName: String = "",
                              var driverLicense: String = "",
                              var carName: String = "",
                              var vehicleLicense: String = "",
                              var drivingStatus: Int = 0,
                              var needPass:Int = 1,
                              var guid:String = "") : Serializable
