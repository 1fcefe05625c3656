package com.cytavel.ytaxi.business.personal.activity

import android.content.Context
import android.view.View
import com.cytavel.ytaxi.R
import com.cytavel.ytaxi.business.personal.model.GetDiverBankCardModel
import com.cytavel.ytaxi.foundation.YBaseAnimActivity
import com.cytavel.ytaxi.utils.BankCardUtils
import com.cytavel.ytaxi.utils.maskCardNumber
import com.cytavel.ytaxi.widget.TitleBar
import kotlinx.android.synthetic.main.ytaxi_activity_bank_card.*
import org.jetbrains.anko.startActivity

/**
 * 我的银行卡: the bound card (bank icon, name, masked number) and the way to replace it. Replacing
 * opens BankCardBindActivity in replace mode and closes this screen, so the withdrawal screen
 * reloads the card when the driver comes back.
 */
class BankCardActivity : YBaseAnimActivity() {

    companion object {
        fun launch(context: Context, bankCard: GetDiverBankCardModel) =
                context.startActivity<BankCardActivity>("bankCard" to bankCard)
    }

    override fun getTitleBar(): TitleBar = titleBar

    override fun getLayoutId(): Int = R.layout.ytaxi_activity_bank_card

    override fun getThemeRes(): Int = R.color.driver_theme_dark

    override fun onViewReady() {
        super.onViewReady()
        val bankCard = intent.getSerializableExtra("bankCard") as GetDiverBankCardModel
        ivBankIcon.setImageResource(BankCardUtils.getBankIconRes(bankCard.bankCardName))
        tvBankName.text = bankCard.bankCardName
        tvBankCardNum.text = maskCardNumber(bankCard.bankCardNum)
        btnReplaceCard.setOnClickListener {
            BankCardBindActivity.launch(this, 1)
            finish()
        }
    }

    override fun onYTaxiTitleBarLeftBtnClick(view: View) {
        finish()
    }
}
