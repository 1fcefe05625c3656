package com.cytavel.ytaxi.business.order.activity

import com.amap.api.maps.CameraUpdateFactory
import com.cytavel.mapbundle.LocationManager
import com.cytavel.ytaxi.foundation.YBaseAnimActivity
import com.cytavel.ytaxi.map.activity.YTaxiBaseMapActivity

// Members the trip screens call that their bases lack: the TitleBar setters (on the screen's
// getTitleBar(); none: no-op) and centring the map on the last fix.

fun YBaseAnimActivity.setTitleBarBgColor(colorRes: Int) {
    getTitleBar()?.setBarBgColor(colorRes)
}

fun YBaseAnimActivity.setTitleBarTextColor(colorRes: Int) {
    getTitleBar()?.setBarTextColor(colorRes)
}

fun YBaseAnimActivity.setTitleText(text: String) {
    getTitleBar()?.setTitle(text)
}

fun YTaxiBaseMapActivity.moveToCurrentLocation() {
    LocationManager.getInstance().lastLatLng?.let { map.moveCamera(CameraUpdateFactory.changeLatLng(it)) }
}
