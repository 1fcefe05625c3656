package com.cytavel.ytaxi.business.personal.activity

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.cytavel.ytaxi.R
import com.cytavel.ytaxi.business.personal.model.GetDiverBankCardModel
import com.cytavel.ytaxi.business.personal.dialog.PasswordDialog
import com.cytavel.ytaxi.business.personal.presenter.DrawCashContract
import com.cytavel.ytaxi.business.personal.presenter.DrawCashPresenter
import com.cytavel.ytaxi.foundation.YBaseAnimActivity
import com.cytavel.ytaxi.utils.BankCardUtils
import com.cytavel.ytaxi.utils.DecimalInputFilter
import com.cytavel.ytaxi.utils.InputValidator
import com.cytavel.ytaxi.utils.TypefaceCache
import com.cytavel.ytaxi.utils.roundAndStripZeros
import com.cytavel.ytaxi.utils.setGone
import com.cytavel.ytaxi.utils.setVisible
import com.cytavel.ytaxi.widget.TitleBar
import kotlinx.android.synthetic.main.ytaxi_activity_draw_cash.*
import org.jetbrains.anko.startActivity

/**
 * Screen for withdrawing part of a balance to a bank card. The amount field and the submit button
 * start disabled. Only showBankCard enables the field, and each edit decides whether the button is
 * enabled.
 */
class DrawCashActivity : YBaseAnimActivity(), TextWatcher, DrawCashContract.View {
    /**
     * Kept so that hideLoading can dismiss the dialog once the presenter's request ends.
     */
    var cashDialog: PasswordDialog? = null
    private var bankCardModel: GetDiverBankCardModel? = null
    /**
     * Holds "0.0" only until initView replaces it with the value from the intent.
     */
    private var balance: String = "0.0"

    /**
     * Lazy, so the presenter is built on first use in onViewReady, after the activity exists.
     */
    val presenter by lazy { DrawCashPresenter(this, this) }

    companion object {
        /**
         * Stores the balance under the "account" key, which initView reads back.
         */
        fun launch(context: Context, balance: String) = context.startActivity<DrawCashActivity>("account"
                to balance)
    }

    override fun getTitleBar(): TitleBar = titleBar

    override fun getLayoutId(): Int = R.layout.ytaxi_activity_draw_cash

    override fun getThemeRes(): Int = R.color.driver_theme_dark

    override fun onViewReady() {
        super.onViewReady()
        setPresenter(presenter)
        initView()
        bindListeners()
    }

    private fun initView() {
        // Expects the extra written by launch.
        balance = intent.getStringExtra("account")
        tvLimitHint.text = getString(R.string.personal_draw_cash_balance,
                balance.roundAndStripZeros())
        tvBankCardName.text = getString(R.string.personal_bank_card_unbind)
        etCashValue.typeface = TypefaceCache.getDefaultTypeface(this)
        // The field stays disabled until showBankCard runs, so no amount can be typed before a
        // card is known.
        etCashValue.isEnabled = false
        btnDrawCash.isEnabled = false
        // Input is limited to the balance, but never above 3000
        (balance.toDouble() > 3000).let {
            // For example, a balance of "5000" gives a 3000.0 cap, and "250.5" gives a 250.5 cap.
            val fil = if (it) DecimalInputFilter(3000.0) else DecimalInputFilter(balance.toDouble())
            etCashValue.filters = arrayOf(fil)
        }
    }

    private fun bindListeners() {
        etCashValue.addTextChangedListener(this)
        ivCloseHint.setOnClickListener { llHint.setGone() }
        tvDrawCashAll.setOnClickListener {
            if (!etCashValue.isEnabled) {
                // A disabled field means no card has been reported yet, so an error is shown
                // instead of filling in the amount.
                showError(getString(R.string.error_msg_driving_unbind_card))
            } else {
                etCashValue.text.clear()
                // Fills in the same cap the input filter uses, so the filled value is never
                // rejected by that filter.
                etCashValue.setText(if (balance.toDouble() > 3000) 3000.0.toString()
                else balance.roundAndStripZeros())
                if (etCashValue.text.isNotEmpty()) {
                    // Moves the cursor to the end so that further typing appends.
                    etCashValue.setSelection(etCashValue.text.length)
                }
            }
        }
        btnDrawCash.setOnClickListener {
            cashDialog = PasswordDialog(this@DrawCashActivity,
                    etCashValue.text.toString().roundAndStripZeros()) { pwd ->
                presenter.drawCash(etCashValue.text.toString().roundAndStripZeros(), pwd)
            }
            cashDialog?.show()
        }
    }

    override fun showNoBankCard() {
        tvBankCardName.setOnClickListener {
            // With no card, tapping the label opens card binding, and the label keeps the unbound
            // text set in initView.
            BankCardBindActivity.launch(this, 0)
        }
    }

    override fun showBankCard(model: GetDiverBankCardModel) {
        bankCardModel = model
        // The label is the bank name followed by what getLastFourDigits returns for the card
        // number.
        val cardInfo = StringBuffer(model.bankCardName).append(BankCardUtils.getLastFourDigits(model.bankCardNum))
        tvBankCardName.text = cardInfo
        tvBankCardName.setOnClickListener { BankCardActivity.launch(this, model) }
        ivBankIcon.setImageResource(BankCardUtils.getBankIconRes(model.bankCardName))
        ivBankIcon.setVisible()
        etCashValue.isEnabled = true
        showSoftInput(etCashValue)
    }

    override fun afterTextChanged(sequence: Editable?) {

    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
        text?.let {
            btnDrawCash.isEnabled = InputValidator.isValidPrice(it.toString())
                    && it.toString().toDouble() >= 10
        }
    }

    override fun onResume() {
        super.onResume()
        // Refreshes on every resume, including after returning from the card screens opened from
        // this activity.
        presenter.refresh()
    }

    override fun onYTaxiTitleBarLeftBtnClick(view: View) {
        finish()
    }

    override fun onWithdrawSuccess() {
        // Builds the card label the same way as showBankCard, using empty strings when no model
        // was set, and passes the typed amount and the current time.
        DrawCashProgressActivity.start(this, 2,
                StringBuffer(bankCardModel?.bankCardName ?: "")
                        .append(BankCardUtils.getLastFourDigits(bankCardModel?.bankCardNum
                                ?: "")).toString(), etCashValue.text.toString(), System.currentTimeMillis())
        finish()
    }

    override fun hideLoading() {
        // Ending the loading state closes the password dialog, if one was created.
        cashDialog?.dismiss()
    }
}
