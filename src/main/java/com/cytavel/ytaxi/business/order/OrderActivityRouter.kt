/*
 * Opens the order screen that matches a numeric order status, after starting the taxi-position
 * update service. Statuses 2 to 4 each map straight to one activity. Status 5 also needs opType to
 * choose a settlement source. Status 100 ignores the given order number: it asks the main data
 * source for the driver's order and opens the driving screen only when an order comes back.
 */
package com.cytavel.ytaxi.business.order

import android.content.Context
import android.content.Intent
import com.cytavel.basebundle.logger.Logger
import com.cytavel.corebundle.datasource.DataSourceFactory
import com.cytavel.ytaxi.business.main.YTaxiMainDataSource
import com.cytavel.ytaxi.business.order.activity.DrivingPassengerActivity
import com.cytavel.ytaxi.business.order.activity.EnsureOrderActivity
import com.cytavel.ytaxi.business.order.activity.ReachPassengerActivity
import com.cytavel.ytaxi.business.order.activity.WaitingPassengerActivity
import com.cytavel.ytaxi.business.order.service.UpdateTaxiPositionsService

object OrderActivityRouter {

    fun restoreOrder(context: Context, orderStatus: Int, orderNum: String, opType: Int) {
        Logger.debug("restoreOrderActivity = $orderStatus")

        // only statuses 2 to 4 hand the order number to the position updater
        val orderNumStr = if (orderStatus > 1 && orderStatus < 5) orderNum else ""
        // The service is started before any status check, so it also runs for unknown statuses;
        // for example, status 5 with order number "A1" passes "".
        UpdateTaxiPositionsService.start(context, orderNumStr)

        // Statuses other than 2, 3, 4, 5 and 100 open no screen.
        when (orderStatus) {
            2 -> ReachPassengerActivity.start(context, orderNum)
            3 -> WaitingPassengerActivity.start(context, orderNum)
            4 -> {
                Logger.debug("restoreOrderActivity ORDER_DOING")
                DrivingPassengerActivity.start(context, orderNum)
            }
            5 -> {
                val sourceName: String
                // opType 1 picks the online source and 2 the offline one; any other value returns
                // without a screen, though the service is already running.
                when (opType) {
                    1 -> sourceName = "op_settle_accounts_online"
                    2 -> sourceName = "op_settle_accounts_offline"
                    else -> return
                }
                EnsureOrderActivity.start(context, sourceName, orderNum)
            }
            100 -> {
                (DataSourceFactory.instance.getDataSource("com.cytavel.ytaxi.business.main.YTaxiMainDataSource") as YTaxiMainDataSource).findOrderByDriver()
                        .onSuccess {
                            // A null result opens nothing.
                            it?.let {
                                val intent = Intent(context, DrivingPassengerActivity::class.java)
                                intent.putExtra("KEY_ORDER_NUMBER_STRING", it.orderNum)
                                // NEW_TASK lets this start an activity when context is not an
                                // Activity.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                context.startActivity(intent)
                            }
                        }
                        .onFailed { _, _ ->

                        }.execute(context)
            }
        }
    }
}
