/*
 * Supplies one shared phone Rationale that explains nothing and lets the runtime permission
 * request go ahead at once.
 */
package com.cytavel.ytaxi.web.business.driverauth.permission

import android.content.Context
import com.yanzhenjie.permission.Rationale
import com.yanzhenjie.permission.RequestExecutor

/**
 * 电话权限申请的 Rationale
 */
internal class PhoneRationale private constructor() : Rationale<List<String>> {

    companion object {
        /**
         * Created once with the companion object; the private constructor leaves getInstance as
         * the only way to get it.
         */
        private val rationale = PhoneRationale()

        fun getInstance(): PhoneRationale {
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
