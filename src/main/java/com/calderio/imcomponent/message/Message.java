/*
 * Base for the chat message wrappers: each subclass holds one TIMMessage in the protected field
 * and renders, summarises and saves it. This class answers the shared questions of sender, send
 * status, revoke state and whether a time header is shown. setHasTime must be called with the
 * preceding message before hasTime is read. Subclasses that save files go through the static
 * saveFile.
 */
package com.calderio.imcomponent.message;

import android.content.Context;
import android.view.ViewGroup;

import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.Log.LogUtil;
import com.android.basiclib.uitls.ToastUtils;
import com.calderio.imcomponent.R;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageStatus;
import com.tencent.imsdk.ext.message.TIMMessageExt;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 消息数据基类：每个子类包装一条TIMMessage，并负责在聊天气泡中显示自己的内容。
 */
public abstract class Message {

    /**
     * A message more than 5 minutes after the one before it gets its own time header.
     */
    private static final long TIME_GAP_SECONDS = 5 * 60;

    /**
     * Set by every subclass constructor, either wrapped or newly built; all methods here read it
     * without a null check.
     */
    protected TIMMessage message;
    private boolean hasTime;
    /**
     * Free text held for callers; nothing in this class reads it.
     */
    private String desc;

    public TIMMessage getMessage() {
        return message;
    }

    /**
     * 显示消息内容：把内容视图加入已清空的气泡容器
     */
    public abstract void showContent(ViewGroup bubble, Context context);

    /**
     * 消息摘要（复制、会话列表最后一条）
     */
    public abstract String getSummary();

    /**
     * 保存消息中的文件（图片、文件、视频）
     */
    public abstract void save();

    /**
     * 从本地存储删除
     */
    public void remove() {
        new TIMMessageExt(message).remove();
    }

    /**
     * Shows a time header for the first message (previous null) or after a gap of more than five
     * minutes from the previous message.
     */
    public void setHasTime(TIMMessage previous) {
        // abs makes the order of the two messages irrelevant. With timestamps in seconds, messages
        // 300 apart get no header and messages 301 apart get one.
        hasTime = previous == null
                || Math.abs(message.timestamp() - previous.timestamp()) > TIME_GAP_SECONDS;
    }

    public boolean hasTime() {
        return hasTime;
    }

    public boolean isSelf() {
        return message.isSelf();
    }

    public String getSender() {
        // Empty string instead of null, so callers can compare or display it directly.
        return message.getSender() == null ? "" : message.getSender();
    }

    public boolean isSending() {
        return message.status() == TIMMessageStatus.Sending;
    }

    public boolean isSendFail() {
        return message.status() == TIMMessageStatus.SendFail;
    }

    public boolean isRevoked() {
        return message.status() == TIMMessageStatus.HasRevoked;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    /**
     * Copies a local file of this message into the app's external files folder (Download), or the
     * internal files folder when there is no external storage, and tells the user where it went.
     */
    protected static void saveFile(String path, String fileName) {
        Context context = CommUtils.getContext();
        if (path == null || !new File(path).exists()) {
            ToastUtils.makeText(context, R.string.chat_file_not_exist);
            return;
        }
        File dir = context.getExternalFilesDir(android.os.Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        // A null fileName falls back to the source's own name. A file already at the target is
        // overwritten, because FileOutputStream truncates it.
        File target = new File(dir, fileName == null ? new File(path).getName() : fileName);
        // try-with-resources closes both streams whether the copy completes or throws.
        try (InputStream in = new FileInputStream(path); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int n;
            // read returns -1 at end of stream and copies up to 8192 bytes per pass. A 20000-byte
            // file goes in three passes of 8192, 8192 and 3616 bytes.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            ToastUtils.makeText(context, context.getString(R.string.chat_save_success, target.getAbsolutePath()));
        } catch (IOException e) {
            LogUtil.e("save message file failed: " + e.getMessage());
            ToastUtils.makeText(context, R.string.chat_save_fail);
        }
    }
}
