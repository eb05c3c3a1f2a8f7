/*
 * Contract for a log backend: level methods take a message with format arguments, and separate
 * methods format JSON, XML, lists and maps. init() returns the LogConfig that governs output.
 */
package com.android.basiclib.uitls.Log;

import java.util.List;
import java.util.Map;

public interface Printer {

    LogConfig init();

    void d(String message, Object... args);

    /**
     * The throwable may be null, because LogUtil.e(String, Object...) calls this with null.
     */
    void e(Throwable throwable, String message, Object... args);

    void e(String message, Object... args);

    void w(String message, Object... args);

    void i(String message, Object... args);

    void v(String message, Object... args);

    void wtf(String message, Object... args);

    void json(String json);

    void xml(String xml);

    String getFormatLog();

    void list(List list);

    void map(Map map);
}
