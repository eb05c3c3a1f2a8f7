/*
 * Posts a local notification for an incoming message while no activity of the app is started, as
 * reported by Foreground. The raw message is turned into a Message to get its summary and sender.
 * Its conversation supplies the title, the notification id and the extras of an intent that opens
 * IMChatActivity.
 */
package com.calderio.imcomponent.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.calderio.imcomponent.message.Message;
import com.calderio.imcomponent.message.MessageFactory;
import com.calderio.imcomponent.ui.activity.IMChatActivity;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMMessage;

/**
 * 新消息的本地通知
 */
public class PushUtil {

    private static final String CHANNEL_ID = "im_message";
    private static final PushUtil instance = new PushUtil();

    private PushUtil() {
    }

    public static PushUtil getInstance() {
        return instance;
    }

    /**
     * Shows a notification for a message from someone else while the app is in the background; one
     * notification per conversation, replaced by the next message. Tapping it opens the chat.
     */
    public void PushNotify(TIMMessage message) {
        if (message == null || message.isSelf() || Foreground.get().isForeground()) {
            return;
        }
        Message msg = MessageFactory.getMessage(message);
        TIMConversation conversation = message.getConversation();
        if (msg == null || conversation == null || CheckUtil.isEmpty(msg.getSummary())) {
            return;
        }
        Context context = CommUtils.getContext();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Channels exist from Android O on; creating a channel whose id already exists adds no
            // second one, so this can run for every message.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Chat", NotificationManager.IMPORTANCE_DEFAULT));
        }
        // Group conversations use the group name when it is set; otherwise, and for one-to-one
        // chats, the sender becomes the title.
        String title = conversation.getType() == TIMConversationType.Group && !CheckUtil.isEmpty(conversation.getGroupName())
                ? conversation.getGroupName() : msg.getSender();
        Intent intent = new Intent(context, IMChatActivity.class);
        intent.putExtra("identify", conversation.getPeer());
        intent.putExtra("type", conversation.getType());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // FLAG_IMMUTABLE is added only from API 23, where it exists; FLAG_UPDATE_CURRENT refreshes
        // the extras of an existing PendingIntent with the same request code.
        int flags = PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0);
        // The type's string form joined with the peer gives one value per conversation. It serves
        // as both the request code and the notification id, so different conversations get
        // separate tap targets unless their hashes collide.
        int id = (conversation.getType() + conversation.getPeer()).hashCode();
        PendingIntent pendingIntent = PendingIntent.getActivity(context, id, intent, flags);
        manager.notify(id, new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentTitle(title)
                .setContentText(msg.getSummary())
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .build());
    }
}
