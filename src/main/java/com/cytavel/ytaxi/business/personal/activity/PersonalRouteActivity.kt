/*
 * Shows the signed-in user's trips as a paged list and opens a different screen for each trip,
 * depending on its source and status. initData registers a local broadcast receiver and sets up
 * the list. For a logged-in user it then attaches the refresh, load-more and click listeners and
 * loads page 1; otherwise it shows an empty-route hint. The shared `page` field holds the next
 * page to request: pull-to-refresh resets it, a non-empty result advances it, and a retry rewinds
 * it. Until onDestroy unregisters it, the receiver patches the amount or status of a listed order
 * in place.
 */
package com.cytavel.ytaxi.business.personal.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.support.v4.content.LocalBroadcastManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.cytavel.corebundle.datasource.DataSourceFactory
import com.cytavel.ytaxi.R
import com.cytavel.ytaxi.business.common.LoginGate
import com.cytavel.ytaxi.business.main.activity.MainActivity
import com.cytavel.ytaxi.business.order.activity.EnsureOrderActivity
import com.cytavel.ytaxi.business.order.activity.FinishTravelRouteActivity
import com.cytavel.ytaxi.business.order.activity.PayByQRCodeActivity
import com.cytavel.ytaxi.business.personal.YTaxiPersonalDataSource
import com.cytavel.ytaxi.business.personal.adapter.RouteAdapter
import com.cytavel.ytaxi.business.personal.model.GetDrivingTraceListModel
import com.cytavel.ytaxi.foundation.YBaseAnimActivity
import com.cytavel.ytaxi.utils.setGone
import com.cytavel.ytaxi.utils.setVisible
import com.cytavel.ytaxi.widget.ListErrorView
import com.cytavel.ytaxi.widget.TitleBar
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import org.jetbrains.anko.startActivity

class PersonalRouteActivity: YBaseAnimActivity() {

    companion object {

        /**
         * Uses the Anko helper, so the caller's context launches the activity and no extras are
         * passed.
         */
        fun start(context: Context) {
            context.startActivity<PersonalRouteActivity>()
        }

    }

    /**
     * Looked up by class-name string and cast. Because it is lazy, the lookup runs on the first
     * loadRoutes call.
     */
    private val dataSource: YTaxiPersonalDataSource by lazy {
        DataSourceFactory.getDataSource("com.cytavel.ytaxi.business.personal.YTaxiPersonalDataSource") as YTaxiPersonalDataSource
    }

    /**
     * Starts empty. loadRoutes replaces or appends its rows, and the broadcast receiver edits them
     * in place.
     */
    private val adapter: RouteAdapter = RouteAdapter(R.layout.ytaxi_item_route_list, arrayListOf())

    /**
     * Next page to request, counted from 1.
     */
    private var page = 1

    override fun getTitleBar(): TitleBar {
        return findViewById(R.id.titleBar)
    }

    override fun getLayoutId(): Int {
        return R.layout.ytaxi_activity_personal_route
    }

    override fun initData() {
        super.initData()
        // Registered before the login check, so the receiver runs even when the list stays empty.
        // It is paired with the unregister call in onDestroy.
        localBroadcastManager.registerReceiver(broadReceiver, IntentFilter("intent_action_local_msg"))

        setupRecyclerView()

        // The first lambda runs for a logged-in user and the second otherwise. In the second case
        // no listeners are attached, so refresh and item clicks never fire.
        LoginGate.runByLoginStatus({
            setupListeners()
            loadRoutes(page)
        },{
            val errorView : ListErrorView = findViewById(R.id.errorView)
            errorView.showHint(
                    imageRes = R.drawable.icon_no_route,
                    mainHint = getString(R.string.lev_main_no_route),
                    subHint = null
            )
        })
    }

    override fun getThemeRes(): Int {
        return R.color.driver_theme_dark
    }

    private fun setupRecyclerView() {
        findViewById<RecyclerView>(R.id.rvRoute).layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.rvRoute).adapter = adapter

        // Load-more stays off until loadRoutes receives a page of at least 15 items.
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(false)
    }

    private fun setupListeners() {
        // pull to refresh starts again from the first page
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener(OnRefreshListener {
            page = 1
            loadRoutes(page)
        })

        // No increment here: `page` already points at the first unloaded page, because each
        // non-empty load advances it.
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener(OnLoadMoreListener {
            loadRoutes(page)
        })

        // The cast assumes every adapter row is a TraceRecordDto.
        adapter.setOnItemClickListener { adapter, _, position ->
            val data = adapter.data[position] as GetDrivingTraceListModel.Companion.TraceRecordDto
            openRoute(data)
        }
    }

    private fun openRoute(route: GetDrivingTraceListModel.Companion.TraceRecordDto) {
        // Only orders with orderResource 2 can be diverted. Status 5 opens EnsureOrderActivity,
        // status 6 opens QR payment with request code 1002, and any other value falls through. For
        // example, resource 2 with status 7, or resource 1 with status 5, both reach
        // FinishTravelRouteActivity.
        if (route.orderResource == 2) {
            when (route.orderStatus) {
                5 -> {
                    EnsureOrderActivity.start(this, "op_settle_accounts_offline", route.orderNum)
                    return
                }
                6 -> {
                    PayByQRCodeActivity.launch(this, 1002, route.orderNum)
                    return
                }
                else -> {

                }
            }
        }
        FinishTravelRouteActivity.launch(this, route.orderNum)
    }

    private fun loadRoutes(requestPage: Int) {
        showLoading()
        dataSource.getDrivingTraceList(requestPage)
                .onSuccess {
                    // && binds tighter than ||, so this reads (non-null and non-empty) or
                    // requestPage != 1. The empty-state hint therefore appears only when page 1
                    // comes back null or empty. On a later page, a null result only ends the
                    // indicators.
                    if (it != null && it.list.isNotEmpty() || requestPage != 1) {
                        it?.let {
                            val errorView : ListErrorView = findViewById(R.id.errorView)
                            errorView.setGone()
                            // Page 1 replaces the rows, so a refresh drops any appended pages. An
                            // empty later page changes nothing: requesting page 3 with no items
                            // leaves `page` at 3, and load-more turns off because 0 < 15.
                            if (requestPage == 1){
                                if (it.list.isNotEmpty()) {
                                    adapter.replaceData(it.list)
                                    page++
                                }
                            }else{
                                if (it.list.isNotEmpty()) {
                                    adapter.addData(it.list)
                                    page++
                                }
                            }
                            // a page shorter than 15 items is the last one
                            findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(it.list.size >= 15)
                        }
                    } else {
                        val errorView : ListErrorView = findViewById(R.id.errorView)
                        // The hint's action opens MainActivity.
                        errorView.showHint(
                                imageRes = R.drawable.icon_no_route,
                                mainHint = getString(R.string.lev_main_no_route),
                                subHint = getString(R.string.lev_sub_no_route)){
                            MainActivity.start(this)
                        }
                        errorView.setVisible()
                    }
                    // Runs on both branches, so the spinner and refresh indicators always stop
                    // once a response arrives.
                    finishRefreshLayout()
                    hideLoading()
                }
                .onFailed { _, _ ->
                    val errorView : ListErrorView = findViewById(R.id.errorView)
                    // Rows that were already loaded stay in the adapter under the error view, and
                    // the retry action repeats the same page.
                    errorView.showHint(
                            imageRes = R.drawable.icon_no_wifi,
                            mainHint = getString(R.string.lev_main_no_wifi),
                            subHint = getString(R.string.lev_sub_no_wifi)
                    ){
                        // Rewinds the counter to the failed page, so the page advanced by a
                        // successful retry is the next one.
                        page = requestPage
                        loadRoutes(requestPage)
                    }
                    errorView.setVisible()
                    finishRefreshLayout()
                    hideLoading()
                }
                .execute(this)
    }

    /**
     * Ends both indicators because loadRoutes does not track whether a refresh or a load-more
     * started it.
     */
    private fun finishRefreshLayout() {
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
    }

    override fun onYTaxiTitleBarLeftBtnClick(view: View) {
        finish()
    }

    private val localBroadcastManager: LocalBroadcastManager by lazy { LocalBroadcastManager.getInstance(this) }

    // keeps the listed orders in sync with local payment messages
    private val broadReceiver = object : BroadcastReceiver() {

        // A null intent is ignored. Both message types match rows by orderNum, and only the first
        // match is changed.
        override fun onReceive(context: Context?, intent: Intent?) {
            intent?.let { intent ->
                val msgType = intent.getStringExtra("LocalMsgType")
                val orderNum = intent.getStringExtra("OrderNumber")

                when (msgType) {
                    "LocalMsg_UpdatePayAmount" -> {
                        // forEachIndexed is inline, so this `return` leaves onReceive itself once
                        // the first matching row is updated and redrawn.
                        val driverTotalAmount = intent.getStringExtra("OrderAmount")
                        if (adapter.data.size > 0) {
                            adapter.data.forEachIndexed { index, orderDto ->
                                if (orderNum == orderDto.orderNum) {
                                    orderDto.driverTotalAmount = driverTotalAmount
                                    adapter.notifyItemChanged(index)
                                    return
                                }
                            }
                        }
                    }
                    "LocalMsg_UpdatePayStatus" -> {
                        if (adapter.data.size > 0) {
                            adapter.data.forEachIndexed { index, orderDto ->
                                if (orderNum == orderDto.orderNum) {
                                    // Sets the status locally and redraws only that row, without
                                    // reloading from the data source.
                                    orderDto.orderStatus = 7
                                    adapter.notifyItemChanged(index)
                                    return
                                }
                            }
                        }
                    }

                    else -> {

                    }
                }
            }
        }
    }

    override fun onDestroy() {
        // Unregistered before super.onDestroy, matching the registration made in initData.
        localBroadcastManager.unregisterReceiver(broadReceiver)
        super.onDestroy()
    }
}
