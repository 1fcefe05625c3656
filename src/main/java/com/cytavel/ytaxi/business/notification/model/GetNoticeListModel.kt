/*
 * Holds one parsed page of notices: the total and pages counts plus the Item rows, each with
 * title, content, read flag, type and two time fields.
 */
package com.cytavel.ytaxi.business.notification.model

import java.io.Serializable

import org.codehaus.jackson.annotate.JsonIgnoreProperties

/**
 * Unknown JSON fields are skipped, and every parameter has a default, so Kotlin also generates the
 * no-argument constructor Jackson needs.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class GetNoticeListModel(
    var total: Int = 0,
    var pages: Int = 0,
    var list: ArrayList<Item> = ArrayList()
):Serializable {


    companion object {
        @JsonIgnoreProperties(ignoreUnknown = true)
        class Item(
            var title: String = "",
            var content: String = "",
            var isRead: Boolean = false,
            var type: String = "",
            var createTime: String = "",
            var createTimeStr: String = ""
        ): Serializable
    }
}
