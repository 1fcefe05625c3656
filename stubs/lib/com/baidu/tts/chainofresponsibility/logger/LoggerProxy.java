// Stand-in for the Baidu speech SDK's logger switch (com.baidu.tts.chainofresponsibility.logger).
package com.baidu.tts.chainofresponsibility.logger;

public class LoggerProxy {
    private static boolean printable;

    public static void printable(boolean enable) {
        printable = enable;
    }
}
