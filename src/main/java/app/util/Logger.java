package app.util;

import android.util.Log;

/**
 * Writes the app's log lines to Logcat.
 */
public final class Logger {

    private Logger() {
    }

    /**
     * Logs a failure with its stack trace under the given tag.
     */
    public static void logError(String tag, Throwable throwable) {
        Log.e(tag, String.valueOf(throwable.getMessage()), throwable);
    }

    /**
     * Logs a debug message under the given tag.
     */
    public static void debug(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }
}
