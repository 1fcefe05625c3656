package com.cytavel.ytaxi.business.personal.presenter

import android.content.Context
import com.cytavel.corebundle.datasource.DataSourceFactory
import com.cytavel.ytaxi.AppResources
import com.cytavel.ytaxi.business.personal.YTaxiPersonalDataSource
import com.cytavel.ytaxi.foundation.ErrorMessagePresenter
import com.cytavel.ytaxi.utils.BankCardUtils
import com.cytavel.ytaxi.utils.BankInfo

/**
 * Desc: Presenter for saving and replacing the driver's bank card
 */
class BankCardPresenter(context: Context?, var view: BankCardContract.BankCardView) :
    ErrorMessagePresenter(context, view), BankCardContract {

    /**
     * Looked up by class name on first use; the cast throws ClassCastException if the factory
     * returns another type.
     */
    private val dataSource: YTaxiPersonalDataSource by lazy {
        DataSourceFactory.getDataSource("com.cytavel.ytaxi.business.personal.YTaxiPersonalDataSource") as YTaxiPersonalDataSource
    }

    /**
     * Driver to submit the card information
     *
     * @param cardNumber bank card number
     * @param saveOrReplace 0 to save a new card, otherwise replace the existing one
     */
    fun submitBankCard(cardNumber: String, saveOrReplace: Int) {
        view.onShow()
        // An invalid number stops here with no request; onUpdate ends the loading state started by
        // onShow above.
        if (!BankCardUtils.isValidBankCard(cardNumber)) {
            view.onUpdate()
            view.showError(getString(AppResources.StringRes.error_msg_bankcard_number))
            return
        }

        // The bank name comes from the card number itself on both branches, so only numbers that
        // BankInfo recognises reach the server.
        if (saveOrReplace == 0) {
            val bankCardName = BankInfo(cardNumber).bankName
            saveDriverBankCard(cardNumber, bankCardName)
        } else
            replaceDriverBankCard(cardNumber, BankInfo(cardNumber).bankName)

    }

    /**
     * Save the driver's bank card
     *
     * @param cardNumber bank card number
     * @param bankCardName name of the card's bank
     */
    fun saveDriverBankCard(cardNumber: String, bankCardName: String) {
        // Also callable directly, so it starts its own loading state instead of relying on
        // submitBankCard.
        view.onShow()
        dataSource.saveDiverBankCard(cardNumber, bankCardName)
            .onSuccess {
                view.onUpdate()
                view.showError(getString(AppResources.StringRes.msg_bankcard_save_ok))
                view.onSaveSuccess()
            }
            .onFailed { errorCode, errorMessage ->
                view.onUpdate()
                // errorCode is not used; only the server's message reaches the user.
                view.showMessage(errorMessage)
            }.execute(context)
    }

    /**
     * Replace the driver bank card
     *
     * @param cardNumber bank card number
     * @param bankCardName name of the card's bank
     */
    fun replaceDriverBankCard(cardNumber: String, bankCardName: String) {
        // Same flow as saveDriverBankCard; only the request and the success text differ.
        view.onShow()
        dataSource.replaceDiverBankCard(cardNumber, bankCardName)
            .onSuccess {
                view.onUpdate()
                view.showError(getString(AppResources.StringRes.msg_bankcard_replace_ok))
                view.onSaveSuccess()
            }.onFailed { errorCode, errorMessage ->
                view.onUpdate()
                view.showMessage(errorMessage)
            }.execute(context)
    }
}
