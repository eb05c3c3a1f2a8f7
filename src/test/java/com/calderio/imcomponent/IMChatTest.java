/*
 * Starts the app at its main screen with a stubbed API and waits for IM login as recruiter_1. It
 * then drives the chat tab through one-to-one chats, drafts, group creation, renaming and the
 * group's receive option. Incoming messages are injected through the IM manager. Screen checks go
 * through sees(), which polls the screen's text and reports that text when the expected string
 * never appears.
 */
package com.calderio.imcomponent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.calderio.recruiter.AppRun.click;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;

import com.calderio.imcomponent.ui.activity.IMChatActivity;
import com.calderio.recruiter.AppRun;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMGroupManager;
import com.tencent.imsdk.TIMGroupReceiveMessageOpt;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.ext.group.TIMGroupSelfInfo;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import apistub.ApiStub;

/** IM from the app's start: a Singapore recruiter who logged in before, on the main screen's chat tab. */
@RunWith(RobolectricTestRunner.class)
public class IMChatTest {
    /**
     * The IM user the main screen logs in as. It is also listed among the group members.
     */
    private static final String ME = "recruiter_1";
    private ApiStub stub;
    private Activity main;

    @Before
    public void setUp() throws Exception {
        stub = AppRun.serve("stubs/data/im.json");
        // Logging out first means the wait below can only pass on the login this test's main
        // screen performs.
        TIMManager.getInstance().logout(null);
        main = AppRun.openMain();
        AppRun.waitFor(() -> ME.equals(TIMManager.getInstance().getLoginUser()), 5000);
    }

    @After
    public void tearDown() {
        stub.stop();
    }

    private void chatTab() {
        main.findViewById(com.calderio.cpt_main.R.id.group_tab_chat).performClick();
        AppRun.waitFor(() -> main.findViewById(R.id.rv_conversation) != null, 2000);
    }

    /**
     * Delivers a one-element text message as a one-to-one conversation, with both the sender and
     * the peer set to from.
     */
    private static void receive(String from, String text) {
        TIMMessage msg = new TIMMessage();
        TIMTextElem e = new TIMTextElem();
        e.setText(text);
        msg.addElement(e);
        TIMManager.getInstance().receiveMessage(TIMConversationType.C2C, from, from, msg);
    }

    private static void sees(Activity a, String text) {
        try {
            AppRun.waitFor(() -> AppRun.screenText(a).contains(text), 3000);
        } catch (AssertionError e) {
            throw new AssertionError("\"" + text + "\" not on " + a.getClass().getSimpleName() + ": " + AppRun.screenText(a));
        }
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Chat tab, then the Staff list, then a tap on the staff name, which opens the chat with that
     * person.
     */
    private void openStaffChat(String staffName) {
        chatTab();
        click(main, "Staff");
        Activity staff = AppRun.next(3000);
        click(staff, staffName);
    }

    @Test
    public void mainScreenLogsInAndChatTabListsConversations() {
        // Starting the main screen requested the profile exactly once.
        assertEquals(1, AppRun.requests(stub, "/profile/info").size());
        receive("m11", "Hello boss");
        chatTab();
        // Conversation rows show as "name | last message", with the sender's id as the name.
        sees(main, "m11 | Hello boss");
    }

    @Test
    public void sentTextShowsInTheChatAndAsTheConversationsLastMessage() {
        openStaffChat("Alice Tan");
        // The controller lets the test pause, stop and destroy the chat, which brings the main
        // screen back with its list refreshed.
        ActivityController<Activity> chat = AppRun.nextController(3000);
        Activity c = chat.get();
        assertTrue(c instanceof IMChatActivity);
        sees(c, "m11");
        type(c, R.id.et_chat_input, "Can you start at 9?");
        c.findViewById(R.id.btn_chat_send).performClick();
        sees(c, "Can you start at 9?");
        // Sending clears the input box.
        assertEquals("", ((EditText) c.findViewById(R.id.et_chat_input)).getText().toString());
        chat.pause().stop().destroy();
        sees(main, "m11 | Can you start at 9?");
    }

    @Test
    public void draftLeftInAChatComesBack() {
        openStaffChat("Bob Lim");
        ActivityController<Activity> chat = AppRun.nextController(3000);
        type(chat.get(), R.id.et_chat_input, "See you tomorrow");
        chat.pause().stop().destroy();
        // A draft left unsent replaces the last message, prefixed with "[Draft]". Reopening the
        // conversation puts the text back in the input box.
        sees(main, "m12 | [Draft] See you tomorrow");
        click(main, "m12");
        Activity again = AppRun.next(3000);
        AppRun.waitFor(() -> "See you tomorrow".equals(((EditText) again.findViewById(R.id.et_chat_input)).getText().toString()), 3000);
    }

    @Test
    public void groupFromChosenStaffOpensItsChatAndDetailRenamesAndSetsReceiveOption() {
        chatTab();
        click(main, "Staff");
        Activity staff = AppRun.next(3000);
        sees(staff, "Alice Tan"); // the contacts are in the local DB the chooser reads
        click(staff, "Group");
        Activity choose = AppRun.next(3000);
        click(choose, "Alice Tan");
        click(choose, "Bob Lim");
        // The button label counts the chosen members, so "Next(2)" only appears after both taps.
        click(choose, "Next(2)");
        Activity create = AppRun.next(3000);
        type(create, com.calderio.cpt_main.R.id.et_group_name, "Site Team");
        create.findViewById(com.calderio.cpt_main.R.id.btn_create_group).performClick();
        // Creating the group closes both the create screen and the chooser. The chat tab then
        // lists the group with its welcome message.
        AppRun.waitFor(() -> create.isFinishing() && choose.isFinishing(), 3000);
        sees(main, "Site Team | Welcome to join the group! Let's start to chat now.");

        click(main, "Site Team");
        ActivityController<Activity> chatScreen = AppRun.nextController(3000);
        Activity chat = chatScreen.get();
        sees(chat, "Site Team");
        sees(chat, "Welcome to join the group! Let's start to chat now.");

        click(chat, "Site Team");
        Activity detail = AppRun.next(3000);
        // Three members: the two chosen staff plus ME.
        sees(detail, "Members: | 3");
        sees(detail, "m11");
        sees(detail, "m12");
        sees(detail, ME);
        sees(detail, "Dismiss Group");

        click(detail, "Site Team");
        Activity edit = AppRun.next(3000);
        // Renaming updates both the open chat title and the detail screen.
        type(edit, R.id.et_content, "Night Shift");
        edit.findViewById(R.id.btn_submit).performClick();
        AppRun.waitFor(edit::isFinishing, 3000);
        sees(chat, "Night Shift");
        sees(detail, "Night Shift");

        sees(detail, "Message Option | Receive And Notify");
        click(detail, "Receive And Notify");
        Dialog options = ShadowDialog.getLatestDialog();
        options.findViewById(R.id.tv_not_receive).performClick();
        sees(detail, "Not Receive");
        // Reads the receive option back from the IM manager through its callback, to show the
        // change reached the group settings. onError is left empty, so a failure shows up as the
        // wait below timing out.
        String groupId = ((IMChatActivity) chat).getIntent().getStringExtra("identify");
        TIMGroupSelfInfo[] self = new TIMGroupSelfInfo[1];
        TIMGroupManager.getInstance().getSelfInfo(groupId, new TIMValueCallBack<TIMGroupSelfInfo>() {
            @Override
            public void onError(int code, String desc) {
            }

            @Override
            public void onSuccess(TIMGroupSelfInfo info) {
                self[0] = info;
            }
        });
        AppRun.waitFor(() -> self[0] != null, 2000);
        assertEquals(TIMGroupReceiveMessageOpt.NotReceive, self[0].getRecvOpt());
        chatScreen.pause().stop().destroy(); // back on the chat tab: the new name, the last message kept
        sees(main, "Night Shift | Welcome to join the group! Let's start to chat now.");
    }
}
