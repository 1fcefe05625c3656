package com.cytavel.bundlelibrary.business.presenter.base;

import com.cytavel.bundlelibrary.business.presenter.lifecycle.LifecyclePresenter;

/**
 * What a screen holds of its presenter: contracts extend this; presenter.impl.BasePresenter implements it.
 */
public interface BasePresenter extends LifecyclePresenter {
}
