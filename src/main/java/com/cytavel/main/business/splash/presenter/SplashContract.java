/*
 * Contract between the splash screen and its presenter: the view calls startSplash, and the
 * presenter answers through the view's onPermissionGranted.
 */
package com.cytavel.main.business.splash.presenter;

import com.cytavel.bundlelibrary.business.presenter.base.BasePresenter;
import com.cytavel.bundlelibrary.business.presenter.common.ToastView;

public interface SplashContract extends BasePresenter {

    /**
     * 开启启动流程，会触发SplashView的onPermissionGranted方法，请注意回调的时机
     */
    void startSplash();

    interface SplashView extends ToastView {

        void onPermissionGranted();
    }
}
