/*
 * Drives the image-code step of login. loadDataSource fetches the code, stores it through
 * LoginStore.setLoginArea and tells the view it is shown. checkImgCode sends the user's entry and
 * tells the view when it is verified. Both calls show any failure message on the view.
 */
package com.cytavel.ytaxi.business.login.presenter

import android.content.Context
import com.cytavel.bundlelibrary.business.presenter.impl.BasePresenter
import com.cytavel.corebundle.datasource.DataSourceFactory
import com.cytavel.ytaxi.business.login.YTaxiLoginDataSource
import com.cytavel.ytaxi.business.login.store.LoginStore

class CaptchaPresenterImpl(context: Context?, val view: ImgCodeContract.View) : BasePresenter(context, view), ImgCodeContract {

    private val dataSource by lazy {
        DataSourceFactory.getDataSource(YTaxiLoginDataSource::class.java.name) as YTaxiLoginDataSource
    }

    fun checkImgCode(code: String) {
        dataSource.checkImgCode(code)
                .onSuccess {
                    view.onCodeVerified()
                }
                .onFailed { _, msg-> view.showMessage(msg) }
                .execute(context)
    }

    fun loadDataSource() {
        dataSource.getImgCode()
                .onSuccess {
                    // If the response or its imgCode is null, nothing is stored or shown, and no
                    // message is given.
                    if (it!= null && it.imgCode != null) {
                        LoginStore.setLoginArea(it.imgCode)
                        view.onImgCodeShown()
                    }
                }
                .onFailed { _, msg -> view.showMessage(msg) }
                .execute(context)
    }
}
