/*
 * Base of the app's presenters, holding the screen's context, its ToastView and a destroyed flag.
 * PresenterApiCallback asks isDestroy before delivering results, and sends cancel and failure
 * here, where the loading is hidden and the error text is shown. Lifecycle hooks do nothing except
 * destroy.
 */
package com.cytavel.bundlelibrary.business.presenter.impl;

import android.content.Context;

import com.cytavel.bundlelibrary.business.presenter.common.ToastView;
import com.cytavel.bundlelibrary.business.presenter.common.UpdateView;
import com.cytavel.bundlelibrary.business.presenter.common.VisibilityView;
import com.cytavel.corebundle.net.command.callback.CancelCallback;
import com.cytavel.corebundle.net.command.callback.DestroyCallback;
import com.cytavel.corebundle.net.command.callback.FailureCallback;

/**
 * 这里实际上是抽象出来的必要实现
 */
public abstract class BasePresenter implements com.cytavel.bundlelibrary.business.presenter.base.BasePresenter, CancelCallback, DestroyCallback, FailureCallback {

    protected Context context;
    private ToastView view;
    /**
     * Only ever set to true, so once destroyed a presenter stays destroyed for good.
     */
    private boolean destroyed;

    /**
     * view may be null (PortalPresenterImpl passes null); every use of it checks for null.
     */
    public BasePresenter(Context context, ToastView view) {
        this.context = context;
        this.view = view;
    }

    protected String getString(int resId) {
        return context.getString(resId);
    }

    @Override
    public void start() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void stop() {

    }

    @Override
    public void destroy() {
        destroyed = true;
    }

    @Override
    public void lowMemory() {

    }

    public boolean isDestroy() {
        return destroyed;
    }


    public Context getContext() {
        return context;
    }

    /**
     * A view that implements both interfaces gets onUpdate twice.
     */
    protected void hideLoading() {
        if(view!=null&&view instanceof VisibilityView)
            ((VisibilityView) view).onUpdate();
        if(view!=null&&view instanceof UpdateView)
            ((UpdateView)view).onUpdate();
    }

    @Override
    public void onCanceled() {
        hideLoading();
    }

    /**
     * The first argument is the error code that PresenterApiCallback passes on; it is not used
     * here.
     */
    @Override
    public void onFailed(int reqId, String error) {
        hideLoading();
        if(view!=null) {
            view.showMessage(error);
        }
    }
}
