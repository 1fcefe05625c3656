/*
 * Holds a brand's numeric type and name, and Jackson skips unknown JSON fields when reading.
 */
package com.cytavel.ytaxi.business.certification.model

import java.io.Serializable
import org.codehaus.jackson.annotate.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
class BrandModel(var type: Int = 0, var name: String = "") : Serializable
