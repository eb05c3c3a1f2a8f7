/*
 * Runs one chat screen for a one-to-one or group conversation of the Tencent IM SDK. The peer or
 * group id and the conversation type come from the launching Intent, and the type defaults to C2C.
 * initView builds the ChatPresenter, the input panel and an adapter over the shared messageList,
 * then requests avatars and titles. initListener wires the list, menu and title handlers and then
 * starts the presenter. The presenter calls back through the ChatView methods to append new
 * messages, prepend older pages and report send results, while ChatInput triggers the send
 * methods. Picker and preview results come back through onActivityResult, which turns files into
 * image, file or video messages.
 */
package com.calderio.imcomponent.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.basiclib.base.BaseActivity;
import com.android.basiclib.cache.SPUtils;
import com.android.basiclib.engine.ImageSelectEngine;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.Log.LogUtil;
import com.android.basiclib.uitls.NetWorkUtil;
import com.android.basiclib.uitls.ToastUtils;
import com.calderio.cs_router.YYRouterService;
import com.calderio.imcomponent.R;
import com.calderio.imcomponent.adapter.ChatRVAdapter;
import com.calderio.imcomponent.event.RefreshEvent;
import com.calderio.imcomponent.message.CustomMessage;
import com.calderio.imcomponent.message.FileMessage;
import com.calderio.imcomponent.message.ImageMessage;
import com.calderio.imcomponent.message.Message;
import com.calderio.imcomponent.message.MessageFactory;
import com.calderio.imcomponent.message.TextMessage;
import com.calderio.imcomponent.message.VideoMessage;
import com.calderio.imcomponent.message.VoiceMessage;
import com.calderio.imcomponent.mvp.presenter.ChatPresenter;
import com.calderio.imcomponent.mvp.view.ChatView;
import com.calderio.imcomponent.utils.FileUtil;
import com.calderio.imcomponent.utils.MediaUtil;
import com.calderio.imcomponent.widget.ChatInput;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMGroupManager;
import com.tencent.imsdk.TIMGroupMemberInfo;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageStatus;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.ext.message.TIMMessageDraft;
import com.tencent.imsdk.ext.message.TIMMessageExt;
import com.tencent.imsdk.ext.message.TIMMessageLocator;
import com.yanzhenjie.permission.AndPermission;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * 聊天界面
 */
public class IMChatActivity extends BaseActivity implements ChatView {

    /**
     * Request codes that tell the results handled in onActivityResult apart; each value must stay
     * distinct.
     */
    private final static int IMAGE_STORE = 200;
    private final static int FILE_CODE = 300;
    private final static int IMAGE_PREVIEW = 400;
    private final static int VIDEO_RECORD = 500;

    private RecyclerView mRecyclerView;
    /**
     * Messages in display order, oldest at index 0. The adapter is built over this same list, so
     * every change here must be followed by the matching notify call.
     */
    private List<Message> messageList = new ArrayList<>();
    private ChatInput input;
    private ChatRVAdapter adapter;
    private String identify;
    /**
     * Optional text from the "firstMessage" extra, sent once as soon as the presenter has started.
     */
    private String mFirstMessage;
    private TIMConversationType type;
    private ChatPresenter presenter;
    /**
     * Peer nickname that resetTitle restores after the typing indicator; it stays null until a
     * profile load returns a non-empty nickname.
     */
    private String titleStr;
    private TextView mTv_title;

    /**
     * Created on the thread that builds the activity and used only to schedule resetTitle.
     */
    private Handler handler = new Handler();

    /**
     * Both urls stay empty until a profile request returns a non-empty face url.
     */
    String selfAvatarUrl = "";
    String otherAvatarUrl = "";

    /**
     * Opens the chat without a firstMessage extra; the type travels as a Serializable extra and is
     * read back in initView.
     */
    public static void navToChat(Context context, String identify, TIMConversationType type) {
        Intent intent = new Intent(context, IMChatActivity.class);
        intent.putExtra("identify", identify);
        intent.putExtra("type", type);
        context.startActivity(intent);

    }

    @Override
    protected int getLayoutIdRes() {
        return R.layout.activity_im_chat;
    }

    @Override
    protected void init() {
        // Order matters: initListener uses the presenter, adapter and views that initView creates.
        initView();
        initListener();
    }

    @Override
    protected void startObserve() {
        // Sets the title when a group name is posted on the event bus; observing with this
        // lifecycle owner ties the subscription to the activity, and empty names are ignored.
        LiveEventBus.get()
                .with("event_edit_im_group_name", String.class)
                .observe(this, new Observer<String>() {
                    @Override
                    public void onChanged(String s) {
                        if (!CheckUtil.isEmpty(s)) {
                            mTv_title.setText(s);
                        }
                    }
                });
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initListener() {
        mTv_title.setOnClickListener(v -> {

            // A title tap navigates only when the stored recruiter flag is true.
            boolean isRecruiter = SPUtils.getInstance(mContext).getBoolean("key_is_recruiter", false);

            if (isRecruiter) {
                if (type == TIMConversationType.C2C) {
                    // For C2C, navigation happens only for ids that start with "m", and the rest
                    // of the id is passed on; for example "m42" opens staff detail for "42".
                    if (identify.startsWith("m")) {
                        String substring = identify.substring(1);
                        YYRouterService.mainService.startStaffDetailActivity(substring);
                    }
                } else if (type == TIMConversationType.Group) {
                    GroupDetailActivity.startInstance(identify);
                }
            }

        });

        // Touching the list collapses the input panel. Returning false leaves the touch to the
        // RecyclerView, so scrolling still works.
        mRecyclerView.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                input.setInputMode(ChatInput.InputMode.NONE);
            }

            return false;
        });

        // 添加滑动监听，上拉拉取消息
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NotNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // When the first row is fully visible (the list is at its top), asks for older
                // messages before the oldest loaded one. With an empty list the anchor is null.
                // This can fire on every scroll event while the list stays at the top.
                int position = manager.findFirstCompletelyVisibleItemPosition();
                if (position == 0) {
                    TIMMessage message = null;
                    if (messageList.size() > 0) {
                        message = messageList.get(0).getMessage();
                    }
                    presenter.getMessage(message);
                }
            }
        });

        adapter.setOnItenClickListener(new ChatRVAdapter.OnItemClickListener() {
            @Override
            public void onItemMenuCopy(int position) {
                Message obj = messageList.get(position);
                String content = obj.getSummary();
                ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                if (cmb != null) {
                    cmb.setText(content);
                    ToastUtils.makeText(mActivity, R.string.copy_success);
                }
            }

            @Override
            public void onItemMenuDelete(int position) {
                // The wrapper's remove() runs before the entry leaves the list. The range rebind
                // with payload "abc" refreshes the rows that shifted up.
                messageList.get(position).remove();
                messageList.remove(position);
                adapter.notifyItemRemoved(position);
                // For example, deleting position 2 of 10 rows leaves 9, so positions 2 to 8 (7
                // rows) are rebound.
                adapter.notifyItemRangeChanged(position, messageList.size() - position, "abc");
            }

            @Override
            public void onItemMenuSave(int position) {
                messageList.get(position).save();
            }

            @Override
            public void onItemMenuRecall(int position) {
                Message obj = messageList.get(position);
                presenter.revokeMessage(obj.getMessage());
            }

            // A resend drops the entry here; when the send succeeds, onSendMessageSuccess appends
            // the message again at the end.
            @Override
            public void onItemMenuResend(int position) {
                Message obj = messageList.get(position);
                messageList.remove(obj);
                adapter.notifyItemRemoved(position);
                adapter.notifyItemRangeChanged(position, messageList.size() - position, "abc");
                presenter.sendMessage(obj.getMessage());
            }
        });

        ImageView back = (ImageView) findViewById(R.id.iv_back);
        ImageView more = (ImageView) findViewById(R.id.iv_more);
        back.setOnClickListener(v -> finish());
        more.setVisibility(View.GONE);
        // Starts the presenter once the views and listeners exist; a non-empty firstMessage is
        // then sent once as a text message.
        presenter.start();
        if (!CheckUtil.isEmpty(mFirstMessage)) {
            Message message = new TextMessage(mFirstMessage);
            presenter.sendMessage(message.getMessage());
        }
    }

    private void initView() {
        // 初始化聊天面板
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        identify = getIntent().getStringExtra("identify");
        type = (TIMConversationType) getIntent().getSerializableExtra("type");
        mFirstMessage = getIntent().getStringExtra("firstMessage");

        LogUtil.e("identify=" + identify);
        // Only the type gets a default (C2C); identify is used as read from the extra.
        if (type == null) {
            type = TIMConversationType.C2C;
        }
        presenter = new ChatPresenter(this, identify, type);
        input = findViewById(R.id.input_panel);
        input.setChatView(this);
        // The third argument tells the adapter whether the conversation is one-to-one.
        adapter = new ChatRVAdapter(mActivity, messageList, type == TIMConversationType.C2C);

        mRecyclerView = findViewById(R.id.list);
        mTv_title = findViewById(R.id.tv_title);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setAdapter(adapter);
        // The profile requests are asynchronous; their callbacks update the title and the adapter
        // later.
        getAvatarNameAndTitleFromIM();
    }

    /**
     * 获取名称与标题栏
     */
    private void getAvatarNameAndTitleFromIM() {
        // 获取自己头像
        TIMFriendshipManager.getInstance()
                .getSelfProfile(new TIMValueCallBack<TIMUserProfile>() {
                    @Override
                    public void onError(final int code, final String desc) {
                        LogUtil.e("获取自己的头像失败！！");
                    }

                    @Override
                    public void onSuccess(final TIMUserProfile timUserProfile) {
                        LogUtil.e("获取自己的头像成功！！");
                        // An empty face url leaves the previous value, which starts as "", and the
                        // adapter receives it either way.
                        String faceUrl = timUserProfile.getFaceUrl();
                        if (!CheckUtil.isEmpty(faceUrl)) {
                            selfAvatarUrl = faceUrl;
                        }
                        adapter.setSelfAvatar(selfAvatarUrl);
                        // Rebinds every loaded row with payload "abc" so the avatar change reaches
                        // them.
                        adapter.notifyItemRangeChanged(0, messageList.size(), "abc");
                    }
                });

        // 获取对方头像
        if (type == TIMConversationType.C2C) {
            ArrayList<String> users = new ArrayList<>();
            users.add(identify);
            TIMFriendshipManager.getInstance()
                    .getUsersProfile(users, true,
                            new TIMValueCallBack<List<TIMUserProfile>>() {
                                @Override
                                public void onError(final int code, final String desc) {
                                    LogUtil.e("IMChatActivity->getUsersProfile failed: " + code + " desc");
                                    // On failure the raw id becomes the title.
                                    mTv_title.setText(identify);
                                }

                                @Override
                                public void onSuccess(final List<TIMUserProfile> timUserProfiles) {
                                    LogUtil.e("IMChatActivity->getUsersProfile success ");
                                    // Only one id was requested, so the first profile is the peer.
                                    TIMUserProfile timUserProfile = timUserProfiles.get(0);

                                    if (!CheckUtil.isEmpty(timUserProfile.getNickName())) {
                                        titleStr = timUserProfile.getNickName();
                                    }
                                    // The title prefers the nickname and falls back to identify
                                    // when the nickname is empty.
                                    mTv_title.setText(timUserProfile != null && !CheckUtil.isEmpty(timUserProfile.getNickName()) ? timUserProfile.getNickName() : identify);
                                    String faceUrl = timUserProfile.getFaceUrl();
                                    if (!CheckUtil.isEmpty(faceUrl)) {
                                        otherAvatarUrl = faceUrl;
                                    }
                                    adapter.setOtherAvatar(otherAvatarUrl);
                                    adapter.notifyItemRangeChanged(0, messageList.size(), "abc");
                                }
                            });
        } else if (type == TIMConversationType.Group) {
            // The group title comes straight from the presenter's conversation, with the id as
            // fallback for an empty name. Member profiles are then loaded in two steps: first the
            // member ids, then their profiles.
            String groupName = presenter.getConversation().getGroupName();
            mTv_title.setText(CheckUtil.isEmpty(groupName) ? identify : groupName);
            Map<String, TIMUserProfile> groupProfiles = new HashMap<>();
            TIMGroupManager.getInstance()
                    .getGroupMembers(identify, new TIMValueCallBack<List<TIMGroupMemberInfo>>() {
                        @Override
                        public void onError(int code, String desc) {
                            LogUtil.e("IMChatActivity->获取群内全部id失败");
                        }

                        @Override
                        public void onSuccess(List<TIMGroupMemberInfo> timGroupMemberInfos) {
                            LogUtil.w("IMChatActivity->获取群内全部id失败");
                            // Collects every member id so that all profiles are fetched in a
                            // single batch request.
                            ArrayList<String> groupUserIds = new ArrayList<>();
                            for (TIMGroupMemberInfo member : timGroupMemberInfos) {
                                groupUserIds.add(member.getUser());
                            }
                            TIMFriendshipManager.getInstance()
                                    .getUsersProfile(groupUserIds, true,
                                            new TIMValueCallBack<List<TIMUserProfile>>() {
                                                @Override
                                                public void onError(final int code, final String desc) {
                                                    LogUtil.e("ChatRVAdapter->getUsersProfile failed: " + code + " desc");
                                                }

                                                @Override
                                                public void onSuccess(final List<TIMUserProfile> timUserProfiles) {
                                                    LogUtil.e("IMChatActivity->获取群内全部用户信息 success ");
                                                    for (TIMUserProfile profile : timUserProfiles) {
                                                        groupProfiles.put(profile.getIdentifier(), profile);
                                                    }
                                                    // Gives the adapter profiles keyed by identifier so
                                                    // group rows can show each sender, then rebinds all
                                                    // rows.
                                                    adapter.setGroupProfiles(groupProfiles);
                                                    adapter.notifyItemRangeChanged(0, messageList.size(), "abc");
                                                    groupProfiles.clear();
                                                }
                                            });
                        }
                    });
        }


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Resolves the returned Uri to a path and opens the preview; a null path is ignored by
        // showImagePreview.
        if (requestCode == IMAGE_STORE && resultCode == Activity.RESULT_OK) {
            if (null != data) {
                String path = FileUtil.getFilePath(this, data.getData());
                showImagePreview(path);
            }
        }

        // Result of the sendFile() picker: the content Uri is resolved to a path, which
        // sendFile(String) then checks.
        if (requestCode == FILE_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                String filePath = FileUtil.getFilePath(this, data.getData());
                sendFile(filePath);
            }
        } else if (requestCode == IMAGE_PREVIEW) {
            if (resultCode == Activity.RESULT_OK) {
                // Preview returns the chosen path and the isOri flag, which is passed unchanged to
                // ImageMessage.
                boolean isOri = data.getBooleanExtra("isOri", false);
                String file_path = data.getStringExtra("path");
                File file = new File(file_path);
                if (file.exists()) {
                    // 获取图片的宽高
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // Decodes only the bounds, which fills outWidth and outHeight without
                    // allocating a bitmap.
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(file_path, options);
                    // The file counts as missing only when it is empty and no width could be read;
                    // otherwise the 10 MiB limit (10,485,760 bytes) applies.
                    if (file.length() == 0 && options.outWidth == 0) {
                        Toast.makeText(this,
                                getString(R.string.chat_file_not_exist),
                                Toast.LENGTH_SHORT).show();
                    } else {
                        // For example, a 12 MiB image (12,582,912 bytes) exceeds the limit and is
                        // rejected with a toast.
                        if (file.length() > 10 * 1024 * 1024) {
                            Toast.makeText(this,
                                    getString(R.string.chat_file_too_large),
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            Message message = new ImageMessage(file_path, isOri);
                            presenter.sendMessage(message.getMessage());
                        }
                    }
                } else {
                    Toast.makeText(this,
                            getString(R.string.chat_file_not_exist),
                            Toast.LENGTH_SHORT).show();
                }
            }
        } else if (requestCode == VIDEO_RECORD && resultCode == Activity.RESULT_OK) {
            // A duration of 0, which is also the value when the extra is absent, uses the
            // path-only constructor; otherwise the cover and duration are sent as well.
            String videoPath = data.getStringExtra("videoPath");
            String coverPath = data.getStringExtra("coverPath");
            long duration = data.getLongExtra("duration", 0);
            if (duration == 0) {
                Message message = new VideoMessage(videoPath);
                presenter.sendMessage(message.getMessage());
            } else {
                VideoMessage message = new VideoMessage(videoPath, coverPath, duration);
                presenter.sendMessage(message.getMessage());
            }
        }
    }

    /**
     * A null path returns silently. Otherwise the preview's result comes back as IMAGE_PREVIEW.
     */
    final void showImagePreview(String path) {
        if (path == null) {
            return;
        }
        Intent intent = new Intent(this, ImagePreviewActivity.class);
        intent.putExtra("path", path);
        this.startActivityForResult(intent, IMAGE_PREVIEW);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the presenter after the base class teardown.
        presenter.stop();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 退出聊天界面时将草稿和已读信息进行缓存.
        if (input.getText().length() > 0) {
            TextMessage message = new TextMessage(input.getText());
            presenter.saveDraft(message.getMessage());
        } else {
            presenter.saveDraft(null);
        }
        RefreshEvent.getInstance().onRefresh();
        presenter.readMessages();

        // 关闭语音播放
        MediaUtil.getInstance().stop();
    }

    @Override
    public void clearAllMessage() {
        // Empties the shared list without notifying the adapter, so the rows are only redrawn on a
        // later notify such as showMessage(null).
        messageList.clear();
    }

    @Override
    public void showMessage(TIMMessage message) {
        // A null message only triggers a full refresh of the list.
        if (message == null) {
            adapter.notifyDataSetChanged();
        } else {
            Message mMessage = MessageFactory.getMessage(message);
            if (mMessage != null) {
                // Custom messages are never added to the list. TYPING shows the typing text for
                // 3000 ms, and each new indicator restarts the timer by removing the pending
                // resetTitle before posting it again.
                if (mMessage instanceof CustomMessage) {
                    CustomMessage.Type type = ((CustomMessage) mMessage).getType();
                    switch (type) {
                        case TYPING:
                            TextView title = (TextView) findViewById(R.id.tv_title);
                            title.setText(getString(R.string.chat_typing));
                            handler.removeCallbacks(resetTitle);
                            handler.postDelayed(resetTitle, 3000);
                            break;
                        default:
                            break;
                    }
                } else {
                    // The time header is decided against the current last message; the first
                    // message in an empty list gets null.
                    if (messageList.size() == 0) {
                        mMessage.setHasTime(null);
                    } else {
                        mMessage.setHasTime(messageList.get(messageList.size() - 1).getMessage());
                    }
                    messageList.add(mMessage);
                    // Appends the row and scrolls to it so new messages stay visible.
                    adapter.notifyItemInserted(messageList.size() - 1);
                    mRecyclerView.scrollToPosition(messageList.size() - 1);
                    LogUtil.e("普通消息添加完成-adapter-刷新：" + messageList.size());
                }
            }
        }
    }

    /**
     * A null path is ignored. A missing file or one over 10 MiB shows a toast; anything else is
     * sent as a FileMessage.
     */
    private void sendFile(String path) {
        if (path == null) {
            return;
        }
        File file = new File(path);
        if (file.exists()) {
            if (file.length() > 10 * 1024 * 1024) {
                Toast.makeText(this, getString(R.string.chat_file_too_large), Toast.LENGTH_SHORT).show();
            } else {
                Message message = new FileMessage(path);
                presenter.sendMessage(message.getMessage());
            }

        } else {
            Toast.makeText(this, getString(R.string.chat_file_not_exist), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The batch is read newest first: each kept message is inserted at index 0 and compared with
     * the next, older element for its time header, and the last (oldest) element gets null. For
     * example, [m3, m2, m1] ends up as m1, m2, m3 at the front; m3 is compared with m2, m2 with
     * m1, and m1 with null.
     */
    @Override
    public void showMessage(List<TIMMessage> messages) {
        int insertedCount = 0;
        for (int i = 0; i < messages.size(); i++) {
            Message mMessage = MessageFactory.getMessage(messages.get(i));
            // Deleted messages and TYPING or INVALID custom messages are skipped, and
            // insertedCount counts only the kept ones.
            if (mMessage != null && messages.get(i).status() != TIMMessageStatus.HasDeleted) {
                if (mMessage instanceof CustomMessage
                        && (((CustomMessage) mMessage).getType() == CustomMessage.Type.TYPING
                        || ((CustomMessage) mMessage).getType() == CustomMessage.Type.INVALID)) {
                    continue;
                }
                insertedCount++;
                if (i != messages.size() - 1) {
                    mMessage.setHasTime(messages.get(i + 1));
                    messageList.add(0, mMessage);
                } else {
                    mMessage.setHasTime(null);
                    messageList.add(0, mMessage);
                }
            }
        }
        // Announces the rows inserted at the front, then rebinds the rows that shifted. For
        // example, 20 new rows before 30 existing ones insert 0 to 19 and rebind 20 to 49.
        adapter.notifyItemRangeInserted(0, insertedCount);
        adapter.notifyItemRangeChanged(insertedCount, messageList.size() - insertedCount, "abc");
        if (insertedCount > 0) {
            // Scrolls to the newest of the inserted rows, where the older page meets the rows that
            // were already shown.
            mRecyclerView.scrollToPosition(insertedCount - 1);
        }
    }

    /**
     * 消息被撤回时刷新列表
     */
    @Override
    public void showRevokeMessage(TIMMessageLocator locator) {
        // Each message is wrapped to compare with the locator, and every match rebinds all rows so
        // the revoked state is drawn.
        for (Message msg : messageList) {
            TIMMessageExt ext = new TIMMessageExt(msg.getMessage());
            if (ext.checkEquals(locator)) {
                adapter.notifyItemRangeChanged(0, messageList.size(), "abc");
            }
        }
    }

    @Override
    public void showDraft(TIMMessageDraft draft) {
        // Turns the draft's elements into text and appends them to whatever the input already
        // holds.
        input.getText().append(TextMessage.getString(draft.getElems(), this,
                null, true));
    }

    @Override
    public void onSendMessageSuccess(TIMMessage message) {
        // 发送消息成功
        showMessage(message);
    }

    @Override
    public void onSendMessageFail(int code, String desc, TIMMessage message) {
        // 消息发送失败
        long id = message.getMsgUniqueId();
        for (Message msg : messageList) {
            if (msg.getMessage().getMsgUniqueId() == id && code == 80001) {
                msg.setDesc(getString(R.string.chat_content_bad));
                adapter.notifyItemRangeChanged(0, messageList.size(), "abc");
            }
        }
        adapter.notifyItemRangeChanged(0, messageList.size(), "abc");
    }

    @Override
    public void sendText() {
        // Sends the current input, then clears it.
        TextMessage message = new TextMessage(input.getText());
        presenter.sendMessage(message.getMessage());
        input.setText("");
    }

    @Override
    public void sendImage() {
        // 进入相册等待用户选择
        ImageSelectEngine.get().openImageSelect(
                mActivity,
                null,
                1,
                false,
                false,
                false,
                true,
                1,
                1,
                new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(List<LocalMedia> result) {
                        if (!CheckUtil.isEmpty(result)) {
                            // Only the first selection is used, and its compressed path goes to
                            // the preview; cancelling does nothing.
                            String filePath = result.get(0).getCompressPath();
                            showImagePreview(filePath);
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                }
        );
    }

    @Override
    public void sendPhoto() {
        // Requests the camera permission at runtime. When it is granted, the photo takes the same
        // preview route as a picked image; when it is denied, a toast is shown.
        AndPermission.with(mActivity)
                .runtime()
                .permission("android.permission.CAMERA")
                .onGranted(data -> ImageSelectEngine.get().openCamera(
                        mActivity,
                        null,
                        false,
                        true,
                        1,
                        1,
                        new OnResultCallbackListener<LocalMedia>() {
                            @Override
                            public void onResult(List<LocalMedia> result) {
                                if (!CheckUtil.isEmpty(result)) {
                                    String filePath = result.get(0).getCompressPath();
                                    showImagePreview(filePath);
                                }
                            }

                            @Override
                            public void onCancel() {

                            }
                        }
                ))
                .onDenied(data -> ToastUtils.makeText(mActivity, "Lack of permission to open multimedia"))
                .start();
    }

    @Override
    public void sendFile() {
        // Accepts any MIME type; the result is handled under FILE_CODE.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        startActivityForResult(intent, FILE_CODE);
    }

    @Override
    public void videoAction() {
    }

    @Override
    public void sendVideo(String filepath) {
        VideoMessage message = new VideoMessage(filepath);
        presenter.sendMessage(message.getMessage());
    }

    @Override
    public void sending() {
        // The typing indicator is sent only in C2C chats, and only as an online message.
        if (type == TIMConversationType.C2C) {
            CustomMessage message = new CustomMessage(CustomMessage.Type.TYPING);
            presenter.sendOnlineMessage(message.getMessage());
        }
    }

    @Override
    public void startSendVoice() {
    }

    @Override
    public void endSendVoice(float duration, String filePath) {
        // Sends the voice message 1500 ms later. The cast drops the fraction of the duration, so
        // 2.9 becomes 2.
        CommUtils.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                VoiceMessage message = new VoiceMessage((long) duration, filePath);
                presenter.sendMessage(message.getMessage());
            }
        }, 1500);
    }

    @Override
    public void cancelSendVoice() {
    }

    /**
     * Restores the title from titleStr when the typing indicator times out.
     */
    private Runnable resetTitle = new Runnable() {
        @Override
        public void run() {
            TextView title = (TextView) findViewById(R.id.tv_title);
            title.setText(titleStr);
        }
    };

    @Override
    public void onNetworkConnectionChanged(boolean isConnected, NetWorkUtil.NetworkType networkType) {

    }
}
