/*
 * Holds the settings LoggerPrinter reads on every call; its setters return the same object so
 * calls can chain.
 */
package com.android.basiclib.uitls.Log;

/** LoggerPrinter settings: the log tag and whether anything is logged. */
public class LogConfig {
    /**
     * Package-private so LoggerPrinter reads the fields directly, without getters.
     */
    String tag = "LogUtil";
    boolean enabled = true;

    public LogConfig tag(String tag) {
        this.tag = tag;
        return this;
    }

    public LogConfig enabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }
}
