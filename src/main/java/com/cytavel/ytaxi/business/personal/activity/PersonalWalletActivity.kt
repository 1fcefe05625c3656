package com.cytavel.ytaxi.business.personal.activity

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.cytavel.corebundle.cache.UserDataCache
import com.cytavel.ytaxi.R
import com.cytavel.ytaxi.business.common.runByLoginStatus
import com.cytavel.ytaxi.business.personal.adapter.BillAdapter
import com.cytavel.ytaxi.business.personal.model.GetDriverDealDetailListModel
import com.cytavel.ytaxi.business.personal.model.GetWalletInfoModel
import com.cytavel.ytaxi.business.personal.presenter.PersonalWalletContract
import com.cytavel.ytaxi.business.personal.presenter.PersonalWalletPresenterImpl
import com.cytavel.ytaxi.foundation.YBaseAnimActivity
import com.cytavel.ytaxi.utils.TypefaceCache
import com.cytavel.ytaxi.utils.roundStringToTwoDecimals
import com.cytavel.ytaxi.utils.setGone
import com.cytavel.ytaxi.utils.setVisible
import com.cytavel.ytaxi.widget.TitleBar
import com.scwang.smartrefresh.layout.c.b
import com.scwang.smartrefresh.layout.c.d
import kotlinx.android.synthetic.main.ytaxi_activity_personal_wallet.*
import org.jetbrains.anko.startActivity

/**
 * 个人中心－我的钱包
 *
 */
class PersonalWalletActivity : YBaseAnimActivity(), PersonalWalletContract.View2 {

    /**
     * Entry point for the wallet page. ResetPasswordActivity is also reached from here when a
     * password still has to be set.
     */
    companion object {

        fun launch(context: Context) {
            context.startActivity<PersonalWalletActivity>()
        }
    }

    /**
     * 账单Adapter
     */
    private val billAdapter = BillAdapter(
        R.layout.ytaxi_item_bill,
        ArrayList()
    )

    /**
     * 当前页码
     */
    private var pageIndex: Int = 1

    /**
     * Presenter
     */
    val presenter by lazy {
        PersonalWalletPresenterImpl(
            this,
            this
        )
    }

    /**
     * 初始化View
     */
    private fun initViews() {
        tvAccountBalance.typeface = TypefaceCache.getDefaultTypeface(this)
        rvBill.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        rvBill.adapter = billAdapter

        // The b flag starts false here. onDealListLoaded and onMoreDealListLoaded set it again
        // from the size of each page they receive.
        refreshLayout.c(false)
        refreshLayout.b(false)
    }

    /**
     * 绑定监听器
     */
    private fun bindListeners() {
        billAdapter.setOnItemClickListener { adapter, _, position ->
            val item = adapter.data[position] as GetDriverDealDetailListModel.Companion.DriverDealDetailModel
            // Only a deal with catalog "21" and status 1 opens the progress page. Other items
            // ignore taps.
            if (item.smallCatalog == "21" && item.status == 1) {
                // The account label is built as bank name plus card number in full-width brackets,
                // e.g. "X（1234）".
                DrawCashProgressActivity.launcher.start(this@PersonalWalletActivity, 2, StringBuffer(item.bankName).append("（").append(item.bankCardNo).append("）").toString(), item.dealMoney, item.launchTime)
            }
        }

        //下拉刷新
        refreshLayout.a(d {
            pageIndex = getFirstPageIndex()
            presenter.loadDeals(pageIndex)
        })

        //上拉加载更多
        refreshLayout.a(b {
            // This requests pageIndex as it stands, which is already the next page because every
            // successful load advanced it.
            presenter.loadDeals(pageIndex)
        })
    }

    //================== View2 start ===================
    override fun getTitleBar(): TitleBar {
        return titleBar
    }

    override fun getFirstPageIndex(): Int {
        return 1
    }

    /**
     * Run by the error view's retry. Keep this order: index back to 1, then presenter.reset(),
     * then the load. onResume uses the same order.
     */
    fun reloadFirstPage() {
        pageIndex = getFirstPageIndex()
        presenter.reset()
        presenter.loadDeals(pageIndex)
    }

    override fun finishRefreshAndLoadMore() {
        refreshLayout.g()
        refreshLayout.h()
    }

    fun hideErrorView() {
        errorView.setGone()
    }

    override fun showError(code: Int?, title: String?, message: String?, action: Int) {
        errorView.setVisible()

        errorView.showHint(code, title, message) {
            when (action) {
                // Only action 1 retries. Any other action makes the hint tap do nothing.
                1 -> reloadFirstPage()
            }
        }
    }
    //================== View2 end ===================

    override fun getLayoutId(): Int {
        return R.layout.ytaxi_activity_personal_wallet
    }

    override fun initData() {
        super.initData()
        addPresenter(presenter)

        initViews()

        // The item, refresh and load-more listeners are bound only through runByLoginStatus.
        runByLoginStatus({
            bindListeners()
        })
    }

    override fun onResume() {
        super.onResume()

        // This reloads page 1 on every resume, so the balance and bills reflect any change made on
        // a page opened from here.
        runByLoginStatus({
            pageIndex = this@PersonalWalletActivity.getFirstPageIndex()
            presenter.reset()
            presenter.loadDeals(pageIndex)
        })
    }

    override fun onYTaxiTitleBarLeftBtnClick(view: View) {
        finish()
    }

    override fun showWalletInfo(model: GetWalletInfoModel) {
        tvAccountBalance.text =
                model.account.roundStringToTwoDecimals()

        // needPass is read at tap time, not when the info arrives. A password saved on
        // ResetPasswordActivity therefore takes effect on the next tap.
        btnDrawCash.setOnClickListener {
            if (UserDataCache.getUserData().needPass == 1) {
                ResetPasswordActivity.launch(this@PersonalWalletActivity)
            } else {
                DrawCashActivity.launch(this@PersonalWalletActivity, model.withdrawAccount)
            }
        }
    }

    override fun onDealListLoaded(model: GetDriverDealDetailListModel) {
        // pageIndex only advances on success, so a failed load retries the same page. Example: a
        // reload to 1 loads page 1, pageIndex becomes 2, and the next load-more asks for page 2.
        pageIndex++

        billAdapter.replaceData(model.list)

        // onMoreDealListLoaded applies the same 15-item threshold, so change both together.
        if (model.list.size < 15) {
            refreshLayout.b(false)
        } else {
            refreshLayout.b(true)
        }

        hideErrorView()
    }

    override fun onMoreDealListLoaded(model: GetDriverDealDetailListModel) {
        pageIndex++

        billAdapter.addData(model.list)

        if (model.list.size < 15) {
            refreshLayout.b(false)
        } else {
            refreshLayout.b(true)
        }

        hideErrorView()
    }
}
