package com.cytavel.ytaxi.business.main.model

import java.io.Serializable
import org.codehaus.jackson.annotate.JsonIgnoreProperties

/**
 * 检查最新接口返回
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class CheckLatestVersionModel(var title: String = "",//标题
                                   var msg: String = "",//update消息
                                   var needAlert: Boolean = false,//是否需要弹窗
                                   var forceUpdate: Boolean = false,//是否强制更新
                                   var url: String = "") : Serializable
