/*
 * Shows the driver's system notices as a paged list with pull-to-refresh and load-more. The page
 * field is the next page to request: a refresh or a retry resets it to 1, load-more requests its
 * current value, and each non-empty response either replaces the list (page 1) or appends to it,
 * then advances the counter. A response with fewer than 15 items turns load-more off. An empty
 * first page and a failed request both show errorView, and only the failure hint offers a retry.
 */
package com.cytavel.ytaxi.business.notification.activity

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.OrientationHelper
import android.view.View
import com.cytavel.corebundle.datasource.DataSourceFactory
import com.cytavel.ytaxi.R
import com.cytavel.ytaxi.business.notification.YTaxiNotificationDataSource
import com.cytavel.ytaxi.business.notification.adapter.NotificationAdapter
import com.cytavel.ytaxi.foundation.YBaseAnimActivity
import com.cytavel.ytaxi.utils.setGone
import com.cytavel.ytaxi.utils.setVisible
import com.cytavel.ytaxi.widget.TitleBar
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.ytaxi_activity_notification.*
import org.jetbrains.anko.startActivity

/**
 * 系统消息
 */
class NotificationActivity : YBaseAnimActivity() {
    /**
     * The data source is resolved lazily by its fully qualified class name and cast, so the
     * factory must return a YTaxiNotificationDataSource or the first use throws.
     */
    private val dataSource by lazy {
        DataSourceFactory.getDataSource("com.cytavel.ytaxi.business.notification.YTaxiNotificationDataSource") as YTaxiNotificationDataSource
    }
    private val adapter = NotificationAdapter(R.layout.ytaxi_item_notification_list, mutableListOf())
    /**
     * The counter advances only after a non-empty page arrives. Because of that it always points
     * at the first page not yet fetched.
     */
    private var page = 1
    override fun getLayoutId(): Int = R.layout.ytaxi_activity_notification

    override fun initViews() {
        super.initViews()
        setupRecyclerView()
        setupRefreshLayout()
    }

    /**
     * The parameter page shadows the field, and this.page is the shared counter.
     */
    private fun loadNotices(page: Int) {
        dataSource.getNoticeList(page)
            .onSuccess { data ->
                if (page == 1 && (data == null || data.list.isEmpty())) {
                    errorView.showHint(
                        R.drawable.icon_no_data,
                        getString(R.string.lev_main_no_notification),
                        getString(R.string.lev_sub_no_notification)
                    ) {
                    }
                    errorView.setVisible()
                } else {
                    data?.let {
                        errorView.setGone()
                        if (page == 1) {
                            if (it.list.isNotEmpty()) {
                                adapter.replaceData(it.list)
                                this.page++
                            }
                        } else {
                            if (it.list.isNotEmpty()) {
                                adapter.addData(it.list)
                                this.page++
                            }
                        }
                        // Fewer than 15 items is treated as the last page. If page 2 returns 15
                        // items, they are appended, page becomes 3 and load-more stays on. If it
                        // returns 7, page still becomes 3 but load-more turns off.
                        if (it.list.size < 15) {
                            refreshLayout.setEnableLoadMore(false)//不能加载更多

                        } else {
                            refreshLayout.setEnableLoadMore(true)
                        }
                    }
                }
                // This runs on both outcomes so the refresh and load-more indicators always stop.
                finishRefreshAndLoadMore()
            }
            .onFailed { _, _ ->
                errorView.showHint(
                    R.drawable.icon_no_wifi,
                    getString(R.string.lev_main_no_wifi),
                    getString(R.string.lev_sub_no_wifi)
                ) {
                    // Retrying restarts from page 1, so the list is replaced rather than appended.
                    this.page = 1
                    loadNotices(this.page)
                }
                errorView.setVisible()
                finishRefreshAndLoadMore()
            }
            .execute(this)
    }

    private fun setupRecyclerView() {
        rvNotification.layoutManager = LinearLayoutManager(this, OrientationHelper.VERTICAL, false)
        rvNotification.adapter = adapter
        // Load-more stays disabled until a first response returns a full page.
        refreshLayout.setEnableLoadMore(false)//不能加载更多
    }

    private fun setupRefreshLayout() {
        refreshLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(it: RefreshLayout) {
                page = 1
                loadNotices(page)
            }
        })
        refreshLayout.setOnLoadMoreListener(object : OnLoadMoreListener{
            override fun onLoadMore(it: RefreshLayout) {
                loadNotices(page)
            }
        })
        // The initial load runs after both listeners are set, starting from page 1.
        loadNotices(page)
    }

    private fun finishRefreshAndLoadMore() {
        refreshLayout.finishRefresh()
        refreshLayout.finishLoadMore()
    }

    override fun getThemeRes(): Int = R.color.driver_theme_dark

    override fun onYTaxiTitleBarLeftBtnClick(view: View) {
        super.onYTaxiTitleBarLeftBtnClick(view)
        // The back button in the title bar closes this screen.
        finish()
    }

    override fun getTitleBar(): TitleBar = titleBar

    companion object {
        fun start(context: Context) {
            context.startActivity<NotificationActivity>()
        }
    }
}
