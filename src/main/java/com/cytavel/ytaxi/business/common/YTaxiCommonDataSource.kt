/*
 * Requests phone numbers from the backend and opens the dialer with them. Each method builds a
 * request, attaches it to this data source, wires success and failure handlers, then executes it
 * with the caller's context. Failures are shown as messages through the given ToastView.
 */
package com.cytavel.ytaxi.business.common

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.cytavel.bundlelibrary.business.presenter.common.ToastView
import com.cytavel.corebundle.datasource.AbstractYTaxiDataSource
import com.cytavel.taxi.driver.YTaxiDataSource
import com.cytavel.ytaxi.business.common.model.GetServicePhoneModel
import com.cytavel.ytaxi.business.common.request.GetServicePhoneRequest
import com.cytavel.ytaxi.business.common.request.GetVirtualPhoneRequest

@YTaxiDataSource
class YTaxiCommonDataSource : AbstractYTaxiDataSource() {

    fun getServicePhone(context: Context, view: ToastView, callback: ((GetServicePhoneModel) -> Unit)? = null) {
        val request = GetServicePhoneRequest()
        request.attach(this)
        // The service number is fetched without requiring login.
        request.isMustLogin(false)
                .onSuccess {
                    it?.let {
                        // A supplied callback gets the model instead of dialing; a null result
                        // does nothing.
                        if (callback != null) {
                            callback(it)
                        } else {
                            // ACTION_DIAL only fills in the dialer; no call is placed.
                            val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:${it.helloPhone}"))
                            context.startActivity(intent)
                        }
                    }
                }
                .onFailed { _, msg -> view.showMessage(msg) }
                .execute(context)
    }

    fun getVirtualPhone(context: Context, view: ToastView, orderNum: String) {
        val request = GetVirtualPhoneRequest()
        request.attach(this)
        request.orderNum = orderNum
        request.onSuccess {
                    it?.let {
                        // The success result is used directly as the dialed number.
                        val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$it"))
                        context.startActivity(intent)
                    }
                }
                .onFailed { _, msg -> view.showMessage(msg) }
                .execute(context)
    }
}
