/*
 * Converts a response frame to and from bytes. Service code, sequence, response code and body
 * follow the two encoding bytes of EncodeProtocol. The body is kept exactly as carried, and
 * nothing here decrypts it.
 */
package com.talrelia.cknetworking.protocol;

import com.talrelia.cknetworking.utils.ByteUtil;

import java.io.ByteArrayOutputStream;

/**
 * 0002: command, encode 1, compression 1, service code 6, sequence 4, response code 4, body.
 * Response code 0: the request was handled and the body is encoded as the request was; any other
 * code: the server could not handle it and the body is plain text.
 */
public class ResponseProtocol extends EncodeProtocol {

    private String serviceCode = "";
    private int responseCode;
    private String body = "";

    @Override
    public String getCommand() {
        return "0002";
    }

    public String getServiceCode() {
        return serviceCode;
    }

    public void setServiceCode(String serviceCode) {
        this.serviceCode = checkLength("service code", serviceCode, RequestProtocol.SERVICE_CODE_LEN);
    }

    public int getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    @Override
    public byte[] getContentData() {
        byte[] head = super.getContentData();
        ByteArrayOutputStream out = new ByteArrayOutputStream(256);
        out.write(head, 0, head.length);
        // The service code width comes from RequestProtocol, so requests and responses share it.
        writeFixed(out, serviceCode, RequestProtocol.SERVICE_CODE_LEN);
        out.write(ByteUtil.intToBytes(sequence), 0, 4);
        // The sequence and then the response code, four bytes each, come before the body, which
        // has no length prefix and runs to the end of the frame.
        out.write(ByteUtil.intToBytes(responseCode), 0, 4);
        byte[] bodyBytes = body.getBytes(CHARSET);
        out.write(bodyBytes, 0, bodyBytes.length);
        return out.toByteArray();
    }

    @Override
    protected int parseContent(byte[] data, int offset) {
        // With the 6-byte service code: command 0–3, encode 4, compression 5, service code 6–11,
        // sequence 12–15, response code 16–19 and body from 20 to the end.
        int pos = super.parseContent(data, offset);
        serviceCode = readFixed(data, pos, RequestProtocol.SERVICE_CODE_LEN);
        pos += RequestProtocol.SERVICE_CODE_LEN;
        sequence = ByteUtil.bytesToInt(data, pos);
        responseCode = ByteUtil.bytesToInt(data, pos + 4);
        pos += 8;
        body = new String(data, pos, data.length - pos, CHARSET);
        return data.length;
    }
}
