/*
 * Holds the result of an SMS code check; unknown JSON fields are ignored, and needPass defaults to
 * 1.
 */
package com.cytavel.ytaxi.business.login.model

import java.io.Serializable
import org.codehaus.jackson.annotate.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
data class CheckSmsCodeModel(
        var token: String = "",
        var key: String = "",
        var driverCode: String = "",
        var guid: String = "",
        var needPass: Int = 1
) : Serializable
