/*
 * Writes the register frame as the command plus a 32-byte user id, and reads the server's answer,
 * in which the user id may be absent.
 */
package com.talrelia.cknetworking.protocol;

import java.io.ByteArrayOutputStream;

/**
 * 0005: command + user id (32). The server answers with a 0005 frame (its user id is optional).
 */
public class RegisterProtocol extends Protocol {

    public static final int UID_LEN = 32;

    private String uid = "";

    @Override
    public String getCommand() {
        return "0005";
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = checkLength("uid", uid, UID_LEN);
    }

    @Override
    public byte[] getContentData() {
        byte[] command = super.getContentData();
        ByteArrayOutputStream out = new ByteArrayOutputStream(command.length + UID_LEN);
        out.write(command, 0, command.length);
        writeFixed(out, uid, UID_LEN);
        return out.toByteArray();
    }

    @Override
    protected int parseContent(byte[] data, int offset) {
        int pos = super.parseContent(data, offset);
        // A 4-byte answer holding only the command leaves uid as it was and returns 4; a 36-byte
        // answer reads the uid and returns 36.
        if (data.length >= pos + UID_LEN) {
            uid = readFixed(data, pos, UID_LEN);
            pos += UID_LEN;
        }
        return pos;
    }
}
