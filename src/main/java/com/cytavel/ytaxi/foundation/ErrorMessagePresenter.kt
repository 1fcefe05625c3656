/*
 * Passes its context and toast view unchanged to TokenInvalidPresenter and makes onResetFinished a
 * no-op that subclasses may override.
 */
package com.cytavel.ytaxi.foundation

import android.content.Context
import com.cytavel.bundlelibrary.business.presenter.base.TokenInvalidPresenter
import com.cytavel.bundlelibrary.business.presenter.common.ToastView

open class ErrorMessagePresenter : TokenInvalidPresenter {

    constructor(context: Context?, errorMessageView: ToastView) : super(context, errorMessageView)


    override fun onResetFinished() {
    }

}
