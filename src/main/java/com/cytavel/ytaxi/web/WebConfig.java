/*
 * Holds process-wide web flags; debugEnabled turns on WebView content debugging.
 */
package com.cytavel.ytaxi.web;

public class WebConfig {
    private static boolean internalFlag = false;

    public static boolean debugEnabled = false;

    public static String userAgent;
}
