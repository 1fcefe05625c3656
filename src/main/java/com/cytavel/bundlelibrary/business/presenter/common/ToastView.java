/*
 * View contract for showing a short message string.
 */
package com.cytavel.bundlelibrary.business.presenter.common;

public interface ToastView {
    void showMessage(String msg);
}
