/*
 * Maps a TIMMessage to the Message subclass that can show it, deciding by the type of its first
 * element only.
 */
package com.calderio.imcomponent.message;

import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMMessage;

/**
 * 消息工厂：按第一个元素的类型生成消息对象
 */
public class MessageFactory {

    private MessageFactory() {
    }

    /**
     * Null for a message without elements and for types the chat does not show (group tips,
     * system and others).
     */
    public static Message getMessage(TIMMessage message) {
        // A null message short-circuits to null before any element is read.
        TIMElem elem = message == null ? null : message.getElement(0);
        if (elem == null) {
            return null;
        }
        switch (elem.getType()) {
            // Face shares TextMessage, which reads every element and renders text and faces
            // together.
            case Text:
            case Face:
                return new TextMessage(message);
            case Image:
                return new ImageMessage(message);
            case Sound:
                return new VoiceMessage(message);
            case Video:
                return new VideoMessage(message);
            case File:
                return new FileMessage(message);
            case Custom:
                return new CustomMessage(message);
            default:
                return null;
        }
    }
}
