/*
 * Holds a QR code payment result as a type and a payment id, both defaulting to empty strings.
 */
package com.cytavel.ytaxi.business.order.model

import java.io.Serializable

import org.codehaus.jackson.annotate.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
data class QRCodePayResult(
        var type: String = "",
        var payId: String = ""
) : Serializable //QRCode payment
