package com.velvafen.common.library;

/**
 * Messages passed to info or debug are discarded, whatever the tag.
 */
public class Logger {
    private static String tag = null;
    private static Object lock = new Object();

    // Logging is disabled: both methods do nothing.
    public static void info(String tag, String msg) {
    }

    public static void debug(String tag, String msg) {
    }
}
