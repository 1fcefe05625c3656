/*
 * Fetches the vehicle colour list via cytavel.config.getColorList and parses it as a ColorModel
 * array.
 */
package com.cytavel.ytaxi.business.certification.request

import com.cytavel.ytaxi.business.certification.model.ColorModel
import com.cytavel.ytaxi.network.YTaxiApiRequest

class ColorListRequest :YTaxiApiRequest<Array<ColorModel>>("cytavel.config.getColorList") {
    override fun getDataClazz() = Array<ColorModel>::class.java
}
