/*
 * Holds today's money, as a string, and completed-order count; Jackson skips unknown JSON fields.
 */
package com.cytavel.ytaxi.business.main.model

import java.io.Serializable

import org.codehaus.jackson.annotate.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
data class GetTodayMyStatisticModel(
       var money: String = "", var orderNum: Int = 0/*完成单数*/
) :

        Serializable
