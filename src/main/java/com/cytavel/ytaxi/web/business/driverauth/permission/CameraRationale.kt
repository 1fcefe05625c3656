/*
 * Supplies one shared camera Rationale that explains nothing and lets the runtime permission
 * request go ahead at once.
 */
package com.cytavel.ytaxi.web.business.driverauth.permission

import android.content.Context
import com.yanzhenjie.permission.Rationale
import com.yanzhenjie.permission.RequestExecutor

/**
 * 相机权限申请的 Rationale
 */
internal class CameraRationale private constructor() : Rationale<List<String>> {
    companion object {
        /**
         * Created once with the companion object; the private constructor leaves getInstance as
         * the only way to get it.
         */
        private val rationale = CameraRationale()

        fun getInstance(): CameraRationale {
            return rationale
        }
    }

    /**
     * Shows nothing itself and only calls executor.execute().
     */
    override fun showRationale(context: Context, data: List<String>, executor: RequestExecutor) {
        executor.execute()
    }
}
