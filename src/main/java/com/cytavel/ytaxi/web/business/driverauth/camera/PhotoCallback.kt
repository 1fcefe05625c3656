/*
 * Receives the encoded photo bytes delivered by CameraManager.takePicture.
 */
package com.cytavel.ytaxi.web.business.driverauth.camera

interface PhotoCallback {

    fun onPhotoTaken(data: ByteArray)

}
