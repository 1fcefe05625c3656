/*
 * Defines the callbacks the wallet presenter drives: the wallet summary, a first page of deal
 * details or a later page to append, an empty state and dismissing loading.
 */
package com.cytavel.ytaxi.business.personal.presenter

import com.cytavel.bundlelibrary.business.presenter.base.BasePresenter
import com.cytavel.bundlelibrary.business.presenter.common.ErrorView
import com.cytavel.bundlelibrary.business.presenter.common.ToastView
import com.cytavel.bundlelibrary.business.presenter.common.VisibilityView
import com.cytavel.ytaxi.business.personal.model.GetDriverDealDetailListModel
import com.cytavel.ytaxi.business.personal.model.GetWalletInfoModel

interface PersonalWalletContract : BasePresenter {

    interface View2 : ToastView, VisibilityView, ErrorView {
        /**
         * The presenter passes type 0 with no subText for the no-bill state, and type 1 with a
         * second line of text for a network failure.
         */
        fun showEmpty(icon: Int?, mainText: String?, subText: String?, type: Int)
        fun hideLoading()

        /**
         * Shows the wallet info
         * @param getWalletInfoModel
         */
        fun showWalletInfo(getWalletInfoModel: GetWalletInfoModel)
        fun showDealDetails(getDriverBillFeeModel: GetDriverDealDetailListModel)
        fun appendDealDetails(getDriverBillFeeModel: GetDriverDealDetailListModel)
    }
}
