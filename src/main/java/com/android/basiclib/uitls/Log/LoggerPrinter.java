/*
 * Sends log calls of every level through one private log method. That method formats the message,
 * adds any stack trace, remembers the result and prints it to logcat. The LogConfig returned by
 * init is the live object, so changes to its tag or enabled flag apply from the next call on.
 */
package com.android.basiclib.uitls.Log;

import android.util.Log;

import java.util.List;
import java.util.Map;

/** Printer on android.util.Log: messages are String.format-ed with their args; the last line is kept. */
public class LoggerPrinter implements Printer {
    private final LogConfig mConfig = new LogConfig();
    /**
     * volatile lets getFormatLog on another thread see the text written most recently.
     */
    private volatile String mLastLog = "";

    public LoggerPrinter() {
    }

    @Override
    public LogConfig init() {
        return mConfig;
    }

    private void log(int priority, Throwable t, String message, Object... args) {
        // A null message is logged as the text "null" and does not fail.
        String text = message == null ? "null" : message;
        // Formatting happens only when args are given, so a message with "%" and no args is
        // printed as written.
        if (args != null && args.length > 0) {
            try {
                // A mismatched format keeps the raw text: "n=%d" with "x" throws
                // IllegalFormatConversionException, which is an IllegalFormatException, and the
                // message stays "n=%d".
                text = String.format(text, args);
            } catch (java.util.IllegalFormatException ignored) {
            }
        }
        if (t != null) text += "\n" + Log.getStackTraceString(t);
        // The last text is recorded even when logging is disabled.
        mLastLog = text;
        if (mConfig.enabled) Log.println(priority, mConfig.tag, text);
    }

    @Override
    public void d(String message, Object... args) {
        log(Log.DEBUG, null, message, args);
    }

    @Override
    public void e(Throwable throwable, String message, Object... args) {
        log(Log.ERROR, throwable, message, args);
    }

    @Override
    public void e(String message, Object... args) {
        log(Log.ERROR, null, message, args);
    }

    @Override
    public void w(String message, Object... args) {
        log(Log.WARN, null, message, args);
    }

    @Override
    public void i(String message, Object... args) {
        log(Log.INFO, null, message, args);
    }

    @Override
    public void v(String message, Object... args) {
        log(Log.VERBOSE, null, message, args);
    }

    @Override
    public void wtf(String message, Object... args) {
        log(Log.ASSERT, null, message, args);
    }

    /** Printed as given: nothing in the app logs json or xml. */
    @Override
    public void json(String json) {
        // Passing no args means braces or "%" in the payload never go through String.format.
        log(Log.DEBUG, null, json);
    }

    @Override
    public void xml(String xml) {
        log(Log.DEBUG, null, xml);
    }

    @Override
    public String getFormatLog() {
        return mLastLog;
    }

    @Override
    public void list(List list) {
        // String.valueOf turns a null list into "null" instead of throwing.
        log(Log.DEBUG, null, String.valueOf(list));
    }

    @Override
    public void map(Map map) {
        log(Log.DEBUG, null, String.valueOf(map));
    }
}
