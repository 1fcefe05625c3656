/*
 * Renames the base BasePresenter contract as Presenter, adding no members.
 */
package com.cytavel.bundlelibrary.business.presenter.api;

import com.cytavel.bundlelibrary.business.presenter.base.BasePresenter;

public interface Presenter extends BasePresenter {
}
