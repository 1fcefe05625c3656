/*
 * Runs the withdrawal screen: refresh loads the driver's bank card and reports whether one is on
 * file, and drawCash submits an amount with a password. Both use one lazily built personal data
 * source, and each outcome ends the loading state before reporting.
 */
package com.cytavel.ytaxi.business.personal.presenter

import android.content.Context
import com.cytavel.corebundle.datasource.DataSourceFactory
import com.cytavel.ytaxi.business.personal.YTaxiPersonalDataSource
import com.cytavel.ytaxi.foundation.ErrorMessagePresenter

class DrawCashPresenter(context: Context?, var view: DrawCashContract.View) :
    ErrorMessagePresenter(context, view), DrawCashContract {

    private val dataSource: YTaxiPersonalDataSource by lazy {
        DataSourceFactory.getDataSource("com.cytavel.ytaxi.business.personal.YTaxiPersonalDataSource") as YTaxiPersonalDataSource
    }

    /**
     * Withdrawal interface
     *
     * @param money amount to withdraw
     * @param password withdrawal password
     */
    fun drawCash(money: String, password: String) {
        // Unlike refresh, no onShow call comes before this request; both outcomes call hideLoading
        // first.
        dataSource.withdrawMoney(money, password)
            .onSuccess {
                view.hideLoading()
                view.onWithdrawSuccess()
            }
            .onFailed { errorCode, errorMessage ->
                view.hideLoading()
                view.showMessage(errorMessage)
            }
            .execute(context)
    }

    /**
     * Query bank card information
     */
    fun refresh() {
        view.onShow()
        dataSource.getDiverBankCard()
            .onSuccess { diverBankCard ->
                view.onUpdate()
                // A null model, or an empty card code or number, counts as no card; the null test
                // comes first, so the fields are only read on a non-null model.
                if (null == diverBankCard || 0 == diverBankCard.bankCardCode.length || 0 == diverBankCard.bankCardNum.length)
                    view.showNoBankCard()
                else
                    view.showBankCard(diverBankCard)
            }
            .onFailed { errorCode, errorMessage ->
                view.onUpdate()
                view.showMessage(errorMessage)
            }
            .execute(context)
    }
}
