package com.cytavel.main.business.portal.presenter;

import android.content.Context;

import com.cytavel.bundlelibrary.business.presenter.impl.BasePresenter;

/**
 * The portal's presenter: the screen's own work (update prompt, scheme) is done by the activity;
 * this one follows its lifecycle.
 */
public class PortalPresenterImpl extends BasePresenter implements PortalPresenter {

    public PortalPresenterImpl(Context context, PortalView view) {
        super(context, null);
    }
}
