/*
 * Base for API commands. run hands the subclass's sendRequest a NetCallback that sorts each
 * outcome: interceptResponse first, then success through handleResponse, an invalid token, or
 * failure. Transport failures and thrown exceptions also become failures, and a transport failure
 * starts a TestNetCommandImpl with the listener set by addListener. Failures reach the
 * SessionListener through notifyFailed on the main-thread poster. handleResponse, onCanceled and
 * onTokenInvalid are called directly on the thread that delivers the NetCallback. Debug events are
 * recorded only when eventName is non-empty.
 */
package com.cytavel.corebundle.net.command.impl;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.talrelia.cknetworking.api.BaseApiResponse;
import com.talrelia.cknetworking.socketmanager.NetCallback;
import com.talrelia.ckubt.UBTRecordHelper;
import com.cytavel.basebundle.logger.Logger;
import com.cytavel.corebundle.ResIds;
import com.cytavel.corebundle.net.command.callback.CommandListener;
import com.cytavel.corebundle.net.command.callback.CommandListeners;
import com.cytavel.corebundle.utils.EventNames;
import com.cytavel.corebundle.utils.ResponseChecker;

import java.util.Date;

public abstract class AbstractApiCommandImpl<Response extends BaseApiResponse>
        extends AbstractIOCommand implements CommandListener {

    private SessionListener listener;
    private CommandListeners.Listener netTestCallback;

    private String eventName;
    private String eventParam;
    private long startTime;

    /**
     * Passed with each response to ResponseChecker.isSuccess, and read by subclasses when the data
     * is null.
     */
    protected boolean allowNullData = true;

    public AbstractApiCommandImpl(Context context,
                                  boolean allowNullData,
                                  SessionListener listener) {
        super(context);
        this.allowNullData = allowNullData;
        this.listener = listener;
    }

    /**
     * Records a debug failure event with value 1.0 and the code, and adds the message only when it
     * is non-empty.
     */
    private void recordFailureEvent(int errCode, String errMsg) {
        if (!TextUtils.isEmpty(eventName)) {
            if (!TextUtils.isEmpty(errMsg)) {
                UBTRecordHelper.recordDebug(EventNames.failureEvent(eventName, eventParam), 1.0,
                        new String[]{"code", String.valueOf(errCode), "msg", errMsg});
            } else {
                UBTRecordHelper.recordDebug(EventNames.failureEvent(eventName, eventParam), 1.0,
                        new String[]{"code", String.valueOf(errCode)});
            }
        }
    }

    /**
     * 请求失败之后进行的网络测试
     */
    private void testNetwork() {
        // Runs after each transport failure. The probe calls netTestCallback only when a
        // connection is reported, and skips its work if another probe is running.
        TestNetCommandImpl testNetCommand = new TestNetCommandImpl(context, netTestCallback);
        testNetCommand.execute();
    }

    protected abstract void sendRequest(NetCallback<Response> callback);

    public void addListener(CommandListeners.Listener netTestCallback) {
        this.netTestCallback = netTestCallback;
    }

    protected void notifyFailed(final int errCode, final String errMsg) {
        // Returning before posting means no work is queued for a listener that is absent or
        // already destroyed.
        if (listener == null || listener.isDestroy()) {
            return;
        }

        post(new Runnable() {
            @Override
            public void run() {
                // Checked again inside the runnable because the listener may be destroyed between
                // posting and the main thread running it.
                if (listener != null && !listener.isDestroy()) {
                    listener.onFailed(errCode, errMsg);
                }

            }
        });
    }
    // 拦截器
    protected boolean interceptResponse(Response response) {
        // By default nothing is intercepted. A subclass returning true ends onResponse before any
        // success or failure handling, so nothing is notified or recorded.
        return false;
    }

    private void recordSuccessEvent() {
        if (!TextUtils.isEmpty(eventName)) {
            // Subclass extras are attached when present; otherwise an empty array is passed. The
            // event value is the milliseconds elapsed since startTime.
            String[] extras = getEventExtras();
            if(extras!=null && extras.length > 0){
                UBTRecordHelper.recordDebug(EventNames.successEvent(eventName, eventParam),
                        new Date().getTime() - startTime, extras);

            }else{
                UBTRecordHelper.recordDebug(EventNames.successEvent(eventName, eventParam),
                        new Date().getTime() - startTime,new String[]{});

            }
        }

    }

    protected String[] getEventExtras() {
        return null;
    }

    protected abstract void handleResponse(Response response);

    /**
     * Subclasses return true to report the failure themselves; notifyFailed is then skipped, but
     * the failure event is still recorded. The response is null when none arrived.
     */
    protected boolean isFailureHandled(@Nullable Response response) {
        return false;
    }

    @Override
    public void run() {
        try {
            sendRequest(new NetCallback<Response>() {

                public void onResponse(final Response response) {

                    // The interceptor sees every response, including null and failed ones, before
                    // the success check.
                    if (interceptResponse(response)) {
                        return;
                    }
                    if (ResponseChecker.isSuccess(response, allowNullData)) {
                        try {
                            handleResponse(response);
                            recordSuccessEvent();
                        } catch (Exception e) {
                            // An exception from handleResponse is reported as code -999999 with an
                            // empty message, and no success event is recorded.
                            Logger.errorTagged("AbstractApiCommandImpl", "api command callback error!", e);
                            notifyFailed(-999999, "");
                            UBTRecordHelper.recordException(e);
                        }
                    } else if (ResponseChecker.isTokenInvalid(response)) {
                        // An invalid token does not go through notifyFailed and records no failure
                        // event.
                        if (listener != null) {
                            listener.onTokenInvalid();
                        }
                    } else if (response != null) {
                        if (!isFailureHandled(response)) {
                            notifyFailed(response.getCode(), response.getMsg());
                        }
                        recordFailureEvent(response.getCode(), response.getMsg());
                    } else {
                        // A null response that is not a success becomes code -10002. The listener
                        // gets an empty message, while the event records the data_error string.
                        if (!isFailureHandled(null)) {
                            notifyFailed(-10002, "");
                        }
                        recordFailureEvent(-10002, getString(ResIds.StringIds.data_error));
                    }
                }

                @Override
                public void onCancel() {
                    if (listener != null && !listener.isDestroy()) {
                        listener.onCanceled();
                    }
                }

                @Override
                public void onFail(int errCode, String msg) {
                    // The listener sees -10001 with the network_error text, while the log and the
                    // event keep the transport's own code and message.
                    notifyFailed(-10001, getString(ResIds.StringIds.network_error));
                    Logger.error("AbstractApiCommandImpl", "errCode: " + errCode + " msg: " + msg);
                    recordFailureEvent(errCode, msg);
                    testNetwork();
                }

                @Override
                public void onSuccess(Response response) {
                    onResponse((Response) response);
                }
            });
        } catch (Exception e) {
            // Exceptions thrown while sending, such as a subclass rejecting an empty URL, are
            // reported as -999999 with an empty message.
            Logger.errorTagged("AbstractApiCommandImpl", "api command callback error!", e);
            notifyFailed(-999999, "");
            UBTRecordHelper.recordException(e);
        }
    }

}
