package com.cytavel.ytaxi.web.business.driverauth.model

/**
 * 相机传参
 */
data class CameraParam(var type: String = "",
                       var showAlbum: String? = null,
                       var showFrame: String? = null)
