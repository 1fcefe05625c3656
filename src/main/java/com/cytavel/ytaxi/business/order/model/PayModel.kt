/*
 * Carries a payment QR code URL, which defaults to an empty string.
 */
package com.cytavel.ytaxi.business.order.model

import java.io.Serializable

import org.codehaus.jackson.annotate.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
data class PayModel(
        var qrCodeUrl: String = ""
) : Serializable
