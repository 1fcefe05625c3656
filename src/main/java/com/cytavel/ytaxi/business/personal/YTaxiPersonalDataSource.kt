/*
 * Builds the driver's personal-account API requests: withdrawal history, withdrawing money,
 * driving trace, bank card, wallet, password and logout. Each method creates a request, attaches
 * it to this data source, copies the driver code from UserDataCache at call time, adds its
 * arguments and returns the request unsent for the caller to execute. init stores the application
 * context and must run before anything reads appContext.
 */
package com.cytavel.ytaxi.business.personal

import android.content.Context

import com.cytavel.corebundle.cache.UserDataCache
import com.cytavel.corebundle.datasource.AbstractYTaxiDataSource
import com.cytavel.taxi.driver.YTaxiDataSource
import com.cytavel.ytaxi.business.login.request.SavePasswordRequest
import com.cytavel.ytaxi.business.personal.model.GetDiverBankCardModel
import com.cytavel.ytaxi.business.personal.model.GetDriverDealDetailListModel
import com.cytavel.ytaxi.business.personal.model.GetDrivingTraceListModel
import com.cytavel.ytaxi.business.personal.model.GetWalletInfoModel
import com.cytavel.ytaxi.business.personal.request.GetDiverBankCardRequest
import com.cytavel.ytaxi.business.personal.request.GetDriverDealDetailListRequest
import com.cytavel.ytaxi.business.personal.request.GetDrivingTraceListRequest
import com.cytavel.ytaxi.business.personal.request.GetWalletInfoRequest
import com.cytavel.ytaxi.business.personal.request.LogoutRequest
import com.cytavel.ytaxi.business.personal.request.ReplaceDiverBankCardRequest
import com.cytavel.ytaxi.business.personal.request.SaveDiverBankCardRequest
import com.cytavel.ytaxi.business.personal.request.WithdrawMoneyRequest
import com.cytavel.ytaxi.network.YTaxiApiRequest

@YTaxiDataSource
class YTaxiPersonalDataSource : AbstractYTaxiDataSource() {
    private lateinit var appContext: Context

    /**
     * 显示网约车司机提现记录
     */
    fun getDriverDealDetailList(page: Int): YTaxiApiRequest<GetDriverDealDetailListModel> {
        val request = GetDriverDealDetailListRequest().apply { attach(this@YTaxiPersonalDataSource) }
        // The driver code is read once, when the request is built, so a later login change does
        // not reach an already-built request, and the value can be null when no driver is logged
        // in.
        request.driverCode = UserDataCache.getUserData().driverCode
        // The page number is passed through unchanged, with no range check here.
        request.page = page
        return request
    }

    /**
     * 提现
     */
    fun withdrawMoney(money: String, password: String): YTaxiApiRequest<Any> {
        val withdrawMoneyRequest = WithdrawMoneyRequest().apply { attach(this@YTaxiPersonalDataSource) }
        withdrawMoneyRequest.driverCode = UserDataCache.getUserData().driverCode
        // The amount stays as the caller's string and is neither parsed nor validated here.
        withdrawMoneyRequest.money = money
        // The password is copied into the request as given.
        withdrawMoneyRequest.password = password
        return withdrawMoneyRequest
    }

    /**
     * 显示网约车司机行驶轨迹记录
     */
    fun getDrivingTraceList(page: Int): YTaxiApiRequest<GetDrivingTraceListModel> {
        val request = GetDrivingTraceListRequest().apply { attach(this@YTaxiPersonalDataSource) }
        request.driverCode =  UserDataCache.getUserData().driverCode
        request.page = page
        return request
    }


    /**
     * 显示网约车银行卡信息
     */
    fun getDiverBankCard(): YTaxiApiRequest<GetDiverBankCardModel> {
        val request = GetDiverBankCardRequest().apply { attach(this@YTaxiPersonalDataSource) }
        request.driverCode = UserDataCache.getUserData().driverCode
        return request
    }

    /**
     * 显示网约车钱包信息
     */
    fun getWalletInfo(): YTaxiApiRequest<GetWalletInfoModel> {
        val request = GetWalletInfoRequest().apply { attach(this@YTaxiPersonalDataSource) }
        request.driverCode = UserDataCache.getUserData().driverCode
        return request
    }

    /**
     * 储存网约车银行卡信息
     */
    fun saveDiverBankCard(cardNumber: String, bankCardName: String): YTaxiApiRequest<Any> {
        val request = SaveDiverBankCardRequest().apply { attach(this@YTaxiPersonalDataSource) }
        request.driverCode = UserDataCache.getUserData().driverCode
        request.bankCardNum = cardNumber
        request.bankCardName = bankCardName
        return request
    }

    /**
     * 储存网约车司机密码
     */
    fun saveDiverPassword(password: String): YTaxiApiRequest<Any> {
        // Uses SavePasswordRequest from the login package, not a request type from the personal
        // package.
        val request = SavePasswordRequest().apply { attach(this@YTaxiPersonalDataSource) }
        request.driverCode = UserDataCache.getUserData().driverCode
        request.password = password
        return request
    }

    /**
     * 替换网约车银行卡信息
     */
    fun replaceDiverBankCard(cardNumber: String, bankCardName: String): YTaxiApiRequest<Any> {
        // Takes the same fields as saveDiverBankCard but builds a different request type, so the
        // two calls reach different API methods.
        val request = ReplaceDiverBankCardRequest().apply { attach(this@YTaxiPersonalDataSource) }
        request.driverCode = UserDataCache.getUserData().driverCode
        request.bankCardNum = cardNumber
        request.bankCardName = bankCardName
        return request
    }

    /**
     * 网约车注销
     */
    fun logout(): YTaxiApiRequest<Any> {
        // Only builds the logout request and leaves UserDataCache untouched, so any cached driver
        // data stays until other code clears it.
        val request = LogoutRequest().apply { attach(this@YTaxiPersonalDataSource) }
        request.driverCode = UserDataCache.getUserData().driverCode
        return request
    }

    override fun init(appContext: Context) {
        // Keeping the application context, not the caller's, means an Activity passed in is not
        // held for the life of this data source.
        this.appContext = appContext.applicationContext
    }

}
