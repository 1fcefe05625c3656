/*
 * Converts ints and longs to and from big-endian bytes, most significant byte first, so 0x01020304
 * becomes {1, 2, 3, 4}.
 */
package com.talrelia.cknetworking.utils;

/**
 * Big-endian conversions between numbers and bytes, as the long connection writes them.
 */
public final class ByteUtil {

    private ByteUtil() {
    }

    public static byte[] intToBytes(int value) {
        return new byte[]{
                (byte) (value >>> 24), (byte) (value >>> 16), (byte) (value >>> 8), (byte) value};
    }

    public static int bytesToInt(byte[] data, int offset) {
        // Masking each byte with 0xff stops sign extension; without it 0x80 would read as -128 and
        // set every high bit. The array needs offset + 3 in range.
        return ((data[offset] & 0xff) << 24) | ((data[offset + 1] & 0xff) << 16)
                | ((data[offset + 2] & 0xff) << 8) | (data[offset + 3] & 0xff);
    }

    public static byte[] longToBytes(long value) {
        byte[] bytes = new byte[8];
        // Fills from index 7 down, shifting right unsigned, so the low byte lands last; reading
        // needs offset + 7 in range.
        for (int i = 7; i >= 0; i--) {
            bytes[i] = (byte) value;
            value >>>= 8;
        }
        return bytes;
    }

    public static long bytesToLong(byte[] data, int offset) {
        long value = 0;
        for (int i = 0; i < 8; i++) {
            value = (value << 8) | (data[offset + i] & 0xff);
        }
        return value;
    }
}
