/*
 * Shows the driver's wallet: the balance, a paged list of bills, and buttons to withdraw cash or
 * to set a password first. The activity is the View for PersonalWalletPresenterImpl. It keeps
 * pageIndex and asks the presenter to load that page. The presenter answers through
 * showDealDetails for a fresh list or appendDealDetails for the next page, and both of these
 * advance pageIndex. On every resume inside runByLoginStatus, the presenter is reset and page one
 * is reloaded. Load-more stays off until a page comes back with at least 15 rows.
 */
package com.cytavel.ytaxi.business.personal.activity

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.cytavel.corebundle.cache.UserDataCache
import com.cytavel.ytaxi.R
import com.cytavel.ytaxi.business.common.LoginGate.runByLoginStatus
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
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.ytaxi_activity_personal_wallet.*
import org.jetbrains.anko.startActivity

/**
 * 个人中心－我的钱包
 *
 */
class PersonalWalletActivity : YBaseAnimActivity(), PersonalWalletContract.View2 {

    companion object {

        /**
         * Opens the wallet screen with no extras.
         */
        fun start(context: Context) {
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
        // Built lazily; it is first touched in initData through setPresenter, before any load is
        // requested.
        PersonalWalletPresenterImpl(
            this,
            this
        )
    }

    /**
     * 初始化View
     */
    private fun initView() {
        tvAccountBalance.typeface = TypefaceCache.getDefaultTypeface(this)
        rvBill.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        rvBill.adapter = billAdapter

        // Load-more starts disabled; only showDealDetails or appendDealDetails turn it on, once a
        // full page has arrived.
        refreshLayout.setEnableAutoLoadMore(false)
        refreshLayout.setEnableLoadMore(false)
    }

    /**
     * 绑定监听器
     */
    private fun bindListeners() {
        billAdapter.setOnItemClickListener { adapter, _, position ->
            val item = adapter.data[position] as GetDriverDealDetailListModel.Companion.DriverDealDetailModel
            // Only rows with smallCatalog "21" and status 1 open the withdrawal progress screen;
            // taps on all other rows do nothing.
            if (item.smallCatalog == "21" && item.status == 1) {
                // The bank label is built as bankName followed by bankCardNo in full-width
                // parentheses, and 2 is passed as a fixed argument.
                DrawCashProgressActivity.start(this@PersonalWalletActivity, 2, StringBuffer(item.bankName).append("（").append(item.bankCardNo).append("）").toString(), item.dealMoney, item.launchTime)
            }
        }

        //下拉刷新
        refreshLayout.setOnRefreshListener(OnRefreshListener {
            // Pull-to-refresh restarts at page one but, unlike reloadFirstPage and onResume, does
            // not call presenter.reset().
            pageIndex = getFirstPageIndex()
            presenter.loadDeals(pageIndex)
        })

        //上拉加载更多
        refreshLayout.setOnLoadMoreListener(OnLoadMoreListener {
            // Requests the current pageIndex, which already points one past the last page shown,
            // because each successful show or append increments it.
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

    fun reloadFirstPage() {
        pageIndex = getFirstPageIndex()
        // Same reset-then-load order as onResume; this is used as the retry action of the empty
        // view.
        presenter.reset()
        presenter.loadDeals(pageIndex)
    }

    override fun hideLoading() {
        // Both finish calls are made because the same hook ends either a pull-to-refresh or a
        // load-more.
        refreshLayout.finishRefresh()
        refreshLayout.finishLoadMore()
    }

    fun hideErrorView() {
        errorView.setGone()
    }

    override fun showEmpty(code: Int?, title: String?, message: String?, action: Int) {
        errorView.setVisible()

        errorView.showHint(code, title, message) {
            when (action) {
                // Only action 1 gets a retry that reloads page one; any other action leaves the
                // hint's callback doing nothing.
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
        setPresenter(presenter)

        initView()

        // Listeners are bound only if runByLoginStatus runs the block, whereas initView always
        // runs.
        runByLoginStatus({
            bindListeners()
        })
    }

    override fun onResume() {
        super.onResume()

        runByLoginStatus({
            // Reloading on every resume means the list is fresh when the user returns from the
            // withdrawal or password screens.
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

        // The click listener is replaced each time wallet info arrives, so it always uses the
        // latest withdrawAccount.
        btnDrawCash.setOnClickListener {
            // When needPass is 1, the user is sent to set a password first; ResetPasswordActivity
            // sets it to 0 on success.
            if (UserDataCache.getUserData().needPass == 1) {
                ResetPasswordActivity.launch(this@PersonalWalletActivity)
            } else {
                DrawCashActivity.launch(this@PersonalWalletActivity, model.withdrawAccount)
            }
        }
    }

    override fun showDealDetails(model: GetDriverDealDetailListModel) {
        // Incremented before rendering: after page 1 loads, pageIndex is 2, so the next load-more
        // fetches page 2.
        pageIndex++

        billAdapter.replaceData(model.list)

        // Fewer than 15 rows marks the last page: 14 rows disables load-more, while 15 enables it,
        // and a later short or empty page turns it off.
        if (model.list.size < 15) {
            refreshLayout.setEnableLoadMore(false)
        } else {
            refreshLayout.setEnableLoadMore(true)
        }

        hideErrorView()
    }

    override fun appendDealDetails(model: GetDriverDealDetailListModel) {
        // Same paging rule as showDealDetails, but the rows are appended instead of replacing the
        // list.
        pageIndex++

        billAdapter.addData(model.list)

        if (model.list.size < 15) {
            refreshLayout.setEnableLoadMore(false)
        } else {
            refreshLayout.setEnableLoadMore(true)
        }

        hideErrorView()
    }
}
