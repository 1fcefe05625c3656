/*
 * Holds a server notification and converts it to and from bytes. A fixed-width user id and notify
 * code, an 8-byte timestamp and the sequence follow the command, and the content takes all
 * remaining bytes. Its width constants are also used by ACKProtocol.
 */
package com.talrelia.cknetworking.protocol;

import com.talrelia.cknetworking.utils.ByteUtil;

import java.io.ByteArrayOutputStream;

/**
 * 0003, pushed by the server: command, user id 32, notify code 4, timestamp 8 (ms), sequence 4,
 * content (JSON text, the rest of the frame).
 */
public class NotificationProtocol extends SequenceProtocol {

    /**
     * These are widths in bytes on the wire; the setters check the same numbers against string
     * lengths.
     */
    public static final int USER_ID_LEN = 32;
    public static final int NOTIFY_CODE_LEN = 4;

    private String userId = "";
    private String notifyCode = "";
    private long timestamp;
    private String content = "";

    @Override
    public String getCommand() {
        return "0003";
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = checkLength("user id", userId, USER_ID_LEN);
    }

    public String getNotifyCode() {
        return notifyCode;
    }

    public void setNotifyCode(String notifyCode) {
        this.notifyCode = checkLength("notify code", notifyCode, NOTIFY_CODE_LEN);
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public byte[] getContentData() {
        byte[] command = super.getContentData();
        // 256 is only the starting capacity; the stream grows to fit content of any length.
        ByteArrayOutputStream out = new ByteArrayOutputStream(256);
        out.write(command, 0, command.length);
        writeFixed(out, userId, USER_ID_LEN);
        writeFixed(out, notifyCode, NOTIFY_CODE_LEN);
        out.write(ByteUtil.longToBytes(timestamp), 0, 8);
        out.write(ByteUtil.intToBytes(sequence), 0, 4);
        // The content has no length prefix, so it must be the last field; empty content ends the
        // frame right after the sequence.
        byte[] contentBytes = content.getBytes(CHARSET);
        out.write(contentBytes, 0, contentBytes.length);
        return out.toByteArray();
    }

    @Override
    protected int parseContent(byte[] data, int offset) {
        // After the command, the user id sits at 4–35, the notify code at 36–39, the timestamp at
        // 40–47 and the sequence at 48–51, with content from 52 to the end; a 52-byte frame gives
        // empty content.
        int pos = super.parseContent(data, offset);
        userId = readFixed(data, pos, USER_ID_LEN);
        pos += USER_ID_LEN;
        notifyCode = readFixed(data, pos, NOTIFY_CODE_LEN);
        pos += NOTIFY_CODE_LEN;
        timestamp = ByteUtil.bytesToLong(data, pos);
        pos += 8;
        sequence = ByteUtil.bytesToInt(data, pos);
        pos += 4;
        content = new String(data, pos, data.length - pos, CHARSET);
        // The whole frame is consumed, since the content runs to its end.
        return data.length;
    }

    @Override
    public String toString() {
        return "NotificationProtocol{notifyCode=" + notifyCode + ", userId=" + userId + ", timestamp=" + timestamp
                + ", sequence=" + sequence + ", content=" + content + "}";
    }
}
