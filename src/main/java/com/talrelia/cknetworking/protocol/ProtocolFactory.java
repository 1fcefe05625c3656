/*
 * Builds outgoing protocol objects, either from ConnectionInfo values or, for acknowledgements,
 * from a received NotificationProtocol. When a setter rejects a value with
 * IllegalArgumentException, the factory records the exception and returns null, so every caller
 * must handle a null result. The overloads without a ConnectionInfo parameter use the
 * ConnectionInfo singleton.
 */
package com.talrelia.cknetworking.protocol;

import com.talrelia.cknetworking.data.ConnectionInfo;
import com.talrelia.ckubt.UBTRecordHelper;

/**
 * 协议信息构造工厂类
 */
public final class ProtocolFactory {
    private ProtocolFactory() {
    }

    public static RegisterProtocol createRegister(ConnectionInfo connectionInfo) {
        try {
            RegisterProtocol registerProtocol = new RegisterProtocol();
            // Only the user id is set here. Every other register field keeps whatever
            // RegisterProtocol's constructor leaves.
            registerProtocol.setUid(connectionInfo.getUserId());
            return registerProtocol;
        } catch (IllegalArgumentException e) {
            UBTRecordHelper.recordException(e);
        }
        return null;
    }

    public static RegisterProtocol createRegister() {
        return createRegister(ConnectionInfo.getInstance());
    }

    /**
     * 发送请求时的参数的构造
     *
     * @param connectionInfo 连接信息
     * @param serviceCode    接口编码
     * @param body           业务内容
     * @return RequestProtocol
     */
    public static RequestProtocol createRequest(ConnectionInfo connectionInfo, String serviceCode, String body) {
        // One invalid field cancels the whole request. For example, a 31-character access token
        // makes setAccessToken throw, and the caller gets null rather than a partly filled
        // request. Setters run in this order, so the first bad field stops the rest.
        try {
            RequestProtocol requestProtocol = new RequestProtocol();
            requestProtocol.setEncode(connectionInfo.getEncoding());
            requestProtocol.setCompression(connectionInfo.getCompression());
            requestProtocol.setSystemCode(connectionInfo.getSystemCode());
            requestProtocol.setAccessToken(connectionInfo.getAccessToken());
            requestProtocol.setSourceID(connectionInfo.getSourceId());
            requestProtocol.setUserID(connectionInfo.getUserId());
            requestProtocol.setClientID(connectionInfo.getClientId());
            requestProtocol.setClientVersion(connectionInfo.getClientVersion());
            requestProtocol.setServiceCode(serviceCode);
            requestProtocol.setBody(body);
            return requestProtocol;
        } catch (IllegalArgumentException e) {
            UBTRecordHelper.recordException(e);
        }
        return null;
    }

    /**
     * 发送请求时的参数的构造
     *
     * @param serviceCode 接口编码
     * @param body        业务内容
     * @return RequestProtocol
     */
    public static RequestProtocol createRequest(String serviceCode, String body) {
        return createRequest(ConnectionInfo.getInstance(), serviceCode, body);
    }

    public static HeartbeatProtocol createHeartBeat() {
        // No setter is called, so nothing can throw IllegalArgumentException and no try block is
        // needed.
        HeartbeatProtocol registerProtocol = new HeartbeatProtocol();
        return registerProtocol;
    }

    public static ACKProtocol createAckByNotify(NotificationProtocol notificationProtocol) {
        // A missing notification gives a null ack, the same as a rejected field does below.
        if (notificationProtocol == null) {
            return null;
        }
        try {
            ACKProtocol ackProtocol = new ACKProtocol();
            ackProtocol.setUserId(notificationProtocol.getUserId());
            ackProtocol.setNotifyCode(notificationProtocol.getNotifyCode());
            // The ack carries the same sequence number as the notification it answers.
            ackProtocol.setSequence(notificationProtocol.sequence);
            return ackProtocol;
        } catch (IllegalArgumentException e) {
            UBTRecordHelper.recordException(e);
        }
        return null;
    }


}
