/*
 * Callbacks a chat screen implements so its presenter can push single messages or message lists,
 * drafts and revocations, and trigger the send actions for text, images, files, photos, video and
 * voice. Send progress comes through sending, onSendMessageSuccess and onSendMessageFail, the last
 * carrying the SDK error code and description.
 */
package com.calderio.imcomponent.mvp.view;

import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.ext.message.TIMMessageDraft;
import com.tencent.imsdk.ext.message.TIMMessageLocator;

import java.util.List;

/**
 * 聊天视图
 */
public interface ChatView {
    /**
     * 清除所有消息
     */
    void clearAllMessage();

    /**
     * 显示草稿
     */
    void showDraft(TIMMessageDraft draft);

    /**
     * 显示消息
     *
     * @param message 新消息
     */
    void showMessage(TIMMessage message);

    /**
     * 显示消息
     *
     * @param messages 消息列表
     */
    void showMessage(List<TIMMessage> messages);

    /**
     * 显示消息撤回
     */
    void showRevokeMessage(TIMMessageLocator locator);

    /**
     * 发送消息
     */
    void sendText();

    /**
     * 发送图片
     */
    void sendImage();



    void sendFile();

    void sendPhoto();

    void sendVideo(String videoPath);

    void videoAction();

    void sending();

    void onSendMessageSuccess(TIMMessage message);

    void onSendMessageFail(int code, String desc, TIMMessage message);

    void cancelSendVoice();

    void startSendVoice();

    /**
     * Receives the recording's length and the path of its file.
     */
    void endSendVoice(float voiceLength,String voicePath);

}
