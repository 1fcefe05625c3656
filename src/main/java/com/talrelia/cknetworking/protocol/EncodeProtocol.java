/*
 * Adds an encoding byte and a compression byte between the command and a subclass's own fields. A
 * subclass that calls super first when writing and when reading gets these two bytes right after
 * the command.
 */
package com.talrelia.cknetworking.protocol;

import java.io.ByteArrayOutputStream;

/**
 * A frame whose body may be encoded: after the command, one byte encoding (1 = encrypted, 0 =
 * plain) and one byte compression (0 = none).
 */
public abstract class EncodeProtocol extends SequenceProtocol {

    protected int encode = 0;
    protected int compression = 0;

    public int getEncode() {
        return encode;
    }

    public void setEncode(int encode) {
        this.encode = encode;
    }

    public int getCompression() {
        return compression;
    }

    public void setCompression(int compression) {
        this.compression = compression;
    }

    @Override
    public byte[] getContentData() {
        byte[] command = super.getContentData();
        ByteArrayOutputStream out = new ByteArrayOutputStream(command.length + 2);
        out.write(command, 0, command.length);
        // Only the low 8 bits of each value are written, so a value above 255 wraps.
        out.write(encode);
        out.write(compression);
        return out.toByteArray();
    }

    @Override
    protected int parseContent(byte[] data, int offset) {
        int pos = super.parseContent(data, offset);
        // Masking with 0xff reads each byte as 0 to 255 rather than as a negative number.
        encode = data[pos] & 0xff;
        compression = data[pos + 1] & 0xff;
        return pos + 2;
    }
}
