/*
 * Handles the init-client API result for a presenter-driven request. On success it passes the
 * decoded config, with the city and ad codes captured at construction, to
 * InitConfigDataHelper.persistence. onInterruptResponse always returns false.
 */
package com.cytavel.main.business.splash.model.callback;

import android.content.Context;

import com.cytavel.bundlelibrary.business.command.PresenterApiCallback;
import com.cytavel.bundlelibrary.business.presenter.impl.BasePresenter;
import com.cytavel.main.business.splash.model.entity.InitConfigData;

public class InitClientApiCallback
        extends PresenterApiCallback<InitConfigData>
{
    private Context context;
    private String cityCode;
    private String adCode;

    public InitClientApiCallback(BasePresenter presenter, String cityCode, String adCode)
    {
        super(presenter);
        // The context is read from the presenter once, here, and kept for use in persistence.
        this.context = presenter.getContext();
        this.cityCode = cityCode;
        this.adCode = adCode;
    }

    @Override
    public void onApiSuccess(InitConfigData data)
    {
        InitConfigDataHelper.persistence(this.context, data, this.cityCode, this.adCode);
    }

    @Override
    public boolean onInterruptResponse(int code, String message, InitConfigData data)
    {
        return false;
    }
}
