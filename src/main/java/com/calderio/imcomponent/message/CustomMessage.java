/*
 * Wraps control messages whose custom element carries an enum name as UTF-8 bytes. The sending
 * constructor writes that name and the receiving one reads it back, so a TYPING message
 * round-trips to TYPING.
 */
package com.calderio.imcomponent.message;

import android.content.Context;
import android.view.ViewGroup;

import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMMessage;

import java.nio.charset.StandardCharsets;

/**
 * 自定义消息：正在输入等控制消息，不在聊天列表中显示
 */
public class CustomMessage extends Message {

    public enum Type {
        TYPING,
        INVALID,
    }

    private Type type;

    /**
     * The cast assumes element 0 is custom, which MessageFactory guarantees. Data that is null, or
     * matches no enum name exactly (case included), leaves INVALID; for example "typing" stays
     * INVALID.
     */
    public CustomMessage(TIMMessage message) {
        this.message = message;
        type = Type.INVALID;
        byte[] data = ((TIMCustomElem) message.getElement(0)).getData();
        if (data != null) {
            String name = new String(data, StandardCharsets.UTF_8);
            for (Type t : Type.values()) {
                if (t.name().equals(name)) {
                    type = t;
                }
            }
        }
    }

    public CustomMessage(Type type) {
        this.type = type;
        message = new TIMMessage();
        TIMCustomElem elem = new TIMCustomElem();
        elem.setData(type.name().getBytes(StandardCharsets.UTF_8));
        elem.setDesc(type.name());
        message.addElement(elem);
    }

    public Type getType() {
        return type;
    }

    /**
     * Draws nothing and summarises as an empty string, since these messages have no visible
     * content.
     */
    @Override
    public void showContent(ViewGroup bubble, Context context) {
    }

    @Override
    public String getSummary() {
        return "";
    }

    @Override
    public void save() {
    }
}
