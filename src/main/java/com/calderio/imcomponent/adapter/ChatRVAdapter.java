/*
 * RecyclerView adapter over a caller-owned Message list. Each item is bound into one layout that
 * holds a left row, a right row and a centered tip line. Each message draws its own content into
 * the chosen bubble through showContent. Avatars and sender names come from two URL fields and a
 * profile map filled by the caller. Menu choices reach OnItemClickListener as adapter positions.
 */
package com.calderio.imcomponent.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.basiclib.engine.GlideImageEngine;
import com.android.basiclib.uitls.CheckUtil;
import com.calderio.imcomponent.R;
import com.calderio.imcomponent.message.FileMessage;
import com.calderio.imcomponent.message.ImageMessage;
import com.calderio.imcomponent.message.Message;
import com.calderio.imcomponent.message.TextMessage;
import com.calderio.imcomponent.message.VideoMessage;
import com.tencent.imsdk.TIMUserProfile;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 聊天消息列表：自己的消息在右，对方的在左；长按气泡弹出操作菜单
 */
public class ChatRVAdapter extends RecyclerView.Adapter<ChatRVAdapter.ViewHolder> {

    /**
     * Each method receives the position of the message the menu was opened on; performing the
     * copy, delete, save, recall or resend is left entirely to the implementer.
     */
    public interface OnItemClickListener {
        void onItemMenuCopy(int position);

        void onItemMenuDelete(int position);

        void onItemMenuSave(int position);

        void onItemMenuRecall(int position);

        void onItemMenuResend(int position);
    }

    /**
     * These are the menu item ids. The switch in showMenu sends any unmatched id to resend, so a
     * new id needs its own case.
     */
    private static final int MENU_COPY = 1, MENU_DELETE = 2, MENU_SAVE = 3, MENU_RECALL = 4, MENU_RESEND = 5;

    private final Activity mActivity;
    /**
     * The list is held by reference, not copied, so changes the caller makes show up only after it
     * notifies the adapter.
     */
    private final List<Message> mDatas;
    /**
     * When true, the left avatar uses mOtherAvatar and the sender name is hidden; when false, both
     * come from mGroupProfiles.
     */
    private final boolean isC2C;
    private OnItemClickListener mListener;
    private String mSelfAvatar = "";
    private String mOtherAvatar = "";
    /**
     * Keyed by sender account; entries accumulate across setGroupProfiles calls and are never
     * removed.
     */
    private final Map<String, TIMUserProfile> mGroupProfiles = new HashMap<>();

    public ChatRVAdapter(Activity activity, List<Message> datas, boolean isC2C) {
        mActivity = activity;
        mDatas = datas;
        this.isC2C = isC2C;
    }

    public void setOnItenClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    public void setSelfAvatar(String url) {
        mSelfAvatar = url;
    }

    public void setOtherAvatar(String url) {
        mOtherAvatar = url;
    }

    /**
     * Copies the entries: the caller clears its map right after this call.
     */
    public void setGroupProfiles(Map<String, TIMUserProfile> profiles) {
        // putAll replaces profiles for senders already present and keeps senders the new map
        // lacks.
        mGroupProfiles.putAll(profiles);
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mActivity).inflate(R.layout.item_chat_message, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Message message = mDatas.get(position);
        holder.tvTime.setVisibility(message.hasTime() ? View.VISIBLE : View.GONE);
        holder.tvTime.setText(formatTime(message.getMessage().timestamp(), "yyyy-MM-dd HH:mm"));
        holder.tvDesc.setVisibility(CheckUtil.isEmpty(message.getDesc()) ? View.GONE : View.VISIBLE);
        holder.tvDesc.setText(message.getDesc());
        boolean self = message.isSelf();
        // A recalled message collapses to the tip line: both rows are hidden and binding stops
        // here, so no content, avatar or long-press menu is set up.
        if (message.isRevoked()) {
            holder.tvTip.setVisibility(View.VISIBLE);
            holder.tvTip.setText(self ? mActivity.getString(R.string.chat_revoked_self)
                    : mActivity.getString(R.string.chat_revoked_other, senderName(message)));
            holder.llLeft.setVisibility(View.GONE);
            holder.llRight.setVisibility(View.GONE);
            return;
        }
        // Each visibility below is set on both branches, because a recycled holder may last have
        // shown a recalled message or the opposite side.
        holder.tvTip.setVisibility(View.GONE);
        holder.llLeft.setVisibility(self ? View.GONE : View.VISIBLE);
        holder.llRight.setVisibility(self ? View.VISIBLE : View.GONE);
        ViewGroup bubble = self ? holder.flRightBubble : holder.flLeftBubble;
        // This removes a recycled holder's previous content before the message draws into the
        // bubble.
        bubble.removeAllViews();
        message.showContent(bubble, mActivity);
        // The position is read at press time rather than captured from binding, because items may
        // have moved since.
        View.OnLongClickListener longClick = v -> {
            showMenu(v, holder.getAdapterPosition());
            return true;
        };
        bubble.setOnLongClickListener(longClick);
        // The listener also goes on each direct child, so long presses on child views open the
        // menu too; deeper descendants are not covered.
        for (int i = 0; i < bubble.getChildCount(); i++) {
            bubble.getChildAt(i).setOnLongClickListener(longClick);
        }
        if (self) {
            GlideImageEngine.get().imageLoad(holder.ivRightAvatar, mSelfAvatar, R.drawable.im_default_head);
            holder.pbSending.setVisibility(message.isSending() ? View.VISIBLE : View.GONE);
            holder.tvError.setVisibility(message.isSendFail() ? View.VISIBLE : View.GONE);
        } else {
            // In a group chat, a sender missing from the profile map is given an empty avatar URL
            // along with the default head drawable.
            TIMUserProfile profile = mGroupProfiles.get(message.getSender());
            GlideImageEngine.get().imageLoad(holder.ivLeftAvatar, isC2C ? mOtherAvatar : profile == null ? "" : profile.getFaceUrl(), R.drawable.im_default_head);
            holder.tvSender.setVisibility(isC2C ? View.GONE : View.VISIBLE);
            holder.tvSender.setText(senderName(message));
        }
    }

    /**
     * Returns the nickname when a profile with a non-empty one exists, and otherwise the raw
     * sender account; for example, a sender whose profile is not loaded shows as its account.
     */
    private String senderName(Message message) {
        TIMUserProfile profile = mGroupProfiles.get(message.getSender());
        return profile != null && !CheckUtil.isEmpty(profile.getNickName()) ? profile.getNickName() : message.getSender();
    }

    /**
     * Copy for text, save for image/file/video, recall for own sent messages, resend for own failed
     * ones; delete always.
     */
    private void showMenu(View anchor, int position) {
        // Skips the menu when nobody is listening or the holder has no valid position, so the
        // calls below get a real index.
        if (mListener == null || position == RecyclerView.NO_POSITION) {
            return;
        }
        Message message = mDatas.get(position);
        PopupMenu popupMenu = new PopupMenu(mActivity, anchor);
        Menu menu = popupMenu.getMenu();
        if (message instanceof TextMessage) {
            menu.add(0, MENU_COPY, 0, "Copy");
        }
        menu.add(0, MENU_DELETE, 0, "Delete");
        if (message instanceof ImageMessage || message instanceof FileMessage || message instanceof VideoMessage) {
            menu.add(0, MENU_SAVE, 0, "Save");
        }
        // Resend and recall are exclusive: a failed own message offers resend, an own message that
        // is neither failed nor sending offers recall, and one still sending offers neither.
        if (message.isSelf() && message.isSendFail()) {
            menu.add(0, MENU_RESEND, 0, "Resend");
        } else if (message.isSelf() && !message.isSending()) {
            menu.add(0, MENU_RECALL, 0, "Recall");
        }
        // position was captured when the menu opened; if the list changes while the menu is
        // showing, the listener gets that older index.
        popupMenu.setOnMenuItemClickListener(item -> {
            switch (item.getItemId()) {
                case MENU_COPY:
                    mListener.onItemMenuCopy(position);
                    break;
                case MENU_DELETE:
                    mListener.onItemMenuDelete(position);
                    break;
                case MENU_SAVE:
                    mListener.onItemMenuSave(position);
                    break;
                case MENU_RECALL:
                    mListener.onItemMenuRecall(position);
                    break;
                default:
                    mListener.onItemMenuResend(position);
                    break;
            }
            return true;
        });
        popupMenu.show();
    }

    /**
     * "HH:mm" for today, else the other day's pattern; timestamp in seconds. The conversation list uses it too.
     */
    public static String formatTime(long seconds, String otherDayPattern) {
        Date date = new Date(seconds * 1000);
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTime(date);
        // "Same day" means the same year and day of year in the default time zone. For example,
        // 23:59 yesterday and 00:01 today are two minutes apart but use the full pattern.
        boolean today = now.get(Calendar.YEAR) == then.get(Calendar.YEAR)
                && now.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR);
        return new SimpleDateFormat(today ? "HH:mm" : otherDayPattern, Locale.getDefault()).format(date);
    }

    /**
     * Caches the view lookups of one item layout; every holder has both sides' views, and binding
     * toggles which row is visible.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView tvTime, tvTip, tvSender, tvError, tvDesc;
        final View llLeft, llRight, pbSending;
        final ImageView ivLeftAvatar, ivRightAvatar;
        final ViewGroup flLeftBubble, flRightBubble;

        ViewHolder(View itemView) {
            super(itemView);
            tvTime = itemView.findViewById(R.id.tv_chat_time);
            tvTip = itemView.findViewById(R.id.tv_chat_tip);
            tvSender = itemView.findViewById(R.id.tv_chat_sender);
            tvError = itemView.findViewById(R.id.tv_chat_error);
            tvDesc = itemView.findViewById(R.id.tv_chat_desc);
            llLeft = itemView.findViewById(R.id.ll_chat_left);
            llRight = itemView.findViewById(R.id.ll_chat_right);
            pbSending = itemView.findViewById(R.id.pb_chat_sending);
            ivLeftAvatar = itemView.findViewById(R.id.iv_chat_left_avatar);
            ivRightAvatar = itemView.findViewById(R.id.iv_chat_right_avatar);
            flLeftBubble = itemView.findViewById(R.id.fl_chat_left_bubble);
            flRightBubble = itemView.findViewById(R.id.fl_chat_right_bubble);
        }
    }
}
