/*
 * Static logging front end over android.util.Log with a fixed tag. Each public method drops empty
 * messages, checks the global switch and a level filter, optionally prefixes caller details,
 * writes to logcat, and queues a timestamped copy to LogWriter when file logging applies. Errors
 * reach the file whenever error file logging is on, even when general file logging is off.
 */
package com.cytavel.basebundle.logger;

import android.text.TextUtils;
import android.util.Log;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日志工具：1、开放log开启开关，2、log中加入当前调用堆栈
 */
public final class Logger {
    public Logger() {
    }

    private static final String TAG = "ytaxi";

    /**
     * Master switch checked by every public method before any output.
     */
    private static boolean enabled = true;

    private static boolean stackTraceEnabled = false;

    private static boolean fileLoggingEnabled;
    /**
     * Starts true, so error and errorTagged write to the file by default.
     */
    private static boolean errorFileLoggingEnabled = true;

    /**
     * SimpleDateFormat is not thread-safe, so each thread gets its own instance, created on its
     * first get.
     */
    private static final ThreadLocal<DateFormat> dateFormat = new ThreadLocal<DateFormat>() {
        protected DateFormat createFormat() {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault());
        }

        protected DateFormat initialValue() {
            return this.createFormat();
        }
    };

    private static synchronized String formatTimestamp(Date date) {
        return dateFormat.get().format(date);
    }


    public static void debug(String message) {
        debugTagged(TAG, message);
    }

    public static void debugTagged(String subTag, String message) {
        // Null or empty messages are skipped entirely, before the switch or the level check.
        if (TextUtils.isEmpty(message)) {
            return;
        }
        if (enabled && isLoggable(Log.DEBUG)) {
            message = formatMessage(message);

            Log.d(resolveTag(subTag), message);
            // Debug, warn, info and verbose write to the file only after setFileLogging(true) has
            // been called.
            if (fileLoggingEnabled) {
                writeToFile(subTag, message, null);
            }
        }
    }

    public static void d(String subTag, String message) {
        debugTagged(subTag, message);
    }

    public static void debugWithThrowable(String subTag, String message, Throwable throwable) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        if (enabled && isLoggable(Log.DEBUG)) {
            message = formatMessage(message);
            Log.d(resolveTag(subTag), message, throwable);
            if (fileLoggingEnabled) {
                writeToFile(subTag, message, throwable);
            }
        }
    }

    public static void errorTagged(String subTag, String message, Throwable throwable) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        if (enabled && isLoggable(Log.ERROR)) {
            message = formatMessage(message);
            Log.e(resolveTag(subTag), message, throwable);
            // Unlike the other levels, errors go to the file if either flag is set.
            if (fileLoggingEnabled || errorFileLoggingEnabled) {
                writeToFile(subTag, message, throwable);
            }
        }
    }

    public static void error(String subTag, String message) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        if (enabled && isLoggable(Log.ERROR)) {
            message = formatMessage(message);
            Log.e(resolveTag(subTag), message);
            if (fileLoggingEnabled || errorFileLoggingEnabled) {
                writeToFile(subTag, message, null);
            }
        }
    }

    public static void errorWithThrowable(String message, Throwable throwable) {
        errorTagged(TAG, message, throwable);
    }


    public static void warn(String subTag, String message) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        if (enabled && isLoggable(Log.WARN)) {
            message = formatMessage(message);
            Log.w(resolveTag(subTag), message);
            if (fileLoggingEnabled) {
                writeToFile(subTag, message, null);
            }
        }
    }

    public static void info(String subTag, String message) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        if (enabled && isLoggable(Log.INFO)) {
            message = formatMessage(message);
            Log.i(resolveTag(subTag), message);
            if (fileLoggingEnabled) {
                writeToFile(subTag, message, null);
            }
        }
    }

    public static void setEnabled(boolean Enabled) {
        enabled = Enabled;
    }

    public static void setFileLogging(boolean enable) {
        fileLoggingEnabled = enable;
    }


    public static void verbose(String subTag, String message) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        // isLoggable accepts only priorities at or above DEBUG, and Log.VERBOSE is lower, so this
        // branch never logs.
        if (enabled && isLoggable(Log.VERBOSE)) {
            message = formatMessage(message);
            Log.v(resolveTag(subTag), message);
            if (fileLoggingEnabled) {
                writeToFile(subTag, message, null);
            }
        }
    }


    private static void writeToFile(String subTag, String message, Throwable throwable) {
        Date now = new Date();
        String timestamp = formatTimestamp(now);
        // Each entry is the timestamp, sub tag and message separated by seven spaces; a throwable
        // adds two more entries with the same timestamp, holding its localized message and its
        // stack trace.
        LogWriter.getInstance().enqueue(timestamp + "       " + subTag + "       " + message + "\n");
        if (throwable != null) {
            LogWriter.getInstance().enqueue(timestamp + "       " + throwable.getLocalizedMessage()+"\n");
            LogWriter.getInstance().enqueue(timestamp + "       " + Log.getStackTraceString(throwable)+"\n");
        }
    }

    private static boolean isLoggable(int priority) {
        // Passes DEBUG, INFO, WARN, ERROR and ASSERT, whose Log constants are 3 to 7; VERBOSE,
        // which is 2, fails.
        return priority >= Log.DEBUG;
    }

    /**
     * 为每次打印增加统一的标签
     */
    private static String resolveTag(String subTag) {
        // Both branches give the fixed tag, so all logcat entries share it; the sub tag appears
        // only in the file copy.
        if (TextUtils.isEmpty(subTag))
            return TAG;
        else {
            return TAG;
        }
    }

    private static String formatMessage(String message) {
        if (!stackTraceEnabled) {
            return message;
        }

        // 获取打印该log的堆栈
        StackTraceElement element = Thread.currentThread().getStackTrace()[4];
        // The frame at index 4 is counted from this call, so which caller it names depends on how
        // many logger methods lie in between; debug adds one more frame than info.
        return "[ " + Thread.currentThread().getName() + ": " + element.getFileName() + ": " + element.getLineNumber()
                + ": " + element.getMethodName() + "() ] _____ " + message;
    }
}
