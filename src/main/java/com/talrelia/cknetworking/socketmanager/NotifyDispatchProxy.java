/*
 * Listens for data from the socket channel and turns each NotificationProtocol into an Android
 * broadcast that carries the notify code, body, user id and timestamp under the keys in
 * CKNetworking.Notify. The broadcast is sent with a receiver permission, and other protocol types
 * are ignored. Each notification is also logged and recorded as an event. SocketService registers
 * one instance on the channel manager under a fixed listener key.
 */
package com.talrelia.cknetworking.socketmanager;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.talrelia.cknetworking.protocol.NotificationProtocol;
import com.talrelia.cknetworking.protocol.Protocol;
import com.talrelia.cknetworking.tcp.channel.SocketDataReceiveListener;
import com.talrelia.cknetworking.ubt.UBTEventConfig;
import com.talrelia.cknetworking.utils.Preconditions;
import com.talrelia.ckubt.UBTRecordHelper;
import com.cytavel.basebundle.logger.Logger;

public class NotifyDispatchProxy implements SocketDataReceiveListener {
    private static final String TAG = "NotifyDispatchProxy";
    /**
     * Passed to sendBroadcast, so only receivers that hold this permission get the notification
     * intent.
     */
    public static String RECEIVER_PERMISOION = "com.cytavel.ytaxi.cknetworking.permission.tcpreceiver";

    /**
     * Checked non-null at construction because every received notification needs it to send the
     * broadcast.
     */
    private final Context context;

    public NotifyDispatchProxy(@NonNull Context context) {
        this.context = Preconditions.checkNotNull(context, "context can not be null!");
    }

    @Override
    public void onDataReceive(Protocol protocol) {
        // Any protocol that is not a notification is dropped here with no broadcast or record.
        if (!(protocol instanceof NotificationProtocol)) {
            return;
        }
        final NotificationProtocol notifyProtocol = (NotificationProtocol) protocol;
        final Intent intent = new Intent();
        // 制定广播类型为 Notify 推送过来的类型
        intent.setAction(CKNetworking.Notify.ACTION_TCP_NOTIFY);
        intent.putExtra(CKNetworking.Notify.EXTRA_NOTIFY_CODE, notifyProtocol.getNotifyCode());
        intent.putExtra(CKNetworking.Notify.EXTRA_NOTIFY_BODY, notifyProtocol.getContent());
        intent.putExtra(CKNetworking.Notify.EXTRA_NOTIFY_USER_ID, notifyProtocol.getUserId());
        intent.putExtra(CKNetworking.Notify.EXTRA_NOTIFY_TIMESTAMP, notifyProtocol.getTimestamp());
        // Broadcast before logging and recording, so receivers get the intent even if a later step
        // throws.
        context.sendBroadcast(intent, RECEIVER_PERMISOION);

        Logger.debugTagged(TAG, "notifyCode: " + notifyProtocol.getNotifyCode()
                + "   " + notifyProtocol.toString());

        UBTRecordHelper.recordDebug(UBTEventConfig.RECEIVE_NOTIFY,
                new String[]{
                        "notifyCode", notifyProtocol.getNotifyCode(),
                        "notifyBody", notifyProtocol.getContent(),
                        "seq_id", String.valueOf(notifyProtocol.getSequence()),
                        "userID", notifyProtocol.getUserId()
                });
    }
}
