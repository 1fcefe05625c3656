/*
 * Receives pass-through push broadcasts, tracks each one as an event, and routes its JSON payload
 * by numeric code to a handler for plain pushes, identity checks, rides, credit, student
 * certification or moments. A payload can pass through dispatchMessage twice. The first pass is on
 * arrival with isInBack false. Here most handlers post a system notification only when the app is
 * in the background. The second pass comes with isInBack true when the user taps that
 * notification, because the notification's PendingIntent brings the same payload back to
 * onReceive. On that tap pass the handlers open screens or send local broadcasts instead of
 * notifying.
 */
package com.cytavel.main.business.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.talrelia.ckubt.event.UBTEvent;
import com.cytavel.basebundle.logger.Logger;
import com.cytavel.basebundle.utils.AppUtils2;
import com.talrelia.cknetworking.utils.JsonUtils;
import com.cytavel.bundlelibrary.business.receiver.BaseReceiver;
import com.cytavel.bundlelibrary.model.PushMessage;
import com.cytavel.bundlelibrary.util.PageRouter;
import com.cytavel.corebundle.utils.UbtTracker;
import com.cytavel.main.AppModule;
import com.cytavel.main.config.UrlConfig;
import com.cytavel.main.business.receiver.model.entity.AutonymMessage;
import com.cytavel.main.business.receiver.model.entity.MomentsMessage;
import com.cytavel.main.business.receiver.model.entity.RideMessage;
import com.cytavel.main.business.receiver.model.entity.StudentCertMessage;
import com.cytavel.taxi.driverapp.R;

import java.util.Random;

public class ThroughMessageReceiver extends BaseReceiver {

    /**
     * Parses only the shared envelope to read the code, and each handler then parses the same
     * string again into its own message type. A null parse result stops here, and a code other
     * than the six listed is dropped without any action.
     */
    private void dispatchMessage(Context context, String title, String messageBundle, boolean isInBack) {
        PushMessage pushMessage = JsonUtils.fromJson(messageBundle, PushMessage.class);
        if (pushMessage == null) {
            return;
        }
        final int code = pushMessage.getCode();
        if (code == 1001) {
            handlePushMessage(context, messageBundle, isInBack);
        } else if (code == 1002) {
            handleAutonymMessage(context, messageBundle, isInBack);
        } else if (code == 2001) {
            handleRideMessage(context, title, messageBundle, isInBack);
        } else if (code == 3001) {
            handleCreditMessage(context, messageBundle, isInBack);
        } else if (code == 4001) {
            handleStudentCertMessage(context, messageBundle, isInBack);
        } else if (code == 8888) {
            sendMomentsMessage(context, messageBundle, isInBack);
        }
    }

    private void handleRideMessage(Context context, String title, String messageBundle, boolean isInBack) {
        // On the arrival pass with the app in the foreground nothing happens. On the tap pass
        // isInBack alone lets the call through, whatever the background state.
        if (!AppUtils2.isAppInBackground(context) && !isInBack) {
            return;
        }
        RideMessage message = JsonUtils.fromJson(messageBundle, RideMessage.class);
        int status = message.getData().getStatus();
        // Only statuses 0 and 2 are acted on. For example, status 1 is ignored on both passes.
        if (status != 0 && status != 2) {
            return;
        }
        // Tap pass: status 0 opens the page built by UrlConfig in a new task, and status 2 brings
        // up the main activity.
        if (isInBack) {
            if (status == 0) {
                PageRouter.open(context, UrlConfig.buildUrl("guid=158d35f0aedd4a798b3885d4ffa67ad2"),
                        Intent.FLAG_ACTIVITY_NEW_TASK);
            } else {
                // The main activity is started with CLEAR_TASK only when it is not already
                // running, so a running instance is not cleared and restarted.
                if (!AppUtils2.isActivityRunning(context, AppModule.mainActivityClass.getName())) {
                    Intent intent = new Intent(context, AppModule.mainActivityClass);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    context.startActivity(intent);
                }

            }
        } else {
            // The notification text is the title followed by the content. For example, a null
            // title with content "Trip started" gives "Trip started". If both are empty,
            // showNotification posts nothing.
            if (TextUtils.isEmpty(title)) {
                title = "";
            }
            String content = message.getContent();
            if (!TextUtils.isEmpty(content)) {
                title += content;
            }
            showNotification(context, title, messageBundle);
        }

    }

    private void handlePushMessage(Context context, String messageBundle, boolean isInBack) {
        if (!AppUtils2.isAppInBackground(context) && !isInBack) {
            return;
        }
        PushMessage pushMessage = JsonUtils.fromJson(messageBundle, PushMessage.class);
        // On the tap pass the message content is not used; the main activity is only started when
        // it is absent.
        if (isInBack) {
            if (!AppUtils2.isActivityRunning(context, AppModule.mainActivityClass.getName())) {
                Intent intent = new Intent(context, AppModule.mainActivityClass);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                context.startActivity(intent);
            }
        } else {
            showNotification(context, pushMessage.getContent(), messageBundle);
        }

    }

    private void handleAutonymMessage(Context context, String messageBundle, boolean isInBack) {
        if (!AppUtils2.isAppInBackground(context) && !isInBack) {
            return;
        }
        AutonymMessage message = JsonUtils.fromJson(messageBundle, AutonymMessage.class);
        if (isInBack) {
            // Tap pass: listeners on the shared notify action receive the identity check status
            // through a local broadcast tagged type.autonym.
            Intent localIntent = new Intent("com.cytavel.userbundle.action_notify");
            localIntent.putExtra("type", "type.autonym");
            localIntent.putExtra("status", message.getData().getStatus());
            LocalBroadcastManager.getInstance(context).sendBroadcast(localIntent);
        } else {
            showNotification(context, message.getContent(), messageBundle);
        }
    }

    private void handleCreditMessage(Context context, String messageBundle, boolean isInBack) {
        // Unlike the push, identity and ride handlers, this one has no foreground check, so a
        // credit push also posts a notification while the app is in the foreground.
        PushMessage message = JsonUtils.fromJson(messageBundle, PushMessage.class);
        if (isInBack) {
            if (!AppUtils2.isActivityRunning(context, "com.cytavel.userbundle.business.credit.home.MyCreditActivity")) {
                Intent intent = new Intent();
                // The credit screen is addressed by a class name string, so moving or renaming
                // that activity breaks this launch without a compile error.
                intent.setClassName(context, "com.cytavel.userbundle.business.credit.home.MyCreditActivity");
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        } else {
            showNotification(context, message.getContent(), messageBundle);
        }
    }

    private void handleStudentCertMessage(Context context, String messageBundle, boolean isInBack) {
        StudentCertMessage message = JsonUtils.fromJson(messageBundle, StudentCertMessage.class);
        if (message == null) {
            return;
        }
        // This handler has no foreground check either. Both passes broadcast locally on the same
        // action. The tap pass sends type.stu.cert with reason, real name and status. The arrival
        // pass notifies first and then sends type.stu.cert.notify with reason and status.
        int status = message.getData().getStatus();
        if (isInBack) {
            String reason = message.getData().getReason();
            String realName = message.getData().getRealName();
            Intent localIntent = new Intent("com.cytavel.userbundle.action_notify");
            localIntent.putExtra("type", "type.stu.cert");
            localIntent.putExtra("reason", reason);
            localIntent.putExtra("realName", realName);
            localIntent.putExtra("status", status);
            LocalBroadcastManager.getInstance(context).sendBroadcast(localIntent);
        } else {
            showNotification(context, message.getContent(), messageBundle);
            Intent localIntent = new Intent("com.cytavel.userbundle.action_notify");
            localIntent.putExtra("type", "type.stu.cert.notify");
            localIntent.putExtra("reason", message.getData().getReason());
            localIntent.putExtra("status", status);
            LocalBroadcastManager.getInstance(context).sendBroadcast(localIntent);
        }
    }

    /**
     * Posts a notification whose tap fires the notification-open action back into this receiver
     * with the payload attached. Nothing is posted when content is empty.
     */
    public void showNotification(Context context, String content, String messageBundle) {
        if (TextUtils.isEmpty(content)) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("message_bundle", messageBundle);
        intent.setAction("easybike.notification.open");
        // Each notification uses its own id as the request code, so each keeps its own
        // message_bundle extra and a tap delivers the bundle of the tapped notification.
        int notificationId = new Random().nextInt(100000);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(context.getString(com.sobot.chat.R.string.app_name))
                .setContentText(content)
                .setContentIntent(pendingIntent)
                .setTicker(context.getString(com.sobot.chat.R.string.app_name) + context.getString(R.string.notification_title))
                .setWhen(System.currentTimeMillis())
                .setPriority(Notification.PRIORITY_DEFAULT)
                .setDefaults(NotificationCompat.DEFAULT_SOUND); //声音处理
        Notification notification = builder.build();
        // Assigning the flags field leaves only auto-cancel set, so the notification is dismissed
        // once tapped.
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        NotificationManager manager = (NotificationManager) context.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        // The random number is both the request code and the notification id, so each post appears
        // as a separate notification instead of replacing an earlier one.
        manager.notify(notificationId, notification);
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        // Arrival of a pass-through message: title, payload and push type are read from the
        // extras, the event is tracked before routing, and routing runs with isInBack false.
        if ("action.through.message".equals(intent.getAction())) {
            String title = intent.getStringExtra("title");
            String messageBundle = intent.getStringExtra("content");
            String pushType = intent.getStringExtra("pushType");
            UBTEvent ubtEvent = new UBTEvent(pushType, messageBundle);
            UbtTracker.onEvent(context, ubtEvent);
            dispatchMessage(context, title, messageBundle, false);
        } else if ("easybike.notification.open".equals(intent.getAction())) {
            // Tap on a posted notification: the app is first brought forward through its launcher
            // activity, and then the stored payload is dispatched again with isInBack true.
            String action = AppUtils2.getLauncherActivityName(context, true);
            Intent intent1;
            if (action != null) {
                try {
                    intent1 = new Intent(context, Class.forName(action));
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                    // If the launcher class name cannot be loaded, the main activity is started
                    // instead.
                    intent1 = new Intent(context, AppModule.mainActivityClass);
                }
                intent1.addCategory(Intent.CATEGORY_LAUNCHER);
                // NEW_TASK is needed to start an activity from a receiver context, and SINGLE_TOP
                // reuses an instance already on top rather than stacking another.
                intent1.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent1);
                String messageBundle = intent.getStringExtra("message_bundle");
                if (!TextUtils.isEmpty(messageBundle)) {
                    dispatchMessage(context, null, messageBundle, true);
                }
            } else {
                // With no launcher activity name, the app is started by package name and the
                // payload is not dispatched.
                AppUtils2.startApp(context, context.getPackageName(), null);
            }
        }
    }


    public void sendMomentsMessage(Context context, String message, boolean isBackground) {
        Logger.debugTagged("mtmsg", "initMomentsMessage; message:" + message);
        if (context == null) {
            return;
        }

        // Acts only on the arrival pass. On the tap pass the payload is parsed but nothing is
        // sent.
        MomentsMessage momentsMessage = JsonUtils.fromJson(message, MomentsMessage.class);
        if (momentsMessage == null) {
            return;
        }

        if (!isBackground) {
            MomentsMessage.MsgType msgType = momentsMessage.getData();
            if (msgType == null) {
                return;
            }
            //以发广播的形式进行派发，有必要的地方监听该广播即可
            Intent intent = new Intent("com.cytavel.moments.msg_push");
            intent.putExtra("msgCategory", msgType.getMsgCategory());
            intent.putExtra("content", msgType.getT());
            // This is a regular broadcast, not a LocalBroadcastManager one like the other handlers
            // use, and it carries the message category and body.
            context.sendBroadcast(intent);
        }
    }

}
