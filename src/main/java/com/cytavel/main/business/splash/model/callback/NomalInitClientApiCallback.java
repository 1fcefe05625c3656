/*
 * Has the same success handling as InitClientApiCallback, but is built on the plain ApiCallback
 * interface with a caller-supplied Context instead of a presenter. onApiSuccess hands the config,
 * city code and ad code to InitConfigDataHelper.persistence.
 */
package com.cytavel.main.business.splash.model.callback;

import android.content.Context;

import com.cytavel.corebundle.net.command.callback.ApiCallback;
import com.cytavel.main.business.splash.model.entity.InitConfigData;

public class NomalInitClientApiCallback
        implements ApiCallback<InitConfigData>

{
    protected Context context;
    private String cityCode;
    private String adCode;

    public NomalInitClientApiCallback(Context context, String cityCode, String adCode)
    {
        this.context = context;
        this.cityCode = cityCode;
        this.adCode = adCode;
    }

    @Override
    public boolean isDestroy()
    {
        return false;
    }

    @Override
    public void onApiSuccess(InitConfigData data)
    {
        InitConfigDataHelper.persistence(this.context, data, this.cityCode, this.adCode);
    }

    /**
     * Cancellation, token expiry and failure are all ignored, so on any of them the stored config
     * stays as it was.
     */
    @Override
    public void onCanceled() {}

    @Override
    public void onTokenInvalid() {}

    @Override
    public void onFailed(int errorCode, String msg)
    {
    }

    @Override
    public boolean onInterruptResponse(int errorCode, String msg, InitConfigData data)
    {
        return false;
    }
}
