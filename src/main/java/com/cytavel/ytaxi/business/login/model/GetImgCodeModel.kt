/*
 * Carries one imgCode string parsed from JSON, ignoring unknown fields.
 */
package com.cytavel.ytaxi.business.login.model

import java.io.Serializable
import org.codehaus.jackson.annotate.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
data class GetImgCodeModel(
        var imgCode: String = ""
) : Serializable
