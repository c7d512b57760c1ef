package com.mibevo.neomobile.logging;

import android.util.Log;

import app.logging.Logger2;
import app.utils.LogLevel2;

/**
 * The old screens' logger: each call hands the message on to the app's one logger, Logger2, at
 * its level (verbose goes to android.util.Log directly, as LogLevel2 has no verbose level).
 */
public final class Logger {

    private Logger() {
    }

    public static void debug(String tag, String message) {
        Logger2.log(tag, LogLevel2.Debug, message);
    }

    public static void d(String tag, String message) {
        debug(tag, message);
    }

    public static void log(String tag, String message) {
        debug(tag, message);
    }

    public static void info(String tag, String message) {
        Logger2.log(tag, LogLevel2.Info, message);
    }

    public static void verbose(String tag, String message) {
        Log.v(tag, message);
    }

    public static void warn(String tag, String message) {
        Logger2.log(tag, LogLevel2.Warning, message);
    }

    public static void error(String tag, String message) {
        Logger2.log(tag, LogLevel2.Error, message);
    }

    public static void logException(String tag, Throwable throwable) {
        Logger2.log(tag, LogLevel2.Error, Log.getStackTraceString(throwable));
    }
}
