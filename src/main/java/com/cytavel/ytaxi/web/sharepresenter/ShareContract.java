/*
 * Contract between the web share presenter and its page. The presenter also receives every share
 * callback, and ContentView lets it set the title text, the page title and the action of the menu
 * button.
 */
package com.cytavel.ytaxi.web.sharepresenter;

import com.cytavel.bundlelibrary.business.presenter.api.Presenter;
import com.cytavel.bundlelibrary.business.presenter.common.ErrorView;
import com.cytavel.bundlelibrary.business.presenter.common.ToastView;
import com.cytavel.bundlelibrary.share.base.model.entity.EventSharePro;
import com.cytavel.ytaxi.web.share.ShareListener;

public interface ShareContract extends Presenter, ShareListener {

    interface ContentView extends ToastView, ErrorView {
        void setMenuCallback(ShareMenuCallback callback);

        void setTitleText(String titleText);

        void setPageTitle(String pageTitle);
    }

    interface ShareMenuCallback {
        void onMenuClick();
    }


    void onTitleChanged(String pageTitle);

    void stopScreenshotObserver();

    void shareEventWithChannel(EventSharePro event, boolean enableLastChannel);
}
