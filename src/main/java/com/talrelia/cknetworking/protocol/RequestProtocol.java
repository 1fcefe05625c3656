/*
 * Encodes a client request with command 0001. The bytes from the superclass's getContentData come
 * first. Next come fixed-width text fields for the access token, system code, source, user, client
 * id and service code, plus a 4-byte client version and a 4-byte sequence. A body of any length
 * comes last. The setters enforce each text width so getContentData can write every field at its
 * fixed size, and isNeedGenSequenceAuto returns true to ask for an automatic sequence.
 */
package com.talrelia.cknetworking.protocol;

import com.talrelia.cknetworking.utils.ByteUtil;

import java.io.ByteArrayOutputStream;

/**
 * 构造参数
 */

public class RequestProtocol extends EncodeProtocol {

    /**
     * Setters check these widths in characters, but getContentData writes them in bytes. The two
     * match only when each character encodes to one byte. The fixed part totals 32+2+8+32+20+4+6
     * plus 4 for the sequence, which is 108 bytes.
     */
    public static final int ACCESS_TOKEN_LEN = 32;
    public static final int SYSTEM_CODE_LEN = 2;
    public static final int SOURCE_ID_LEN = 8;
    public static final int USER_ID_LEN = 32;
    public static final int CLIENT_ID_LEN = 20;
    public static final int CLIENT_VERSION_LEN = 4;
    public static final int SERVICE_CODE_LEN = 6;

    /**
     * The empty defaults do not meet the widths, so every fixed-width field must be set before
     * getContentData is called. Writing 32 bytes from an empty array throws
     * IndexOutOfBoundsException.
     */
    protected String accessToken = "";
    protected String systemCode = "";
    protected String sourceID = "";
    protected String userID = "";
    protected String clientID = "";
    protected int clientVersion = 1;
    protected String serviceCode = "";
    protected String body = "";

    @Override
    public String getCommand() {
        return "0001";
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        if (accessToken == null || accessToken.length() != ACCESS_TOKEN_LEN) {
            throw new IllegalArgumentException("access token length must be " + ACCESS_TOKEN_LEN);
        }
        this.accessToken = accessToken;
    }

    public String getSystemCode() {
        return systemCode;
    }

    public void setSystemCode(String systemCode) {
        if (systemCode == null || systemCode.length() != SYSTEM_CODE_LEN) {
            throw new IllegalArgumentException("system code length must be " + SYSTEM_CODE_LEN);
        }
        this.systemCode = systemCode;
    }

    public String getSourceID() {
        return sourceID;
    }

    public void setSourceID(String sourceID) {
        if (sourceID == null || sourceID.length() != SOURCE_ID_LEN) {
            throw new IllegalArgumentException("source id length must be " + SOURCE_ID_LEN);
        }
        this.sourceID = sourceID;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        if (userID == null || userID.length() != USER_ID_LEN) {
            throw new IllegalArgumentException("user id length must be " + USER_ID_LEN);
        }
        this.userID = userID;
    }

    public String getClientID() {
        return clientID;
    }

    public void setClientID(String clientID) {
        if (clientID == null || clientID.length() != CLIENT_ID_LEN) {
            throw new IllegalArgumentException("client id length must be " + CLIENT_ID_LEN);
        }
        this.clientID = clientID;
    }

    public int getClientVersion() {
        return clientVersion;
    }

    /**
     * No range check: any int is written as 4 bytes.
     */
    public void setClientVersion(int clientVersion) {
        this.clientVersion = clientVersion;
    }

    public String getServiceCode() {
        return serviceCode;
    }

    public void setServiceCode(String serviceCode) {
        if (serviceCode == null || serviceCode.length() != SERVICE_CODE_LEN) {
            throw new IllegalArgumentException("serviceCode is length must be: " + SERVICE_CODE_LEN);
        }
        this.serviceCode = serviceCode;
    }

    public String getBody() {
        return body;
    }

    /**
     * Unlike the other strings, the body has no length or null check. getContentData calls
     * body.getBytes(), so the body must not be null when the request is encoded.
     */
    public void setBody(String body) {
        this.body = body;
    }

    @Override
    public byte[] getContentData() {
        byte[] rawBinary = super.getContentData();
        // 256 is only the starting capacity, and the stream grows for longer bodies.
        int baosSize = 256;
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(baosSize);
        byteArrayOutputStream.write(rawBinary, 0, rawBinary.length);
        // getBytes() uses the platform default charset, which is UTF-8 on Android. A non-ASCII
        // character becomes several bytes, and only the first 32 bytes are written, so the field
        // keeps its width but the text may be cut off.
        byteArrayOutputStream.write(accessToken.getBytes(), 0, ACCESS_TOKEN_LEN);
        byteArrayOutputStream.write(systemCode.getBytes(), 0, SYSTEM_CODE_LEN);
        byteArrayOutputStream.write(sourceID.getBytes(), 0, SOURCE_ID_LEN);
        byteArrayOutputStream.write(userID.getBytes(), 0, USER_ID_LEN);
        byteArrayOutputStream.write(clientID.getBytes(), 0, CLIENT_ID_LEN);
        byteArrayOutputStream.write(ByteUtil.intToBytes(clientVersion), 0, CLIENT_VERSION_LEN);
        byteArrayOutputStream.write(serviceCode.getBytes(), 0, SERVICE_CODE_LEN);
        // sequence is inherited from the superclass. It sits between the service code and the
        // body, so the body starts 108 bytes after the superclass content.
        byteArrayOutputStream.write(ByteUtil.intToBytes(sequence), 0, 4);
        byte[] bodyBytes = body.getBytes();
        byteArrayOutputStream.write(bodyBytes, 0, bodyBytes.length);
        return byteArrayOutputStream.toByteArray();
    }

    @Override
    public boolean isNeedGenSequenceAuto() {
        return true;
    }
}
