/*
 * Sends one request over a shared socket channel and turns the channel's events into a callback
 * result. enqueue registers the task for data, connection and channel-state events, queues the
 * request and arms a watchdog timer. Each timeout or connection error resends the request until
 * maxRetryCount resends are used, and the next one fails with ERROR_TIMEOUT. A response with the
 * same service code and sequence yields onSuccess, and success and failure share the
 * resultDelivered flag so only the first of them reaches the callback. finish unhooks the
 * listeners, drops the queued request and cancels every watchdog; the volatile flags are read from
 * the scheduler thread, the dispatch thread and the caller's thread.
 */
package com.talrelia.cknetworking.tcp;

import android.support.annotation.NonNull;

import com.talrelia.cknetworking.executor.GTaskScheduleThread;
import com.talrelia.cknetworking.protocol.Protocol;
import com.talrelia.cknetworking.protocol.ProtocolFactory;
import com.talrelia.cknetworking.protocol.RequestProtocol;
import com.talrelia.cknetworking.protocol.ResponseProtocol;
import com.talrelia.cknetworking.tcp.channel.ChannelStateListener;
import com.talrelia.cknetworking.tcp.channel.ConnectionStateListener;
import com.talrelia.cknetworking.tcp.channel.SocketChannelManager;
import com.talrelia.cknetworking.tcp.channel.SocketDataReceiveListener;
import com.talrelia.cknetworking.ubt.UBTEventConfig;
import com.talrelia.ckubt.UBTRecordHelper;
import com.cytavel.basebundle.logger.Logger;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class TcpRequestTask implements IRequestTask, ChannelStateListener, ConnectionStateListener, SocketDataReceiveListener {

  /**
   * Negative codes passed to onFailed; getErrorMsg maps -1 to "timeout" and both -2 and -3 to the
   * same network message.
   */
  public static final int ERROR_NETWORK_CLOSE = -3;
  public static final int ERROR_NETWORK_ERROR = -2;
  public static final int ERROR_TIMEOUT = -1;

  private static final String TAG = "TcpRequestTask";

  private final SocketChannelManager channel;
  private final RequestProtocol request;
  private RequestTaskCallback callback;
  private long timeout;//毫秒
  private int maxRetryCount;

  /**
   * Set once by finish; sending, retrying and reporting all check it, so nothing is resent or
   * reported after the task ends.
   */
  private volatile boolean isFinished = false;
  private volatile boolean isCanceled = false;
  private volatile int retryCount = 0;
  /**
   * Claimed with compareAndSet by success and failed, so if a response and a timeout race on
   * different threads only the first one calls the callback.
   */
  private final AtomicBoolean resultDelivered = new AtomicBoolean(false);

  public TcpRequestTask(@NonNull SocketChannelManager channel, @NonNull String serviceCode,
      @NonNull String body, long timeout, int maxRetryCount) {
    this.channel = channel;
    this.timeout = timeout;
    this.maxRetryCount = maxRetryCount;
    this.request = ProtocolFactory.createRequest(serviceCode, body);
  }

  /**
   * Holds every watchdog ever scheduled, one per send or resend, so removeWatchDog can cancel all
   * of them; copy-on-write lets finish iterate while the scheduler thread adds a new one.
   */
  private List<ScheduledFuture> scheduledFutures = new CopyOnWriteArrayList<>();

  private void addWatchDog() {
    Logger.debugTagged(TAG, "add watch dog seq: " + request.getSequence());
    final ScheduledFuture watchDog = GTaskScheduleThread.getInstance().getWatchDog()
        .schedule(new Runnable() {
          @Override public void run() {
            timeoutAction();
          }
        }, timeout, TimeUnit.MILLISECONDS);
    scheduledFutures.add(watchDog);
    // Checked after the add: if finish ran between schedule and add, removeWatchDog could not see
    // this future, so it is cancelled here instead of firing later.
    if (isFinished) {
      watchDog.cancel(true);
    }
  }

  private void failed(int errorCode) {
    if (isFinished || !resultDelivered.compareAndSet(false, true)) {
      return;
    }
    Logger.debugTagged(TAG, "failed seq: " + request.getSequence());
    callback.onFailed(errorCode, getErrorMsg(errorCode));
    finish();
  }

  private void finish() {
    if (isFinished) {
      return;
    }
    Logger.debugTagged(TAG, "finish seq: " + request.getSequence());
    isFinished = true;
    // Removing the queued request keeps the send loop from writing it if it has not gone out yet.
    channel.removeRequest(request);
    channel.removeDataReceiveListener(this);
    channel.removeConnectionListener(this);
    channel.removeChannelStateListener(this);
    removeWatchDog();
  }

  private String getErrorMsg(int errorCode) {
    switch (errorCode) {
      case ERROR_TIMEOUT:
        return "timeout";
      case ERROR_NETWORK_ERROR:
      case ERROR_NETWORK_CLOSE:
        return "network failed!";
      default:
        return "unknow error";
    }
  }

  private void postRequest() {
    if (isFinished) {
      return;
    }
    Logger.debugTagged(TAG, "post request seq: " + request.getSequence());
    sendRequest();
  }

  private void removeWatchDog() {
    for (final ScheduledFuture future : scheduledFutures) {
      if (!future.isDone() && !future.isCancelled()) {
        future.cancel(true);
      }
    }
  }

  private boolean retry() {
    // Example: with maxRetryCount 2, the first and second timeouts resend (retryCount becomes 1,
    // then 2) and the third fails, so the request is sent at most three times, each with its own
    // timeout window.
    if (retryCount < maxRetryCount) {
      postRequest();
      retryCount++;
      Logger.debugTagged(TAG, "retry to send request: "+retryCount+" seq: " + request.getSequence());
      UBTRecordHelper.recordDebug(UBTEventConfig.TCP_TASK_RETRY, "seq_id", String.valueOf(request.getSequence()), "retry_count", String.valueOf(retryCount));
      return true;
    }
    return false;
  }

  private void sendRequest() {
    // addRequest ignores a request that is still queued, so a resend of an unsent request only
    // adds a new watchdog.
    channel.addRequest(request);
    addWatchDog();
    UBTRecordHelper.recordDebug(UBTEventConfig.TCP_TASK_ADD_REQUEST);
  }

  private void success(boolean isSuccess, String body) {
    if (isFinished || !resultDelivered.compareAndSet(false, true)) {
      return;
    }
    Logger.debugTagged(TAG, "success seq: " + request.getSequence());
    callback.onSuccess(isSuccess, body);
    finish();
  }

  private void timeoutAction() {
    if (isFinished) {
      return;
    }
    if (retry()) {
      return;
    }
    Logger.debugTagged(TAG, "timeout seq: " + request.getSequence());
    UBTRecordHelper.recordDebug(UBTEventConfig.TCP_TASK_TIMEOUT, "seq_id", String.valueOf(request.getSequence()));
    failed(ERROR_TIMEOUT);
  }

  @Override public void cancel() {
    if (isCanceled) {
      return;
    }
    Logger.debugTagged(TAG, "cancel seq: " + request.getSequence());
    isCanceled = true;

    callback.onCancel();
    finish();
  }

  @Override public void enqueue(RequestTaskCallback callback) {
    this.callback = callback;
    // When offline the failure goes straight to the callback: no listeners, no watchdog, and
    // resultDelivered stays unset.
    if (!channel.isNetworkConnect()) {
      Logger.debugTagged(TAG, "network is not work!");
      callback.onFailed(ERROR_NETWORK_CLOSE, getErrorMsg(ERROR_NETWORK_CLOSE));
      return;
    }
    // Listens only for command "0002"; onDataReceive then narrows that down by service code and
    // sequence.
    channel.addDataReceiveListener("0002", this);
    channel.addConnectionListener(this);
    channel.addChannelStateListener(this);
    sendRequest();
  }

  @Override
  public void onChannelStateChange(String state) {
    if("channel_manager_close".equals(state)){
      cancel();
    }
  }

  @Override
  public void onConnectionStateChange(String state) {
    if("socket_connect_err".equals(state)) {
      Logger.debugTagged(TAG, "connection error");
      // Old watchdogs are cancelled first, so the resend inside timeoutAction is timed only by its
      // own fresh watchdog and not by an earlier one firing early.
      removeWatchDog();
      timeoutAction();
    }
  }

  @Override
  public void onDataReceive(Protocol protocol) {
    if(protocol instanceof ResponseProtocol){
      ResponseProtocol response = (ResponseProtocol) protocol;
      if(!response.getServiceCode().equals(request.getServiceCode())){
        return;
      }
      if(response.getSequence() != request.getSequence()){
        return;
      }
      Logger.debugTagged(TAG, "data receive seq: " + request.getSequence());
      if(!isFinished) {
        // Response code 0 means success; any other code still goes to onSuccess with isSuccess
        // false, not to onFailed.
        success(response.getResponseCode() == 0, response.getBody());
      }
    }
  }
}
