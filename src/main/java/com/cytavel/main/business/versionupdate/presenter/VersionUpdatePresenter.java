package com.cytavel.main.business.versionupdate.presenter;

import com.cytavel.bundlelibrary.business.presenter.base.BasePresenter;
import com.cytavel.bundlelibrary.business.presenter.common.PresenterView;
import com.cytavel.main.business.versionupdate.model.entity.VersionCheckResult;

public interface VersionUpdatePresenter extends BasePresenter {

    /**
     * @param result      the known result (null when isCheck)
     * @param isCheck     ask the server first (client.version.check)
     * @param isShowAlert the driver asked: "no update" is shown instead of closing silently
     */
    void init(VersionCheckResult result, boolean isCheck, boolean isShowAlert);

    void onCloseClick();

    void onUpdateClick();

    interface VersionUpdateView extends PresenterView {
        void showMessage(String message);

        void setMainVisible(boolean isVisible);

        void setCloseVisible(boolean isVisible);
    }
}
