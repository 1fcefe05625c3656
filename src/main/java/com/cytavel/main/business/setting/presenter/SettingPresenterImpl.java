/*
 * Fills the settings screen and stores the voice-notice switch. onCreate writes the version text
 * and shows logout only when the cached user data holds a non-empty token. switchVoiceNotice saves
 * the choice in PreferenceHelper.
 */
package com.cytavel.main.business.setting.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.cytavel.basebundle.prefs.PreferenceHelper;
import com.cytavel.bundlelibrary.business.presenter.impl.BasePresenter;
import com.cytavel.corebundle.cache.UserDataCache;
import com.cytavel.ytaxi.utils.AppInfoUtils;

public class SettingPresenterImpl extends BasePresenter implements SettingPresenter {

    private final SettingView view;

    public SettingPresenterImpl(Context context, SettingView view) {
        super(context, view);
        this.view = view;
    }

    @Override
    public void onCreate() {
        // Example: a version name of "2.1.0" is shown as "V2.1.0".
        view.setAppVersion("V" + AppInfoUtils.getVersionName(context));
        // A null token and an empty token both hide logout, because TextUtils.isEmpty is true for
        // either.
        view.showLogout(!TextUtils.isEmpty(UserDataCache.getUserData().token));
    }

    @Override
    public void switchVoiceNotice(boolean isOpen) {
        PreferenceHelper.getInstance(context).putBoolean("isOpenVoiceNotice", isOpen);
    }
}
