/*
 * Serializable pair of a pay-order ID and an order source, used as the data type of
 * SendGatheringRequest.
 */
package com.cytavel.ytaxi.business.order.model

import java.io.Serializable

data class SendGatheringModel(
        var payId: String = "",//支付单ID
        var orderResource: String = "1" //订单来源
) : Serializable
