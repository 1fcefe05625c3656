/*
 * Builds and reads the ACK frame by adding fixed-width fields after the command that Protocol
 * writes. The user id and notify code use the widths that NotificationProtocol defines, so they
 * match a received notification field for field.
 */
package com.talrelia.cknetworking.protocol;

import com.talrelia.cknetworking.utils.ByteUtil;

import java.io.ByteArrayOutputStream;

/**
 * 0004, the client's receipt of a notification: command, user id 32, notify code 4, sequence 4.
 */
public class ACKProtocol extends SequenceProtocol {

    private String userId = "";
    private String notifyCode = "";

    @Override
    public String getCommand() {
        return "0004";
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = checkLength("user id", userId, NotificationProtocol.USER_ID_LEN);
    }

    public String getNotifyCode() {
        return notifyCode;
    }

    public void setNotifyCode(String notifyCode) {
        this.notifyCode = checkLength("notify code", notifyCode, NotificationProtocol.NOTIFY_CODE_LEN);
    }

    @Override
    public byte[] getContentData() {
        byte[] command = super.getContentData();
        // The capacity 40 is 32 bytes of user id, 4 of notify code and 4 of sequence; the stream
        // grows if needed.
        ByteArrayOutputStream out = new ByteArrayOutputStream(command.length + 40);
        out.write(command, 0, command.length);
        writeFixed(out, userId, NotificationProtocol.USER_ID_LEN);
        writeFixed(out, notifyCode, NotificationProtocol.NOTIFY_CODE_LEN);
        // The sequence goes last, as the four bytes from ByteUtil.intToBytes.
        out.write(ByteUtil.intToBytes(sequence), 0, 4);
        return out.toByteArray();
    }

    @Override
    protected int parseContent(byte[] data, int offset) {
        // After the 4-byte command, the user id sits at 4–35, the notify code at 36–39 and the
        // sequence at 40–43; the returned 44 is the end of the frame.
        int pos = super.parseContent(data, offset);
        userId = readFixed(data, pos, NotificationProtocol.USER_ID_LEN);
        pos += NotificationProtocol.USER_ID_LEN;
        notifyCode = readFixed(data, pos, NotificationProtocol.NOTIFY_CODE_LEN);
        pos += NotificationProtocol.NOTIFY_CODE_LEN;
        sequence = ByteUtil.bytesToInt(data, pos);
        return pos + 4;
    }
}
