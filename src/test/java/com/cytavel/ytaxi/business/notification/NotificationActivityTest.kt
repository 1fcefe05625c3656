/*
 * Tests paging of the notice list against the StubServer. The class seeds 20 notices for driver
 * D000002 once; together with the 3 seeded for everyone, that driver has 23. The first page shows
 * 15, and calling the SmartRefreshLayout's load-more listener directly fetches the remaining 8 and
 * turns load-more off. A driver with only the shared notices sees 3, and the error view stays
 * hidden.
 */
package com.cytavel.ytaxi.business.notification

import android.support.v7.widget.RecyclerView
import android.view.View
import com.cytavel.ytaxi.R
import com.cytavel.ytaxi.business.main.HomeTestLogin.logIn
import com.cytavel.ytaxi.business.main.HomeTestLogin.waitFor
import com.cytavel.ytaxi.business.notification.activity.NotificationActivity
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import stubserver.HomeService
import stubserver.LoginService
import stubserver.StubServer
import testsupport.TestServer

/** Notices in pages of 15, load more until the last page, the empty view. */
@RunWith(RobolectricTestRunner::class)
class NotificationActivityTest {

    companion object {
        lateinit var server: StubServer

        @BeforeClass
        @JvmStatic
        fun startServer() {
            server = TestServer.start()
            // the second driver gets 20 of their own, 23 with the three for everyone
            for (i in 1..20) {
                // The time i*1000 ms gives each notice a distinct, increasing timestamp.
                HomeService.addNotice(server.state(), "D000002", "通知 $i", "内容 $i", i * 1000L)
            }
        }
    }

    /**
     * Reads a private SmartRefreshLayout field by reflection, which ties these tests to the
     * library's field names mEnableLoadMore and mLoadMoreListener.
     */
    private fun field(layout: SmartRefreshLayout, name: String): Any? =
            SmartRefreshLayout::class.java.getDeclaredField(name).apply { isAccessible = true }.get(layout)

    @Test
    fun listPagesUntilTheLastPage() {
        logIn(server, LoginService.SEED_PHONE_2)
        val activity = Robolectric.buildActivity(NotificationActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.rvNotification)
        val refresh = activity.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
        waitFor { (list.adapter?.itemCount ?: 0) > 0 }
        assertEquals(15, list.adapter!!.itemCount)
        // After a full first page of 15, load-more is still enabled.
        assertTrue(field(refresh, "mEnableLoadMore") as Boolean)

        (field(refresh, "mLoadMoreListener") as OnLoadMoreListener).onLoadMore(refresh)
        waitFor { list.adapter!!.itemCount > 15 }
        // 15 + 8 = 23; the second page holds fewer than 15, so it is the last one and load-more is
        // turned off.
        assertEquals(23, list.adapter!!.itemCount)
        assertFalse(field(refresh, "mEnableLoadMore") as Boolean)
    }

    @Test
    fun seededNoticesShowForEveryDriver() {
        logIn(server)
        val activity = Robolectric.buildActivity(NotificationActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.rvNotification)
        waitFor { (list.adapter?.itemCount ?: 0) > 0 }
        assertEquals(3, list.adapter!!.itemCount)
        // A hidden error view shows the list loaded instead of the empty or error state.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.errorView).visibility)
    }
}
