package com.cytavel.bundlelibrary.business.command;

import com.cytavel.bundlelibrary.business.presenter.impl.BasePresenter;
import com.cytavel.corebundle.net.command.callback.ApiCallback;

/**
 * A request callback bound to a presenter: it stops once the presenter is destroyed, and cancel and
 * failure go to the presenter (which hides the loading and shows the message).
 */
public abstract class PresenterApiCallback<Data> implements ApiCallback<Data> {

    protected BasePresenter presenter;

    public PresenterApiCallback(BasePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public boolean isDestroy() {
        return presenter.isDestroy();
    }

    @Override
    public void onCanceled() {
        presenter.onCanceled();
    }

    @Override
    public void onFailed(int errCode, String msg) {
        presenter.onFailed(errCode, msg);
    }

    @Override
    public boolean onInterruptResponse(int responseCode, String msg, Data data) {
        return false;
    }

    @Override
    public void onTokenInvalid() {
    }
}
