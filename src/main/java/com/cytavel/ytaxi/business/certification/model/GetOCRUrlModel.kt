/*
 * Image key and URL returned by an upload; unknown JSON fields are ignored when parsing.
 */
package com.cytavel.ytaxi.business.certification.model

import java.io.Serializable

import org.codehaus.jackson.annotate.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
class GetOCRUrlModel(
    var imgKey:String ="",
    var url:String = ""
) : Serializable
