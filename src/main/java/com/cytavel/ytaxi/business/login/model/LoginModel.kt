package com.cytavel.ytaxi.business.login.model

import java.io.Serializable
import org.codehaus.jackson.annotate.JsonIgnoreProperties

/**
 * 登录model
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class LoginModel(var imgCode : String = "",
                      var recruitUrl : String = "") : Serializable
