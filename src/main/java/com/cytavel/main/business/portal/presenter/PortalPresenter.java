/*
 * The portal screen's contract: a presenter with the base lifecycle, and a view that can show
 * errors and hide its loading indicator.
 */
package com.cytavel.main.business.portal.presenter;

import com.cytavel.bundlelibrary.business.presenter.base.BasePresenter;
import com.cytavel.bundlelibrary.business.presenter.common.ErrorView;

public interface PortalPresenter extends BasePresenter {

    interface PortalView extends ErrorView {
        void hideLoading();
    }
}
