/*
 * Shows the conversation list and keeps it current from a ConversationPresenter, which calls back
 * through the ConversationView methods here. conversationList is the one list the adapter draws.
 * initView rebuilds it from the SDK, updateMessage moves a single conversation, and
 * removeConversation and the delete dialog drop entries. Every change ends in refresh, which
 * sorts, redraws and posts the unread total. The presenter is detached from the IM events in
 * onDestroyView, after which adapter is null and refresh does nothing.
 */
package com.calderio.imcomponent.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.basiclib.uitls.CheckUtil;
import com.calderio.cs_cptserver.widget.CustomDialog;
import com.calderio.cs_router.YYRouterService;
import com.calderio.imcomponent.R;
import com.calderio.imcomponent.adapter.ChatRVAdapter;
import com.calderio.imcomponent.bean.GroupIdName;
import com.calderio.imcomponent.event.GroupEvent;
import com.calderio.imcomponent.event.MessageEvent;
import com.calderio.imcomponent.event.RefreshEvent;
import com.calderio.imcomponent.message.CustomMessage;
import com.calderio.imcomponent.message.Message;
import com.calderio.imcomponent.message.MessageFactory;
import com.calderio.imcomponent.mvp.model.NomalConversation;
import com.calderio.imcomponent.mvp.presenter.ConversationPresenter;
import com.calderio.imcomponent.mvp.view.ConversationView;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * 会话列表。参数"type"为"hide"时（独立的会话页）隐藏标题栏上的员工入口。
 * 每次刷新都会发送未读总数"event_im_unread_num"（Long）。
 */
public class ConversationFragment extends Fragment implements ConversationView {

    /**
     * Backing list for the adapter. It is final and changed in place, so the adapter always reads
     * the current contents.
     */
    private final List<NomalConversation> conversationList = new ArrayList<>();
    private ConversationPresenter presenter;
    private ConversationAdapter adapter;
    /**
     * Shown only while the list is empty; set in onCreateView and read in refresh.
     */
    private TextView tvEmpty;

    public ConversationFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_conversation, container, false);
        String type = getArguments() == null ? null : getArguments().getString("type");
        // Any other value, or no arguments at all, leaves the action row visible.
        view.findViewById(R.id.ll_conversation_actions).setVisibility("hide".equals(type) ? View.GONE : View.VISIBLE);
        view.findViewById(R.id.tv_conversation_staff).setOnClickListener(v -> {
            // Each tap checks mainService, so a missing route does nothing instead of failing.
            if (YYRouterService.mainService != null) {
                YYRouterService.mainService.startStaffListActivity();
            }
        });
        view.findViewById(R.id.tv_conversation_employee).setOnClickListener(v -> {
            if (YYRouterService.mainService != null) {
                YYRouterService.mainService.startEmployeeListActivity();
            }
        });
        tvEmpty = view.findViewById(R.id.tv_conversation_empty);
        RecyclerView recyclerView = view.findViewById(R.id.rv_conversation);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new ConversationAdapter();
        recyclerView.setAdapter(adapter);
        // Created after adapter and tvEmpty are set, because its callbacks end in refresh, which
        // reads both.
        presenter = new ConversationPresenter(this);
        presenter.getConversation();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws on every return to the screen and reposts the unread total.
        refresh();
    }

    /**
     * The presenter observes the IM events from its constructor; it stops here with the view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        MessageEvent.getInstance().deleteObserver(presenter);
        RefreshEvent.getInstance().deleteObserver(presenter);
        GroupEvent.getInstance().deleteObserver(presenter);
        // With adapter null, refresh returns early, so callbacks that arrive after the view is
        // gone leave the views alone.
        adapter = null;
    }

    /**
     * Lists the one-to-one and group conversations (each keeping the last message it showed, as
     * group tips give none), then asks for each one's last message.
     */
    @Override
    public void initView(List<TIMConversation> list) {
        // Copy of the previous entries, so their last messages can be carried over after the list
        // is cleared.
        List<NomalConversation> old = new ArrayList<>(conversationList);
        conversationList.clear();
        for (TIMConversation item : list) {
            // System and all other conversation types are left out.
            if (item.getType() == TIMConversationType.C2C || item.getType() == TIMConversationType.Group) {
                NomalConversation conversation = new NomalConversation(item);
                // Matching uses NomalConversation.equals; indexOf then finds the same old entry
                // that contains matched.
                if (old.contains(conversation)) {
                    conversation.setLastMessage(old.get(old.indexOf(conversation)).getLastMessage());
                }
                conversationList.add(conversation);
            }
        }
        // The list is drawn at once with the carried-over last messages, and getLastMessage then
        // asks the presenter for fresh ones.
        refresh();
        presenter.getLastMessage(list);
    }

    /**
     * Moves the message's conversation (added when new) to its place by time with the message as
     * its last line. Control messages such as "typing" do not change the list.
     */
    @Override
    public void updateMessage(TIMMessage message, boolean isRead) {
        // Null only redraws, without touching the list.
        if (message == null) {
            refresh();
            return;
        }
        TIMConversation timConversation = message.getConversation();
        if (timConversation == null || timConversation.getType() == TIMConversationType.System) {
            return;
        }
        Message lastMessage = MessageFactory.getMessage(message);
        // A CustomMessage returns here. A null from the factory (a type the chat does not show)
        // still moves the conversation but keeps its old last message.
        if (lastMessage instanceof CustomMessage) {
            return;
        }
        // A fresh entry is used when the conversation is not listed yet. When it is listed, the
        // existing entry takes its place so its state is kept.
        NomalConversation conversation = new NomalConversation(timConversation);
        Iterator<NomalConversation> iterator = conversationList.iterator();
        while (iterator.hasNext()) {
            NomalConversation item = iterator.next();
            if (conversation.equals(item)) {
                conversation = item;
                // The entry is removed so it is added back exactly once below; break ends the
                // search at the first match.
                iterator.remove();
                break;
            }
        }
        if (lastMessage != null) {
            conversation.setLastMessage(lastMessage);
        }
        // Appended at the end; the sort in refresh decides its real position.
        conversationList.add(conversation);
        refresh();
    }

    @Override
    public void updateAll(List<TIMConversation> list) {
        // A full update is handled as a fresh load, which keeps last messages through initView.
        initView(list);
    }

    @Override
    public void removeConversation(GroupIdName groupIdName) {
        Iterator<NomalConversation> iterator = conversationList.iterator();
        while (iterator.hasNext()) {
            NomalConversation item = iterator.next();
            // Every group entry with that id is removed. iterator.remove keeps the scan valid
            // while several are removed.
            if (item.getType() == TIMConversationType.Group && item.getIdentify().equals(groupIdName.groupId)) {
                iterator.remove();
            }
        }
        refresh();
    }

    /**
     * A new or renamed group: the names come from the SDK, so the list is loaded again.
     */
    @Override
    public void updateGroupInfo(GroupIdName groupIdName) {
        presenter.getConversation();
    }

    /**
     * Sorts by time, redraws and posts the total unread count.
     */
    @Override
    public void refresh() {
        if (adapter == null) {
            return;
        }
        // Sorting happens here, so callers can add entries anywhere; the order comes from
        // NomalConversation's compareTo.
        Collections.sort(conversationList);
        adapter.notifyDataSetChanged();
        tvEmpty.setVisibility(conversationList.isEmpty() ? View.VISIBLE : View.GONE);
        // Summed as a long over all listed entries, so 3 and 150 give 153, and posted on every
        // refresh even when unchanged. The 99+ cap applies only to each row's badge.
        long unread = 0;
        for (NomalConversation conversation : conversationList) {
            unread += conversation.getUnreadNum();
        }
        LiveEventBus.get().with("event_im_unread_num").post(unread);
    }

    private void confirmDelete(int position) {
        // getAdapterPosition returns NO_POSITION (-1) while the item is being removed or laid out
        // again, and the fragment may be detached; either case ends here.
        if (position < 0 || position >= conversationList.size() || getActivity() == null) {
            return;
        }
        // The entry is captured now, so the dialog removes this object even if the list is
        // re-sorted before Yes is pressed.
        NomalConversation conversation = conversationList.get(position);
        CustomDialog dialog = new CustomDialog(getActivity());
        dialog.setTitle("Alert").setMessage("Delete this conversation?").setCanceledOnTouchOutside(true)
                .setNegativeButton("No", v -> dialog.dismiss())
                .setPositiveButton("Yes", v -> {
                    dialog.dismiss();
                    // The row disappears only when the presenter reports the delete succeeded;
                    // otherwise the dialog just closes.
                    if (presenter.delConversation(conversation.getType(), conversation.getIdentify())) {
                        conversationList.remove(conversation);
                        refresh();
                    }
                }).show();
    }

    /**
     * "HH:mm" for today, else "yyyy-MM-dd"; empty without a message.
     */
    private static String formatTime(long seconds) {
        // Zero or negative means the conversation has no last message and gives an empty time.
        return seconds <= 0 ? "" : ChatRVAdapter.formatTime(seconds, "yyyy-MM-dd");
    }

    private class ConversationAdapter extends RecyclerView.Adapter<ConversationAdapter.ViewHolder> {

        @Override
        public int getItemCount() {
            return conversationList.size();
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_conversation, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            NomalConversation conversation = conversationList.get(position);
            // Falls back to the identifier when the name is empty.
            holder.tvName.setText(CheckUtil.isEmpty(conversation.getName()) ? conversation.getIdentify() : conversation.getName());
            holder.tvMessage.setText(conversation.getLastMessageSummary());
            holder.tvTime.setText(formatTime(conversation.getLastMessageTime()));
            long unread = conversation.getUnreadNum();
            holder.tvUnread.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
            // Hidden at 0; 150 unread shows "99+" and 42 shows "42".
            holder.tvUnread.setText(unread > 99 ? "99+" : String.valueOf(unread));
            holder.ivAvatar.setImageResource(conversation.getAvatar()); // getFaceUrl() is always empty
            // Listeners are set on every bind so they capture this row's conversation, not the one
            // the recycled view showed before.
            holder.itemView.setOnClickListener(v -> conversation.navToDetail(v.getContext()));
            holder.itemView.setOnLongClickListener(v -> {
                // The position is read at long-press time, since the list may have been re-sorted
                // after binding. Returning true consumes the press so no click follows.
                confirmDelete(holder.getAdapterPosition());
                return true;
            });
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            final ImageView ivAvatar;
            final TextView tvName, tvMessage, tvTime, tvUnread;

            ViewHolder(View itemView) {
                super(itemView);
                ivAvatar = itemView.findViewById(R.id.iv_conversation_avatar);
                tvName = itemView.findViewById(R.id.tv_conversation_name);
                tvMessage = itemView.findViewById(R.id.tv_conversation_message);
                tvTime = itemView.findViewById(R.id.tv_conversation_time);
                tvUnread = itemView.findViewById(R.id.tv_conversation_unread);
            }
        }
    }
}
