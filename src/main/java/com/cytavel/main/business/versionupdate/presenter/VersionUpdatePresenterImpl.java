/*
 * Decides what the version-update screen shows. init either shows a result it was handed or first
 * asks the server, sending the app's channel and version name. show then records the result and
 * picks one of three layouts: no update, suggested or forced. The fields set there are read later
 * by onUpdateClick. super gets null, so the screen is driven only through the typed view field.
 */
package com.cytavel.main.business.versionupdate.presenter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.cytavel.bundlelibrary.business.command.PresenterApiCallback;
import com.cytavel.bundlelibrary.business.presenter.impl.BasePresenter;
import com.cytavel.main.business.versionupdate.model.api.VersionCheckRequest;
import com.cytavel.main.business.versionupdate.model.entity.VersionCheckResult;
import com.cytavel.taxi.driverapp.R;
import com.cytavel.ytaxi.utils.AppInfoUtils;

public class VersionUpdatePresenterImpl extends BasePresenter implements VersionUpdatePresenter {

    private final VersionUpdateView view;
    /**
     * The last result passed to show. It stays null until then, so onUpdateClick before any result
     * only finishes the screen.
     */
    private VersionCheckResult result;
    /**
     * Set before the request starts, so the asynchronous callback's call to show sees the caller's
     * choice.
     */
    private boolean isShowAlert;

    public VersionUpdatePresenterImpl(Context context, VersionUpdateView view) {
        super(context, null);
        this.view = view;
    }

    @Override
    public void init(VersionCheckResult result, boolean isCheck, boolean isShowAlert) {
        this.isShowAlert = isShowAlert;
        if (!isCheck) {
            show(result);
            return;
        }
        // The main panel stays hidden while the check runs, and only show reveals it; a failed
        // request finishes the screen without showing anything.
        view.setMainVisible(false);
        VersionCheckRequest request = new VersionCheckRequest()
                .setSourceId(AppInfoUtils.getChannel(context))
                .setAppVersion(AppInfoUtils.getVersionName(context));
        request.buildCmd(context, new PresenterApiCallback<VersionCheckResult>(this) {
            @Override
            public void onApiSuccess(VersionCheckResult data) {
                show(data);
            }

            @Override
            public void onFailed(int errCode, String msg) {
                view.finish();
            }
        }).execute();
    }

    /**
     * No update: closes, or says so when the driver asked. Suggested: the description with close
     * and update. Forced: no close.
     */
    private void show(VersionCheckResult result) {
        this.result = result;
        // A null result is handled like "no update".
        if (result == null || result.getUpdateType() == VersionCheckResult.CHECK_VERSION_NO_UPDATE) {
            if (!isShowAlert) {
                view.finish();
                return;
            }
            view.setMainVisible(true);
            view.showMessage(getString(R.string.shell_version_latest));
            view.setCloseVisible(true);
            return;
        }
        view.setMainVisible(true);
        view.showMessage(result.getDesc());
        // Example: a suggested update shows the close button, while a forced update hides it and
        // leaves only the update action.
        view.setCloseVisible(result.getUpdateType() != VersionCheckResult.CHECK_VERSION_FORCE_UPDATE);
    }

    @Override
    public void onCloseClick() {
        view.finish();
    }

    /**
     * Opens the download address; a forced update keeps the screen.
     */
    @Override
    public void onUpdateClick() {
        // With no URL there is nothing to open, so the screen closes even for a forced update.
        if (result == null || TextUtils.isEmpty(result.getUrl())) {
            view.finish();
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(result.getUrl()));
        // Needed because the activity is started from whatever context the presenter holds, which
        // need not be an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        if (result.getUpdateType() != VersionCheckResult.CHECK_VERSION_FORCE_UPDATE) {
            view.finish();
        }
    }
}
