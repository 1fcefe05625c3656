/*
 * Reads the card number from the field, strips its spaces and hands it to BankCardPresenter
 * together with the saveOrReplace extra. The presenter reports back through onSaveSuccess, which
 * closes the screen.
 */
package com.cytavel.ytaxi.business.personal.activity

import android.content.Context
import android.view.View
import com.cytavel.ytaxi.R
import com.cytavel.ytaxi.business.personal.presenter.BankCardContract
import com.cytavel.ytaxi.business.personal.presenter.BankCardPresenter
import com.cytavel.ytaxi.foundation.YBaseAnimActivity
import com.cytavel.ytaxi.widget.TitleBar
import kotlinx.android.synthetic.main.ytaxi_activity_bank_card_bind.*
import org.jetbrains.anko.startActivity

/**
 * 绑定/更换银行卡: the driver types the card number; BankCardPresenter checks it, names its bank
 * and saves it (saveOrReplace 0) or replaces the bound card (any other value). Closes on success.
 */
class BankCardBindActivity : YBaseAnimActivity(), BankCardContract.BankCardView {

    companion object {
        fun launch(context: Context, saveOrReplace: Int) =
                context.startActivity<BankCardBindActivity>("saveOrReplace" to saveOrReplace)
    }

    /**
     * The presenter is created on first access, in onViewReady, after the activity exists.
     */
    val presenter by lazy { BankCardPresenter(this, this) }

    override fun getTitleBar(): TitleBar = titleBar

    override fun getLayoutId(): Int = R.layout.ytaxi_activity_bank_card_bind

    override fun getThemeRes(): Int = R.color.driver_theme_dark

    override fun onViewReady() {
        super.onViewReady()
        setPresenter(presenter)
        btnSubmit.setOnClickListener {
            // For example, "1234 5678 9012" is sent as "123456789012". Without a saveOrReplace
            // extra, the mode is 0.
            presenter.submitBankCard(etBankCardNum.text.toString().replace(" ", ""),
                    intent.getIntExtra("saveOrReplace", 0))
        }
    }

    /**
     * The presenter calls this once the card is stored, and closing returns to the screen that
     * launched this one.
     */
    override fun onSaveSuccess() {
        finish()
    }

    override fun onYTaxiTitleBarLeftBtnClick(view: View) {
        finish()
    }
}
