/*
 * Serializable location record for Jackson that ignores unknown JSON fields; vehicleId lies
 * outside the constructor, so data-class equals and hashCode skip it.
 */
package com.cytavel.mapbundle

import java.io.Serializable

import org.codehaus.jackson.annotate.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
data class NamePositionData(var lat: Double = 0.0, var lon: Double = 0.0, var locationName: String = "", var time: String = ""): Serializable {

    var vehicleId: String = ""

    override fun toString(): String {
        return "lat = $lat lon = $lon  locationName = $locationName"
    }
}
