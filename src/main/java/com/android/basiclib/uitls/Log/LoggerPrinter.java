package com.android.basiclib.uitls.Log;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.List;
import java.util.Map;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

/** Printer on android.util.Log: messages are String.format-ed with their args; the last line is kept. */
public class LoggerPrinter implements Printer {
    private final LogConfig mConfig = new LogConfig();
    private volatile String mLastLog = "";

    public LoggerPrinter() {
    }

    @Override
    public LogConfig init() {
        return mConfig;
    }

    private void log(int priority, Throwable t, String message, Object... args) {
        String text = message == null ? "null" : message;
        if (args != null && args.length > 0) {
            try {
                text = String.format(text, args);
            } catch (java.util.IllegalFormatException ignored) {
            }
        }
        if (t != null) text += "\n" + Log.getStackTraceString(t);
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

    @Override
    public void json(String json) {
        String text = json;
        try {
            String s = json == null ? "" : json.trim();
            if (s.startsWith("{")) text = new JSONObject(s).toString(2);
            else if (s.startsWith("[")) text = new JSONArray(s).toString(2);
        } catch (JSONException e) {
            text = "Invalid Json: " + json;
        }
        log(Log.DEBUG, null, text);
    }

    @Override
    public void xml(String xml) {
        String text = xml;
        try {
            Transformer t = TransformerFactory.newInstance().newTransformer();
            t.setOutputProperty(OutputKeys.INDENT, "yes");
            t.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
            StringWriter out = new StringWriter();
            t.transform(new StreamSource(new StringReader(xml)), new StreamResult(out));
            text = out.toString();
        } catch (Exception e) {
            text = "Invalid xml: " + xml;
        }
        log(Log.DEBUG, null, text);
    }

    @Override
    public String getFormatLog() {
        return mLastLog;
    }

    @Override
    public void list(List list) {
        log(Log.DEBUG, null, String.valueOf(list));
    }

    @Override
    public void map(Map map) {
        log(Log.DEBUG, null, String.valueOf(map));
    }
}
