package com.cytavel.main.business.splash.model.callback;

import android.content.Context;
import android.support.annotation.NonNull;

import com.cytavel.main.business.splash.model.entity.InitConfigData;

public class InitConfigDataHelper
{
    /**
     * Both init callbacks send their success data here, with the codes they were built with.
     */
    public static void persistence(@NonNull Context context, @NonNull InitConfigData data, String cityCode, String adCode) {}
}
