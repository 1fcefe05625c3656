/*
 * Serves as a base callback for API calls that may need a login, acting on the given context only
 * when it has the matching view role. Finishing, cancelling or failing hides loading when the
 * context is a LoadingView. Failures then show msg through ActivityHelper. A not-logged-in result
 * shows an error when the context is an ErrorMessageView, then starts login.
 */
package com.cytavel.ytaxi.network

import android.content.Context

import com.cytavel.bundlelibrary.business.command.ApiCallback
import com.cytavel.bundlelibrary.business.presenter.common.ErrorMessageView
import com.cytavel.bundlelibrary.business.presenter.common.LoadingView
import com.cytavel.bundlelibrary.business.presenter.login.LoginPresenter
import com.cytavel.bundlelibrary.business.presenter.login.LoginPresenterImpl
import com.cytavel.bundlelibrary.util.ActivityHelper
import com.cytavel.ytaxi.AppResources

abstract class YLoginApiCallback<in Result : Any>(private val context: Context) : ApiCallback<Result>, LoginPresenter.Callback {

    override fun onLoginFinished() {
        if (context is LoadingView)
            (context as LoadingView).hideLoading()
    }

    override fun onNotLoggedIn() {
        if (context is ErrorMessageView)
            (context as ErrorMessageView).showError(context.getString(AppResources.string.user_not_login))
        // Passes this as the LoginPresenter.Callback, so login outcomes return to these handlers.
        LoginPresenterImpl(context, this).startLogin()
    }

    /**
     * Always reports not destroyed, whatever state the context is in.
     */
    override fun isDestroy(): Boolean = false

    override fun onCanceled() {
        if (context is LoadingView)
            (context as LoadingView).hideLoading()
    }

    override fun onFailed(errCode: Int, msg: String?) {
        if (context is LoadingView)
            (context as LoadingView).hideLoading()
        // Runs whether or not the context is a LoadingView.
        ActivityHelper.showMessage(context, msg)
    }
}
