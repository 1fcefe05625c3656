/*
 * Holds a driver bank card's code, number and name; Jackson skips unknown JSON fields when reading
 * it.
 */
package com.cytavel.ytaxi.business.personal.model

import java.io.Serializable

import org.codehaus.jackson.annotate.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
class GetDiverBankCardModel(
    var bankCardCode: String = "",
    var bankCardNum: String = "",
    var bankCardName: String = ""
) : Serializable {
}
