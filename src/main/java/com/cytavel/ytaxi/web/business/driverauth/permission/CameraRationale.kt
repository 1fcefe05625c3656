package com.cytavel.ytaxi.web.business.driverauth.permission

import android.content.Context
import com.yanzhenjie.permission.d_2
import com.yanzhenjie.permission.e_2

/**
 * 相机权限申请的 Rationale
 */
internal class CameraRationale private constructor() : d_2<List<String>> {
    /**
     * One shared instance that holds no state, so every request reuses it.
     */
    companion object {
        private val rationale = CameraRationale()

        fun getInstance(): CameraRationale {
            return rationale
        }
    }

    /**
     * Shows nothing itself and only calls executor.b().
     */
    override fun a(context: Context, data: List<String>, executor: e_2) {
        executor.b()
    }
}
