/*
 * Holds an update-check reply: title and message text, whether to alert or force an update, and a
 * URL.
 */
package com.cytavel.ytaxi.business.login.model

import java.io.Serializable

import org.codehaus.jackson.annotate.JsonIgnoreProperties

/**
 * Unknown JSON fields are skipped instead of failing the read.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class CheckLatestVersionModel(

        var title: String = "",
        var msg: String = "",
        var needAlert: Boolean = false,
        var forceUpdate: Boolean = false,
        var url: String = ""

) : Serializable
