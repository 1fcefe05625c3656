/*
 * Broadcasts in-process payment updates for an order over LocalBroadcastManager. Every message
 * uses the single action INTENT_ACTION_LOCAL_MSG, and receivers tell messages apart by the
 * LOCAL_MSG_TYPE extra. The order number travels under "OrderNumber".
 */
package com.cytavel.ytaxi.business.common.localmsg

import android.content.Context
import android.content.Intent
import android.support.v4.content.LocalBroadcastManager

object LocalMsgSender {

    const val INTENT_ACTION_LOCAL_MSG = "intent_action_local_msg"
    const val LOCAL_MSG_TYPE = "LocalMsgType"

    const val LOCAL_MSG_TYPE_UPDATE_PAY_STATUS = "LocalMsg_UpdatePayStatus"
    const val LOCAL_MSG_TYPE_UPDATE_PAY_AMOUNT = "LocalMsg_UpdatePayAmount"

    fun sendPayStatusUpdate(context: Context, orderNumber: String) {
        val intent = Intent(INTENT_ACTION_LOCAL_MSG)
        intent.putExtra("OrderNumber", orderNumber)
        intent.putExtra(LOCAL_MSG_TYPE, LOCAL_MSG_TYPE_UPDATE_PAY_STATUS)
        // Local broadcasts reach only receivers registered in this app's process.
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
    }

    fun sendPayAmountUpdate(context: Context, orderNumber: String, payAmount: String) {
        val intent = Intent(INTENT_ACTION_LOCAL_MSG)
        intent.putExtra("OrderNumber", orderNumber)
        intent.putExtra(LOCAL_MSG_TYPE, LOCAL_MSG_TYPE_UPDATE_PAY_AMOUNT)
        // The amount stays a String, and receivers read it under "OrderAmount".
        intent.putExtra("OrderAmount", payAmount)
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
    }
}
