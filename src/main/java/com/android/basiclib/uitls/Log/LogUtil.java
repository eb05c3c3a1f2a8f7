/*
 * Static logging facade: every call forwards unchanged to a single LoggerPrinter created when the
 * class loads. Formatting and output therefore live in that printer, and init() hands back its
 * LogConfig so callers can adjust settings before or while logging.
 */
package com.android.basiclib.uitls.Log;

import java.util.List;
import java.util.Map;

public class LogUtil {

    /**
     * Shared by every static method below, so any settings made through init() apply to all later
     * calls.
     */
    private static final Printer printer = new LoggerPrinter();

    public static LogConfig init() {
        return printer.init();
    }

    public static void d(String message, Object... args) {
        printer.d(message, args);
    }

    public static void e(String message, Object... args) {
        // Passes null as the throwable, so this overload and the one below reach the same printer
        // method.
        printer.e(null, message, args);
    }

    public static void e(Throwable throwable, String message, Object... args) {
        printer.e(throwable, message, args);
    }

    public static void i(String message, Object... args) {
        printer.i(message, args);
    }

    public static void v(String message, Object... args) {
        printer.v(message, args);
    }

    public static void w(String message, Object... args) {
        printer.w(message, args);
    }

    public static void wtf(String message, Object... args) {
        printer.wtf(message, args);
    }

    /**
     * 格式化json,Formats the json content and print it
     *
     * @param json the json content
     */
    public static void json(String json) {
        printer.json(json);
    }

    /**
     * 格式化xml,Formats the xml content and print it
     *
     * @param xml the xml content
     */
    public static void xml(String xml) {
        printer.xml(xml);
    }

    public static void list(List list) {
        printer.list(list);
    }

    public static void map(Map map) {
        printer.map(map);
    }

    public static String getFormatLog() {
        return printer.getFormatLog();
    }
}
