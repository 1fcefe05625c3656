/*
 * Runs the I/O loops for one socket connection: a send thread, a receive thread, a dispatch thread
 * and a single-thread executor for acknowledgements. Callers queue outgoing packets with
 * addRequest, and the send thread writes the head of requestQ, removing it only after a successful
 * write. The receive thread decodes packets from the connection, acknowledges notifications and
 * pushes packets onto responseQ, and the dispatch thread pops them and hands each one to the
 * listeners registered for its command. Both queues also serve as the monitors for wait and
 * notifyAll. startWithConnection must run first and leaves the send and receive loops paused until
 * resumeSend and resumeRev; stop ends the threads and drops the connection.
 */
package com.talrelia.cknetworking.tcp.channel;

import android.support.annotation.NonNull;

import com.talrelia.cknetworking.protocol.NotificationProtocol;
import com.talrelia.cknetworking.protocol.Protocol;
import com.talrelia.cknetworking.protocol.ProtocolDecoder;
import com.talrelia.cknetworking.protocol.ProtocolFactory;
import com.talrelia.cknetworking.protocol.SequenceProtocol;
import com.talrelia.cknetworking.ubt.UBTEventConfig;
import com.talrelia.cknetworking.utils.MappingItemsHolder;
import com.talrelia.cknetworking.utils.Preconditions;
import com.talrelia.ckubt.UBTRecordHelper;
import com.cytavel.basebundle.logger.Logger;

import java.io.IOException;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 1.发送数据队列, 阻塞执行
 * 2.接收数据代理
 * 3.结果分发代理
 *
 */
public class ChannelDataHandleProxy implements ISocketChannel {

    private static final String TAG = "ChannelDataHandleProxy";

    /**
     * Used only for acknowledgement writes; created in startWithConnection and set to null in
     * stop.
     */
    private ExecutorService executorService;

    //监听者
    private final MappingItemsHolder<String, SocketDataReceiveListener> dataReceiveListeners = new MappingItemsHolder<>();

    //请求队列
    private final ConcurrentLinkedQueue<Protocol> requestQ = new ConcurrentLinkedQueue<>();
    //返回队列
    private final ConcurrentLinkedQueue<Protocol> responseQ = new ConcurrentLinkedQueue<>();

    private SendTask sendTask;
    private ReceiveTask receiveTask;
    private DispatchTask dispatchTask;

    private Thread receiveThread;
    private Thread sendThread;
    private Thread dispatchThread;
    private SocketConnection connection;
    /**
     * Gates start and stop and the pause and resume methods, since the task objects are null
     * before the first start.
     */
    private volatile boolean isRunning = false;

    /**
     * Does nothing unless running, because the tasks it touches exist only between
     * startWithConnection and stop.
     */
    public synchronized void pauseSend() {
        if (!isRunning) {
            return;
        }
        sendTask.pause();
        Logger.debugTagged(TAG, "pause send");
    }

    public synchronized void resumeSend() {
        if (!isRunning) {
            return;
        }
        sendTask.resume();
        Logger.debugTagged(TAG, "resume send");
    }

    public synchronized void pauseRev() {
        if (!isRunning) {
            return;
        }
        receiveTask.pause();
        Logger.debugTagged(TAG, "pause rev");
    }

    public synchronized void resumeRev() {
        if (!isRunning) {
            return;
        }
        receiveTask.resume();
        Logger.debugTagged(TAG, "resume rev");
    }

    /**
     * Discards unsent requests, undispatched responses and all listeners, but leaves the threads
     * and connection as they are.
     */
    public void clear() {
        requestQ.clear();
        responseQ.clear();
        synchronized (dataReceiveListeners) {
            dataReceiveListeners.clear();
        }
    }

    @Override
    public void addDataReceiveListener(String serviceCode, SocketDataReceiveListener listener) {
        if (serviceCode == null || listener == null) {
            return;
        }
        synchronized (dataReceiveListeners) {
            // Makes registration idempotent for each key and listener pair; the key is matched
            // against each packet's command in dispatchData, not its service code.
            if (!dataReceiveListeners.isContained(serviceCode, listener)) {
                dataReceiveListeners.addMapping(serviceCode, listener);
            }
        }
    }

    @Override
    public void removeDataReceiveListener(SocketDataReceiveListener listener) {
        if (listener == null) {
            return;
        }
        synchronized (dataReceiveListeners) {
            dataReceiveListeners.removeMapping(listener);
        }
    }

    @Override
    public void removeDataReceiveListenersByKey(String serviceCode) {
        if (serviceCode == null) {
            return;
        }
        synchronized (dataReceiveListeners) {
            dataReceiveListeners.removeAllByKey(serviceCode);
        }
    }

    @Override public void addRequest(Protocol model) {
        if (model == null) {
            return;
        }
        // The requestQ lock is also the send loop's monitor, and notifyAll wakes it if it is
        // waiting on an empty queue; a packet already queued (by equals) is not added twice but
        // the loop is still woken.
        synchronized (requestQ){
            if(!requestQ.contains(model)){
                requestQ.add(model);
            }
            try {
                requestQ.notifyAll();
            }catch (Exception e){
            }
        }
    }

    @Override public boolean removeRequest(Protocol model) {
        if (model == null) {
            return false;
        }
        // Returns false when the packet is no longer queued, for example because the send loop
        // already wrote and removed it.
        if (requestQ.contains(model)) {
            boolean result = requestQ.remove(model);
            if(model instanceof SequenceProtocol){
                Logger.debugTagged(TAG, "remove_data, sequence: " + ((SequenceProtocol)model).getSequence()
                        + " result: " +result);
            }
            return result;
        }
        return false;
    }

    @Override public boolean sendRequestSync(Protocol model) throws IOException {
        if (model == null) {
            return false;
        }
        // Returns false rather than throwing when stopped or disconnected; the send loop then
        // keeps the packet at the head and the ack task resubmits.
        if (connection == null || !connection.isConnected()) {
            return false;
        }
        if(model instanceof SequenceProtocol){
            // Sequence-carrying packets are passed to SequenceManager before the bytes are
            // written.
            SequenceManager.getInstance().addSeqIfNeed((SequenceProtocol)model);
        }
        try {
            connection.writeData(model.getContentData());
        } catch (Exception e) {
            Logger.debugWithThrowable(TAG, "write error", e);
            UBTRecordHelper.recordException(e);
            // Rethrown so the send loop can pause itself with the packet still queued.
            throw e;
        }
        return true;
    }

    private void notifyResponse() {
        synchronized (responseQ){
            try {
                responseQ.notifyAll();
            }catch (Exception e){
            }
        }
    }

    private void notifyRequest() {
        synchronized (requestQ){
            try {
                requestQ.notifyAll();
            }catch (Exception e){
            }
        }
    }

    /**
     * Only the dispatch loop runs at once; the receive and send loops start paused, so reading and
     * writing begin after resumeRev and resumeSend.
     */
    public synchronized void startWithConnection(@NonNull SocketConnection connection) {
        if (isRunning) {
            return;
        }
        Logger.debugTagged(TAG, "start");
        this.connection = Preconditions.checkNotNull(connection, "connection can not be null!");
        executorService = Executors.newSingleThreadExecutor();
        receiveTask = new ReceiveTask();
        receiveTask.pause();
        receiveThread = new Thread(receiveTask, "receiveTask");
        receiveThread.start();
        sendTask = new SendTask();
        sendTask.pause();
        sendThread = new Thread(sendTask, "sendTask");
        sendThread.start();
        dispatchTask = new DispatchTask();
        dispatchThread = new Thread(dispatchTask, "dispatchTask");
        dispatchThread.start();
        isRunning = true;

        // Wakes a send loop waiting on requestQ, since packets added before start are still
        // queued.
        notifyRequest();
    }

    public synchronized void stop() {
        if (!isRunning) {
            return;
        }
        Logger.debugTagged(TAG, "stop");
        // Each cancelled task is also resumed, and the notifies and interrupts below wake loops
        // blocked in wait or in I/O so they can leave.
        sendTask.cancel();
        sendTask.resume();
        receiveTask.cancel();
        receiveTask.resume();
        dispatchTask.cancel();

        notifyRequest();
        notifyResponse();

        sendThread.interrupt();
        receiveThread.interrupt();
        dispatchThread.interrupt();
        executorService.shutdown();
        executorService = null;
        // Cleared so sendRequestSync returns false after stop; the next startWithConnection builds
        // fresh tasks, threads and executor.
        connection = null;
        isRunning = false;
    }

    private void dispatchData(Protocol model) {
        if(model instanceof SequenceProtocol){
            UBTRecordHelper.recordDebug(UBTEventConfig.DISPATCH_TCP_DATA, "seq_id", String.valueOf(((SequenceProtocol)model).getSequence()));
            Logger.debugTagged(TAG, "dispatch_data, sequence: " + ((SequenceProtocol)model).getSequence()+"  type: " + model.getCommand());
        }
        // Listeners are looked up by the protocol's command under the lock and run outside it,
        // so a listener that stops something which removes listeners (ChannelRegister) cannot
        // deadlock with a thread that holds that something and waits for this lock. A listener
        // that throws is recorded and skipped so the others still get the data.
        Set<SocketDataReceiveListener> listeners;
        synchronized (dataReceiveListeners) {
            listeners = dataReceiveListeners.getMappedItems(model.getCommand());
            listeners = listeners == null ? null : new java.util.LinkedHashSet<>(listeners);
        }
        {
            if (listeners == null) {
                return;
            }
            for (SocketDataReceiveListener socketDataReceiveListener : listeners) {
                try {
                    socketDataReceiveListener.onDataReceive(model);
                }catch (final Exception e){
                    UBTRecordHelper.recordException(e);
                    Logger.debugWithThrowable(TAG, "error on dispatch data", e);
                    if(model instanceof SequenceProtocol){
                        UBTRecordHelper.recordDebug(UBTEventConfig.DISPATCH_TCP_DATA_ERR, "seq_id", String.valueOf(((SequenceProtocol)model).getSequence()),
                                "error reason", e.getLocalizedMessage());
                    }
                }
            }
        }
    }

    private void sendAck(NotificationProtocol notificationProtocol){
        // Acks are written on the executor thread, not on the receive thread, so reading continues
        // while the ack goes out.
        executorService.submit(new SendAckTask(notificationProtocol));
    }

    private class SendAckTask implements Runnable{
        private NotificationProtocol notification;

        public SendAckTask(NotificationProtocol notification) {
            this.notification = notification;
        }

        @Override public void run() {
            try {
                // If the ack is not written, because the connection is down or the write throws,
                // the same notification is submitted again and retried after any tasks already
                // queued on the executor.
                if(!sendRequestSync(ProtocolFactory.createAckByNotify(notification))){
                    sendAck(notification);
                }
            } catch (Exception e) {
                UBTRecordHelper.recordException(e);
                sendAck(notification);
            }
        }
    }

    private class DispatchTask extends LoopRunnable {

        @Override protected void doLoopTask() {
            Protocol data;
            // Polls under the responseQ lock; when empty it waits there until the receive loop or
            // stop calls notifyAll, then returns so the next pass polls again.
            synchronized (responseQ) {
                data = responseQ.poll();
                if (data == null) {
                    try {
                        responseQ.wait();
                    }catch (Exception e){

                    }
                }
            }
            if (data != null) {
                dispatchData(data);
            }
        }
    }

    private class ReceiveTask extends LoopRunnable {

        @Override protected void doLoopTask() {
            Protocol protocol = null;
            try {
                Logger.debugTagged(TAG, "read receive");
                // A read or decode failure lands in the catch below, which pauses this loop until
                // resumeRev and queues nothing for this pass.
                protocol = ProtocolDecoder.getInstance().parseData(connection);
                // Notifications are acknowledged as soon as they are read, before they are queued
                // for dispatch.
                if(protocol instanceof NotificationProtocol){
                    Logger.debugTagged(TAG, "send ack");
                    UBTRecordHelper.recordDebug(UBTEventConfig.RECEIVE_NOTIFY_ACK, "seq_id", String.valueOf(((NotificationProtocol) protocol).getSequence()));
                    sendAck((NotificationProtocol) protocol);
                }
                if(protocol != null) {
                    Logger.debugTagged(TAG, "receive_data type: "+protocol.getCommand());
                }
                if(protocol instanceof SequenceProtocol){
                    UBTRecordHelper.recordDebug(UBTEventConfig.RECEIVE_TCP_DATA, "seq_id", String.valueOf(((SequenceProtocol)protocol).getSequence()));
                    Logger.debugTagged(TAG, "receive_data, sequence: " + ((SequenceProtocol)protocol).getSequence()
                            +"  type: " + protocol.getCommand());
                }
            } catch (Exception e) {
                Logger.debugTagged(TAG, "read receive error: "+e.getLocalizedMessage());
                UBTRecordHelper.recordException(e);
                pause();
                UBTRecordHelper.recordDebug(UBTEventConfig.RECEIVE_TCP_DATA_ERR, "error reason", e.getLocalizedMessage());
                protocol = null;
            }
            //分发数据包
            if (protocol != null) {
                // Adding and notifying under the same lock the dispatch loop waits on means a
                // packet added here cannot slip in between its poll and its wait.
                synchronized (responseQ) {
                    responseQ.add(protocol);
                    try {
                        responseQ.notifyAll();
                    }catch (Exception e){

                    }
                }
            }
            try {
                Thread.sleep(1);
            }catch (Exception e){

            }
        }
    }

    private class SendTask extends LoopRunnable {

        @Override protected void doLoopTask() {
            // The whole write runs while holding requestQ, so addRequest and notifyRequest callers
            // wait until a write in progress ends.
            synchronized (requestQ) {
                // peek, not poll: the packet stays at the head of the queue until it has been
                // written.
                Protocol model = requestQ.peek();
                if (model == null) {
                    try {
                        requestQ.wait();
                    }catch (Exception e){

                    }
                } else {
                    try {
                        boolean writeState = sendRequestSync(model);
                        if(model instanceof SequenceProtocol){
                            UBTRecordHelper.recordDebug(UBTEventConfig.SEND_TCP_DATA, "seq_id", String.valueOf(((SequenceProtocol)model).getSequence()), "write state", String.valueOf(writeState));
                            Logger.debugTagged(TAG, "send_data, sequence: " + ((SequenceProtocol)model).getSequence());
                        }
                        // A false result (no live connection) leaves the packet at the head, so
                        // the next pass tries the same packet again.
                        if(writeState) {
                            requestQ.remove(model);
                        }
                    } catch (Exception e) {
                        Logger.debugTagged(TAG, "send request error: "+e.getLocalizedMessage());
                        UBTRecordHelper.recordException(e);
                        if(model instanceof SequenceProtocol){
                            UBTRecordHelper.recordDebug(UBTEventConfig.SEND_TCP_DATA_ERR, "seq_id", String.valueOf(((SequenceProtocol)model).getSequence()),
                                    "error reason", e.getLocalizedMessage());
                        }
                        // After a write error the loop pauses with the packet still at the head,
                        // so resumeSend sends that packet first.
                        pause();
                    }
                }
            }
        }
    }
}
