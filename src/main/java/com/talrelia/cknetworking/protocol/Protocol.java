package com.talrelia.cknetworking.protocol;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;

/**
 * One frame body of the long connection. It starts with a 4-character command:
 * 0000 heartbeat, 0001 request, 0002 response, 0003 notification, 0004 ACK, 0005 register.
 * The 8-byte length in front of it is written by the connection.
 */
public abstract class Protocol {

    public static final int COMMAND_LEN = 4;
    protected static final Charset CHARSET = Charset.forName("UTF-8");

    public abstract String getCommand();

    /**
     * The command of a frame body; data shorter than a command is not a frame.
     */
    public static String parseCommand(byte[] data) {
        if (data.length < COMMAND_LEN) {
            throw new IllegalArgumentException("frame too short: " + data.length);
        }
        return new String(data, 0, COMMAND_LEN, CHARSET);
    }

    /**
     * The frame body, without its length.
     */
    public byte[] getContentData() {
        return getCommand().getBytes(CHARSET);
    }

    /**
     * Reads the fields of a frame body of this command.
     */
    public void parseBinary(byte[] data) {
        parseContent(data, 0);
    }

    /**
     * Reads this level's fields from offset and returns the offset after them.
     */
    protected int parseContent(byte[] data, int offset) {
        String command = new String(data, offset, COMMAND_LEN, CHARSET);
        if (!getCommand().equals(command)) {
            throw new IllegalArgumentException("command " + command + " is not " + getCommand());
        }
        return offset + COMMAND_LEN;
    }

    /**
     * Writes value in exactly len bytes.
     */
    protected static void writeFixed(ByteArrayOutputStream out, String value, int len) {
        out.write(value.getBytes(CHARSET), 0, len);
    }

    protected static String readFixed(byte[] data, int offset, int len) {
        return new String(data, offset, len, CHARSET);
    }

    /**
     * Checks a fixed-width field before it is set.
     */
    protected static String checkLength(String name, String value, int len) {
        if (value == null || value.length() != len) {
            throw new IllegalArgumentException(name + " length must be " + len);
        }
        return value;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{command=" + getCommand() + "}";
    }
}
