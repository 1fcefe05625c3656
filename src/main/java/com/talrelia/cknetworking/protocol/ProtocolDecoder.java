/*
 * Reads length-prefixed frames from a SocketConnection and turns them into Protocol objects.
 * parseData reads an 8-byte length, checks it against the connection's limit and reads that many
 * bytes. parseRawMessage then picks a Protocol subclass by the command found in those bytes and
 * lets it parse them. The command-to-class table is static but is filled in the constructor, so
 * lookups rely on the singleton having been created through getInstance.
 */
package com.talrelia.cknetworking.protocol;

import android.text.TextUtils;

import com.talrelia.cknetworking.tcp.channel.SocketConnection;
import com.talrelia.cknetworking.ubt.UBTEventConfig;
import com.talrelia.cknetworking.utils.ByteUtil;
import com.talrelia.ckubt.UBTRecordHelper;
import com.cytavel.basebundle.logger.Logger;

import java.io.EOFException;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 协议解析工具,可以使用该类的反序列化协议数据
 */
public class ProtocolDecoder {
    private static final String TAG = "ProtocolDecoder";
    /**
     * Keys are four-character command strings compared with Protocol.parseCommand's result. An
     * unknown command finds no class, and its frame is dropped as null.
     */
    private static Map<String, Class> msgImpls = new HashMap<>();

    public ProtocolDecoder() {
        msgImpls.put("0000", HeartbeatProtocol.class);
        msgImpls.put("0001", RequestProtocol.class);
        msgImpls.put("0002", ResponseProtocol.class);
        msgImpls.put("0003", NotificationProtocol.class);
        msgImpls.put("0004", ACKProtocol.class);
        msgImpls.put("0005", RegisterProtocol.class);
    }

    public static ProtocolDecoder getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * 解析拿到的消息 CK协议
     */
    private Protocol parseRawMessage(byte[] data) {
        if (data == null) return null;
        String command = Protocol.parseCommand(data);
        Class aClass = null;
        if (!TextUtils.isEmpty(command)) {
            aClass = msgImpls.get(command);
        }

        if (aClass == null) {
            return null;
        }
        Protocol protocol = null;
        try {
            // newInstance needs an accessible no-argument constructor on each mapped class. If
            // construction or parseBinary fails, the error is logged and recorded and null is
            // returned instead of an exception.
            Protocol parsed = (Protocol) aClass.newInstance();
            parsed.parseBinary(data);
            protocol = parsed;
        } catch (Exception e) {
            Logger.debugWithThrowable(TAG, "decode error ", e);
            UBTRecordHelper.recordException(e);
        }
        return protocol;
    }

    /**
     * Reads until sectionLen bytes arrive, each read continuing at the current offset. For
     * example, 100 bytes may arrive as 60 then 40. On -1 an EOFException is thrown because the
     * connection has closed.
     */
    private byte[] readSectionData(SocketConnection SocketConnection, int sectionLen) throws IOException {
        int readLen = sectionLen;
        int readsLen = 0;
        byte[] sectionData = new byte[sectionLen];
        while (readsLen < sectionLen) {
            int rLen = SocketConnection.readData(sectionData, readsLen, readLen);
            if (rLen == -1) throw new EOFException("connection closed after " + readsLen + " of " + sectionLen + " bytes");
            // A read of 0 bytes makes no progress, and the loop simply asks again for the same
            // remaining range.
            if (rLen > 0) {
                readsLen += rLen;
                readLen -= rLen;
            }
        }
        return sectionData;
    }

    private long readSectionLen(SocketConnection socket) throws IOException {
        // The length prefix is always exactly 8 bytes, read with the same retry loop as the body.
        byte[] sectionLenBytes = readSectionData(socket, 8);
        return ByteUtil.bytesToLong(sectionLenBytes, 0);
    }

    /**
     *  根据前8位长度信息，读取并解析协议内容
     *
     */
    public Protocol parseData(SocketConnection socketConnection) throws IOException {
        if (socketConnection == null) return null;
        // 前8位为长度信息
        long sectionLen = readSectionLen(socketConnection);
        // 校验当前协议包长度是否小于最大长度
        if (!socketConnection.checkReadLengthAvailable(sectionLen)) {
            //超出
            UBTRecordHelper.recordDebug(UBTEventConfig.PROTOCOL_DECODER_OVER_LENGTH, new String[]{"section length", String.valueOf(sectionLen)});
            // Null here means an over-length frame. parseRawMessage also returns null for an
            // unknown command or a parse failure, so the caller cannot tell these cases apart from
            // the result alone.
            return null;
        }

        // 读取剩下的对应协议中表示的长度数据内容
        byte[] sectionData = readSectionData(socketConnection, (int) sectionLen);
        // 解析协议包内容
        return parseRawMessage(sectionData);
    }

    private static final class SingletonHolder {
        static final ProtocolDecoder INSTANCE = new ProtocolDecoder();
    }
}
