/*
 * View contract for showing an error message string.
 */
package com.cytavel.bundlelibrary.business.presenter.common;

/**
 * 错误接口,显示错误信息
 */
public interface ErrorView {
    void showError(String msg);
}
