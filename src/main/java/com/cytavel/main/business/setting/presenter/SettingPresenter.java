package com.cytavel.main.business.setting.presenter;

import com.cytavel.bundlelibrary.business.presenter.base.BasePresenter;
import com.cytavel.bundlelibrary.business.presenter.common.ToastView;

public interface SettingPresenter extends BasePresenter {

    /**
     * Fills the screen: the version text and, for a logged-in driver, the logout entry.
     */
    void onCreate();

    /**
     * Keeps the voice-notice choice ("isOpenVoiceNotice", on by default).
     */
    void switchVoiceNotice(boolean isOpen);

    interface SettingView extends ToastView {
        void showLogout(boolean isVisible);

        void setAppVersion(String versionName);
    }
}
