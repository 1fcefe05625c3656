/*
 * Holds wallet values account, withdrawAccount and noPayNum; Jackson ignores unknown JSON fields
 * when reading it.
 */
package com.cytavel.ytaxi.business.personal.model

import java.io.Serializable

import org.codehaus.jackson.annotate.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
class GetWalletInfoModel(
    var account: String = "",
    var withdrawAccount: String = "",
    var noPayNum: Int = 0
) : Serializable {
}
