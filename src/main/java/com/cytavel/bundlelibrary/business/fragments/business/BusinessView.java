package com.cytavel.bundlelibrary.business.fragments.business;

import com.cytavel.bundlelibrary.business.presenter.common.DialogCallbacks;
import com.cytavel.bundlelibrary.business.presenter.common.ErrorView;
import com.cytavel.bundlelibrary.business.presenter.common.ToastView;
import com.cytavel.bundlelibrary.business.presenter.common.UpdateView;
import com.cytavel.bundlelibrary.business.presenter.common.VisibilityView;

/**
 * 这里应该统一所有的业务方有可能去实现的方法
 */
public interface BusinessView extends DialogCallbacks, ToastView, UpdateView, VisibilityView, ErrorView {

}
