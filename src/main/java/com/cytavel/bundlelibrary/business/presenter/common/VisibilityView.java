/*
 * Callbacks for a screen becoming visible and for it refreshing.
 */
package com.cytavel.bundlelibrary.business.presenter.common;

/**
 * 界面显示时调用
 */
public interface VisibilityView {
    void onShow();

    void onUpdate();
}
