/*
 * Jackson model carrying the service phone number; unknown JSON fields are ignored.
 */
package com.cytavel.ytaxi.business.common.model

import org.codehaus.jackson.annotate.JsonIgnoreProperties
import java.io.Serializable

@JsonIgnoreProperties(ignoreUnknown = true)
data class GetServicePhoneModel(

        var helloPhone: String = ""

) : Serializable
