/*
 * Exercises the staff working-history notice screen under Robolectric against a stub server loaded
 * from stubs/data/notice.json. Tests open the screen either from the floating button on
 * MainActivity's employer tab or directly through its companion starter. They then check listing,
 * paging, keyword search, the employer filter, row selection, sending by email, SMS or WhatsApp,
 * export and the sent-message log. The notice and list fields are set by the open helpers and read
 * by rowBox, dialogView and send, so one of the open helpers must run first. Results are checked
 * through the fields of the last request to each stub path, along with the screen text, toasts and
 * started intents.
 */
package com.calderio.cpt_main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.calderio.recruiter.AppRun.click;
import static com.calderio.recruiter.AppRun.findText;
import static com.calderio.recruiter.AppRun.lastFields;
import static com.calderio.recruiter.AppRun.scrollToEnd;
import static com.calderio.recruiter.AppRun.waitForRows;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.android.basiclib.adapter.BaseViewHolder;
import com.calderio.cpt_main.adapter.StaffWorkingHistoryNoticeAdapter;
import com.calderio.cpt_main.ui.activity.MainActivity;
import com.calderio.cpt_main.ui.activity.StaffReceivedActivity;
import com.calderio.cpt_main.ui.activity.StaffWorkingHistoryNoticeActivity;
import com.calderio.cpt_main.ui.activity.StaffWorkingLogActivity;
import com.calderio.recruiter.AppRun;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import apistub.ApiStub;

/** Staff working-history notice from the employer tab: list, search, filter, select, send, export, sent log. */
@RunWith(RobolectricTestRunner.class)
public class StaffWorkingHistoryNoticeTest {
    /**
     * Path of the history list requests, read by the paging, search, filter and received-list
     * assertions.
     */
    static final String HISTORY = "/staff/working/history";
    private ApiStub stub;

    @Before
    public void setUp() throws Exception {
        AppRun.logIn();
        stub = AppRun.serve("stubs/data/notice.json");
    }

    @After
    public void tearDown() {
        stub.stop();
    }

    /**
     * Written by open and openFromEmployerTab. Any helper that reads it fails with a
     * NullPointerException if neither has run.
     */
    private Activity notice;
    private RecyclerView list;

    private void openFromEmployerTab() {
        Activity main = AppRun.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        main.findViewById(R.id.group_tab_employer).performClick();
        View button;
        try {
            // The floating button is read by reflection from MainActivity's private field. A
            // renamed field surfaces here as an IllegalStateException.
            java.lang.reflect.Field f = MainActivity.class.getDeclaredField("mStaffWorkingDragView");
            f.setAccessible(true);
            button = (View) f.get(main);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        AppRun.waitFor(() -> button.getVisibility() == View.VISIBLE, 2000); // the tab's click is posted
        // Clearing the activities started while MainActivity opened makes next take the one this
        // button starts.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        button.performClick();
        notice = AppRun.next(5000);
        assertTrue(notice instanceof StaffWorkingHistoryNoticeActivity);
        list = notice.findViewById(R.id.recycler_view_staff_working_history_notice);
        waitForRows(list, 3);
    }

    private ActivityController<Activity> noticeRun;

    private void open() {
        StaffWorkingHistoryNoticeActivity.Companion.startInstance();
        // The controller is kept so the recreation test can recreate the activity.
        // openFromEmployerTab does not set it.
        noticeRun = AppRun.nextController(5000);
        notice = noticeRun.get();
        list = notice.findViewById(R.id.recycler_view_staff_working_history_notice);
        waitForRows(list, 3);
    }

    private CheckBox rowBox(int position) {
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.cb_item_staff_working_history_notice);
    }

    private View dialogView(String tag) {
        // The dialog fragment is added by a transaction, so its tag shows up later and its view
        // later still. That is why there are two separate waits.
        AppRun.waitFor(() -> ((FragmentActivity) notice).getSupportFragmentManager().findFragmentByTag(tag) != null, 2000);
        DialogFragment f = (DialogFragment) ((FragmentActivity) notice).getSupportFragmentManager().findFragmentByTag(tag);
        AppRun.waitFor(() -> f.getView() != null, 2000);
        return f.getView();
    }

    private void send(int method, String subject, String text) {
        notice.findViewById(R.id.tv_staff_working_history_notice_send).performClick();
        dialogView("select_sending_method").findViewById(method).performClick();
        // A null subject means SMS or WhatsApp, both of which use the send_message dialog. Any
        // subject picks the send_email dialog.
        View d = dialogView(subject == null ? "send_message" : "send_email");
        if (subject != null) {
            ((EditText) d.findViewById(R.id.et_dialog_send_email_subject)).setText(subject);
            ((EditText) d.findViewById(R.id.et_dialog_send_email_content)).setText(text);
        } else {
            ((EditText) d.findViewById(R.id.et_dialog_send_sms_content)).setText(text);
        }
        // The email and message dialogs share this send button id, so one click serves all three
        // methods.
        d.findViewById(R.id.tv_dialog_send_message__now).performClick();
    }

    @Test
    public void employerTabButtonListsStaffGroupedByEmployerAndPages() {
        openFromEmployerTab();
        String screen = AppRun.screenText(notice);
        assertTrue(screen, screen.contains("Alice Tan") && screen.contains("Ben Lim") && screen.contains("Chong Wei"));
        StaffWorkingHistoryNoticeAdapter adapter = (StaffWorkingHistoryNoticeAdapter) list.getAdapter();
        // Rows 0 and 1 share an employer header and row 2 starts another. Binding the header for
        // position 2 shows that employer's name with its count of one.
        assertEquals(adapter.getHeaderId(0), adapter.getHeaderId(1));
        assertFalse(adapter.getHeaderId(1) == adapter.getHeaderId(2));
        BaseViewHolder header = adapter.onCreateHeaderViewHolder(list);
        adapter.onBindHeaderViewHolder(header, 2);
        assertEquals("Employers: Sunrise Hotel(1)", ((TextView) header.getView(R.id.tv_view_head_staff_working)).getText().toString());

        scrollToEnd(list);
        waitForRows(list, 4);
        // Reaching the end loads page 2, which adds a fourth row.
        assertEquals("2", lastFields(stub, HISTORY).get("cur_page"));
    }

    @Test
    public void searchSendsTheKeywordAndShowsTheMatches() {
        open();
        ((EditText) notice.findViewById(R.id.et_search_content)).setText("Ben");
        notice.findViewById(R.id.iv_title_search).performClick();
        waitForRows(list, 1);
        // The search icon sends the typed keyword and the list narrows to the single match.
        assertEquals("Ben", lastFields(stub, HISTORY).get("keyword"));
        assertTrue(AppRun.screenText(notice).contains("Ben Lim"));
    }

    /** The filter screen and, opened from it, the employer choice with its three rows (Select All and two employers). */
    private Activity[] openEmployerChoice() {
        open();
        notice.findViewById(R.id.iv_staff_working_history_notice_filter).performClick();
        Activity filter = AppRun.next(5000);
        // The employer row of the filter screen opens a second screen. Its three rows are Select
        // All followed by the two employers.
        filter.findViewById(R.id.ll_staff_working_history_notice_filter_select_employers).performClick();
        Activity employers = AppRun.next(5000);
        waitForRows(employers.findViewById(R.id.recycler_view_select_employers), 3);
        return new Activity[]{filter, employers};
    }

    @Test
    public void filterWithAChosenEmployerNarrowsTheList() {
        Activity[] screens = openEmployerChoice();
        Activity filter = screens[0], employers = screens[1];
        RecyclerView rv = employers.findViewById(R.id.recycler_view_select_employers);
        rv.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.ll_item_staff_working_select_employer_root).performClick();
        employers.findViewById(R.id.tv_select_employers_submit).performClick();
        // The filter screen shows the chosen employer's name once the choice is submitted.
        AppRun.waitFor(() -> findText(filter.getWindow().getDecorView(), "Sunrise Hotel") != null, 2000);
        filter.findViewById(R.id.tv_staff_working_history_notice_filter_now).performClick();
        waitForRows(list, 1);
        assertEquals("8", lastFields(stub, HISTORY).get("employer_ids"));
        assertTrue(AppRun.screenText(notice).contains("Chong Wei"));
    }

    @Test
    public void anEmployerPickedBeforeASearchStaysPicked() {
        Activity[] screens = openEmployerChoice();
        Activity filter = screens[0], employers = screens[1];
        RecyclerView rv = employers.findViewById(R.id.recycler_view_select_employers);
        rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ll_item_staff_working_select_employer_root).performClick();
        ((EditText) employers.findViewById(R.id.et_search_content)).setText("Sunrise");
        employers.findViewById(R.id.iv_title_search).performClick();
        waitForRows(rv, 1);
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_item_staff_working_select_employer_root).performClick(); // the one match, not "Select All"
        employers.findViewById(R.id.tv_select_employers_submit).performClick();
        AppRun.waitFor(() -> findText(filter.getWindow().getDecorView(), "Sunrise Hotel") != null, 2000);
        // Both employers must be listed: the pick made before the search survives the search.
        assertTrue(findText(filter.getWindow().getDecorView(), "Harbour Cafe") != null);
    }

    @Test
    public void anSmsDialogStaysAnSmsDialogWhenTheScreenIsRecreated() {
        open();
        rowBox(1).performClick();
        notice.findViewById(R.id.tv_staff_working_history_notice_send).performClick();
        dialogView("select_sending_method").findViewById(R.id.tv_dialog_select_sending_method_sms).performClick();
        dialogView("send_message");
        noticeRun.recreate(); // as a rotation does: the framework recreates the dialog
        // Recreation replaces the activity, so the reference is read again before looking up the
        // recreated dialog.
        notice = noticeRun.get();
        // The recreated dialog must keep its SMS title instead of falling back to another sending
        // method.
        assertEquals("Send SMS", ((TextView) dialogView("send_message").findViewById(R.id.tv_dialog_send_sms_title)).getText().toString());
    }

    @Test
    public void emailSmsAndWhatsAppSendTheSelectedIdsAndText() {
        open();
        rowBox(1).performClick();
        send(R.id.tv_dialog_select_sending_method_email, "Shifts", "New shifts this week");
        AppRun.waitFor(() -> !AppRun.requests(stub, "/send-email").isEmpty(), 5000);
        Map<String, String> email = lastFields(stub, "/send-email");
        // Row 1 maps to staff id 102. With select_all at 0, only the listed ids are sent.
        assertEquals("102", email.get("s_id"));
        assertEquals("0", email.get("select_all"));

        // Rows stay selected after a send, so adding row 2 gives "102,103": the ids joined by
        // commas in row order.
        rowBox(2).performClick();
        send(R.id.tv_dialog_select_sending_method_sms, null, "Come back Saturday");
        AppRun.waitFor(() -> !AppRun.requests(stub, "/send-sms").isEmpty(), 5000);
        Map<String, String> sms = lastFields(stub, "/send-sms");
        assertEquals("102,103", sms.get("s_id"));
        assertEquals("Come back Saturday", sms.get("sms_content"));

        // The WhatsApp send has no new selection, so it reuses the same two ids.
        send(R.id.tv_dialog_select_sending_method_whats_app, null, "Hello again");
        AppRun.waitFor(() -> !AppRun.requests(stub, "/send-whats-app").isEmpty(), 5000);
        assertEquals("102,103", lastFields(stub, "/send-whats-app").get("s_id"));
        assertEquals("Hello again", lastFields(stub, "/send-whats-app").get("whats_app_content"));
        AppRun.waitFor(() -> AppRun.toastShown("Message Sent Successful!"), 5000);
    }

    @Test
    public void exportOpensTheAddressTheServerReturns() {
        open();
        rowBox(0).performClick();
        click(notice, "Export");
        AppRun.waitFor(() -> !AppRun.requests(stub, "/export").isEmpty(), 5000);
        // A one-element array lets the lambda keep the intent it found, since a lambda cannot
        // assign a local variable.
        Intent[] view = new Intent[1];
        AppRun.waitFor(() -> (view[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null, 5000);
        assertEquals(Intent.ACTION_VIEW, view[0].getAction());
        assertEquals("http://127.0.0.1/exports/working-history.xlsx", view[0].getDataString());
        assertEquals("101", lastFields(stub, "/export").get("s_id"));
    }

    @Test
    public void nothingSelectedSendsNothing() {
        open();
        notice.findViewById(R.id.tv_staff_working_history_notice_send).performClick();
        click(notice, "Export");
        // With no row selected, both Send and Export show this toast. Neither opens the method
        // dialog nor calls /export.
        assertEquals("Please select staff", AppRun.toastText());
        assertNull(((FragmentActivity) notice).getSupportFragmentManager().findFragmentByTag("select_sending_method"));
        assertTrue(AppRun.requests(stub, "/export").isEmpty());
    }

    @Test
    public void selectAllChecksEveryRowAndLaterPagesAndSendsSelectAll() {
        open();
        ((CheckBox) notice.findViewById(R.id.cb_staff_working_history_notice_select_all)).setChecked(true);
        waitForRows(list, 3);
        for (int i = 0; i < 3; i++) assertTrue(rowBox(i).isChecked());
        scrollToEnd(list);
        waitForRows(list, 4);
        // The row that arrives with page 2 is already checked, so select-all also covers rows
        // loaded later.
        assertTrue(rowBox(3).isChecked());

        send(R.id.tv_dialog_select_sending_method_sms, null, "All hands");
        AppRun.waitFor(() -> !AppRun.requests(stub, "/send-sms").isEmpty(), 5000);
        Map<String, String> sms = lastFields(stub, "/send-sms");
        // With select-all on, the request carries select_all 1 and leaves s_id out entirely.
        assertEquals("1", sms.get("select_all"));
        assertNull(sms.get("s_id"));

        ((CheckBox) notice.findViewById(R.id.cb_staff_working_history_notice_select_all)).setChecked(false);
        waitForRows(list, 4);
        // Unchecking select-all clears all four rows, including the one from page 2.
        for (int i = 0; i < 4; i++) assertFalse(rowBox(i).isChecked());
    }

    @Test
    public void logListsSentMessagesDeletesOneAndShowsAnEntrysRecipients() {
        open();
        click(notice, "Log");
        Activity log = AppRun.next(5000);
        assertTrue(log instanceof StaffWorkingLogActivity);
        RecyclerView rv = log.findViewById(R.id.recycler_view_staff_working_log);
        waitForRows(rv, 2);
        String screen = AppRun.screenText(log);
        assertTrue(screen, screen.contains("Shifts open this weekend") && screen.contains("Thank you for working with us"));

        rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_item_staff_working_log_delete).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The delete asks for confirmation first, and the positive button comes from the
        // cs_cptserver module's resources.
        confirm.findViewById(com.calderio.cs_cptserver.R.id.btn_custom_dialog_positive).performClick();
        // Waiting for two /logs requests means both the delete and what follows it have been sent.
        // The deleted entry, row 1, has id 12.
        AppRun.waitFor(() -> AppRun.requests(stub, "/logs").size() == 2, 5000);
        assertEquals("12", lastFields(stub, "/logs/delete").get("id"));

        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_item_staff_working_log_root).performClick();
        Activity received = AppRun.next(5000);
        assertTrue(received instanceof StaffReceivedActivity);
        waitForRows(received.findViewById(R.id.recycler_view_staff_received), 2);
        // Opening log entry 11 lists its recipients through the history path, filtered by
        // history_id.
        assertEquals("11", lastFields(stub, HISTORY).get("history_id"));
        String names = AppRun.screenText(received);
        assertTrue(names, names.contains("Alice Tan") && names.contains("Chong Wei"));
    }
}
