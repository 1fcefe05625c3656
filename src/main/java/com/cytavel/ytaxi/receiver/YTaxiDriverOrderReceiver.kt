/*
 * Receives socket push broadcasts. Only TCP-notify intents with the integer code 8111 are handled,
 * and the JSON body's "type" field picks the action. Payment results are re-broadcast as a
 * QRCodePayResult. Cancellations are re-broadcast and shown as a toast. Assigned orders start an
 * OrderRouteWorker, meter pickups restore the order, and meter arrivals open the driving screen
 * with a finish flag.
 */
package com.cytavel.ytaxi.receiver

import android.content.Context
import android.content.Intent
import android.widget.Toast
import com.talrelia.cknetworking.utils.JsonUtils
import com.cytavel.basebundle.logger.Logger
import com.cytavel.bundlelibrary.business.receiver.BaseReceiver
import com.cytavel.ytaxi.business.main.model.OrderNotifyDetail
import com.cytavel.ytaxi.business.order.OrderActivityRouter
import com.cytavel.ytaxi.business.order.activity.DrivingPassengerActivity
import com.cytavel.ytaxi.business.order.model.QRCodePayResult
import com.cytavel.ytaxi.foundation.YActivitiesRecorder
import java.io.Serializable
import org.json.JSONObject

class YTaxiDriverOrderReceiver : BaseReceiver() {

    companion object

    fun register(context: Context) {
        // Only senders holding this permission reach the receiver, and the outgoing re-broadcasts
        // require the same permission.
        context.registerReceiver(this, BaseReceiver.getIntentFilter(), "com.cytavel.ytaxi.broadcast.permission", null)
    }

    override fun onReceive(context: Context, intent: Intent?) {
        if (intent == null) return
        if ("com.talrelia.cksocketkit.socketmanager.action_tcp_notify" == intent.action) {
            val code = intent.getStringExtra("com.talrelia.cksocketkit.socketmanager.notifyCode")
            // A missing or non-numeric code drops the intent: "8111" becomes 8111, "abc" returns.
            val notifyCode = code?.toIntOrNull() ?: return
            val notifyBody = intent.getStringExtra("com.talrelia.cksocketkit.socketmanager.notifyBody") ?: return
            Logger.debug("ytaxi-Tcp-Msg----------> ${notifyCode} : ${notifyBody}")
            // 8111: order related push message
            when(notifyCode) {
                8111-> {
                    handleOrderMessage(context, notifyBody)
                }
            }
        }

    }

    private fun handleOrderMessage(context: Context, body: String) {
        // A body that is not JSON, or has no "type", throws inside runCatching and gives null, so
        // the message is ignored; a non-string type matches no branch.
        val type = runCatching { JSONObject(body).get("type") }.getOrNull() ?: return
        when(type)
        {
            "payFail","paySuccess" ->
            {
                val result = JsonUtils.fromJson(body, QRCodePayResult::class.java)
                val intent = Intent("QRCODE.PAY.RESULT.ACTION")
                intent.putExtra("qrcodePayResult", result as Serializable)

                context.sendBroadcast(intent, "com.cytavel.ytaxi.broadcast.permission")
            }
            "cancelOrder" ->
            {
                // The cancel broadcast goes out before parsing, so listeners get it for every
                // cancelType; only types 2 and 3 show a toast.
                context.sendBroadcast(Intent("INTENT_ACTION_CANCEL_ORDER"), "com.cytavel.ytaxi.broadcast.permission")
                val notifyDetail = JsonUtils.fromJson(body,OrderNotifyDetail::class.java)
                val msg = when(notifyDetail.cancelType) {
                    2 -> "乘客已取消订单"
                    3 -> "客服已取消订单"
                    else -> return
                }
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
            }
            "assignOrder" ->
            {
                val notifyDetail = JsonUtils.fromJson(body,OrderNotifyDetail::class.java)
                // Assignments are dropped while an order is being queried or driven, so an active
                // order is not interrupted.
                if (YActivitiesRecorder.isOrderQuerying()) return
                if (YActivitiesRecorder.isOrderDriving()) return

                // Each assignment gets a new worker, since a worker starts only once.
                val worker = OrderRouteWorker()
                if (notifyDetail != null) {
                    worker.start(context, notifyDetail)
                }
            }
            "takeUserMeter" ->{
                // Same guards as assignOrder: restoring is skipped while an order is active.
                if (YActivitiesRecorder.isOrderQuerying()) return
                if (YActivitiesRecorder.isOrderDriving()) return
                OrderActivityRouter.restoreOrder(context, 100, "", 2)
            }
            "arriveDestinationMeter" -> {
                val intent = Intent(context, DrivingPassengerActivity::class.java)
                intent.putExtra("KEY_ORDER_FINISH_BY_METERDEVICE", true)
                // The context here is not an Activity, so starting an activity needs a new task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(intent)
            }
        }
    }
}
