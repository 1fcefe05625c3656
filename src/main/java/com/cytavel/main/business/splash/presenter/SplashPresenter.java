/*
 * Splash presenter: startSplash defaults the stored build environment to "pro" when none is
 * stored, then calls the view straight back so it can leave the splash.
 */
package com.cytavel.main.business.splash.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.cytavel.bundlelibrary.business.presenter.impl.BasePresenter;
import com.cytavel.corebundle.cache.KeyValueCache;

public class SplashPresenter extends BasePresenter implements SplashContract {

    private SplashContract.SplashView view2;

    public SplashPresenter(Context context, SplashContract.SplashView view) {
        super(context, view);
        this.view2 = view;
        initTracking();
    }

    private void initTracking() {
        trackPageView("01901120000009321845");
    }

    @Override
    public void startSplash() {
        String env = KeyValueCache.INSTANCE.get("KEY_ENV_BUILD_TYPE");
        // A non-empty stored value is kept; only a missing or empty value is replaced.
        if (TextUtils.isEmpty(env)) {
            KeyValueCache.INSTANCE.put("KEY_ENV_BUILD_TYPE", "pro");
        }
        // The callback runs synchronously inside startSplash, so the view may already have
        // finished when this returns.
        view2.onPermissionGranted();
    }



    @Override
    public void destroy() {
        super.destroy();
    }

    private void trackPageView(String guid) {
    }
}
