/*
 * Holds two unread counts, noticeNum and activityNum, each zero unless set; unknown JSON fields
 * are ignored.
 */
package com.cytavel.ytaxi.business.notification.model

import java.io.Serializable

import org.codehaus.jackson.annotate.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
class GetNoticeUnreadNumModel(
    var noticeNum:Int  = 0,
    var activityNum:Int = 0
):Serializable
