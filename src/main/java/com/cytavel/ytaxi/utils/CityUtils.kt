package com.cytavel.ytaxi.utils

import android.content.Context

/**
 * The driver's current city code, as the location layer (mapbundle LocationManager) caches it on
 * each fix in "sp_last_location_city".
 */
object CityUtils {

    private const val DEFAULT_CITY_CODE = "0592"

    fun hasCity(context: Context): Boolean = !getCity(context).isNullOrEmpty()

    fun getCity(context: Context): String? =
        context.applicationContext.getSharedPreferences("sp_last_location_city", Context.MODE_PRIVATE)
            .getString("lastCityCode", null)

    fun getDefaultCity(): String = DEFAULT_CITY_CODE
}
