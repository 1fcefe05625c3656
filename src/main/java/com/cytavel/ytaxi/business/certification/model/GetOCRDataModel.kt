/*
 * Carries the values that OCR reads from a scanned identity card, licence or vehicle registration,
 * with isSuccess telling whether recognition worked.
 */
package com.cytavel.ytaxi.business.certification.model

import java.io.Serializable

import org.codehaus.jackson.annotate.JsonIgnoreProperties

/**
 * With ignoreUnknown, Jackson skips JSON properties that have no matching field instead of failing
 * the whole parse.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class GetOCRDataModel(
        var isSuccess: Boolean = false,
        var address: String = "",
        var name: String = "",
        var sex: String = "",
        var issueDate: String = "",
        var vehicleType: String = "",
        var number: String = "",
        var startDate: String = "",
        var endDate: String = "",

        var validStartDate: String = "",
        var validEndDate: String = "",

        var plateNum: String = "",
        var owner: String = "",
        var useCharacter: String = "",
        var model: String = "",
        var vin: String = "",
        var engineNum: String = "",
        var registerDate: String = "",
        var num: String = ""
) : Serializable
