/*
 * Drives the staff screens end to end under Robolectric against a stub server loaded from
 * stubs/data/staff.json, checking both what each screen shows and which form fields each request
 * carries. Before each test, setUp logs in, clears the contact-loaded flag and starts a fresh
 * stub, and tearDown stops that stub. The staffList and detail helpers open a screen through the
 * router and wait for its data, so each test starts from a loaded screen. Requests are read back
 * from the stub by path, so counting them shows whether a screen went to the server or to the
 * local table.
 */
package com.calderio.cpt_main;

import static com.calderio.recruiter.AppRun.click;
import static com.calderio.recruiter.AppRun.lastFields;
import static com.calderio.recruiter.AppRun.waitForRows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calderio.cpt_main.ui.activity.ChooseStaffActivity;
import com.calderio.cpt_main.ui.activity.DepositLogActivity;
import com.calderio.cpt_main.ui.activity.EditStaffDetailActivity;
import com.calderio.cpt_main.ui.activity.EmployeeListActivity;
import com.calderio.cpt_main.ui.activity.EvaluationListActivity;
import com.calderio.cpt_main.ui.activity.GroupSendingActivity;
import com.calderio.cpt_main.ui.activity.StaffDetailActivity;
import com.calderio.cpt_main.ui.activity.StaffJobListActivity;
import com.calderio.cpt_main.ui.activity.StaffListActivity;
import com.calderio.cs_cptserver.base.BaseApplication;
import com.calderio.cs_cptserver.bean.StaffListDataBean;
import com.calderio.cs_cptserver.db.StaffListDBHelper;
import com.calderio.cs_router.YYRouterService;
import com.calderio.recruiter.AppRun;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import apistub.ApiStub;

/** Staff contacts, a member's detail and its sub-screens, employees, and choosing staff for a group or broadcast. */
@RunWith(RobolectricTestRunner.class)
public class StaffTest {
    private ApiStub stub;

    @Before
    public void setUp() throws Exception {
        AppRun.logIn();
        // The flag is static and outlives a test, so it is reset here. The first test depends on
        // this: it expects its first staff list to make exactly one /staff/list request.
        BaseApplication.isContactLoaded = false;
        stub = AppRun.serve("stubs/data/staff.json");
    }

    @After
    public void tearDown() {
        stub.stop();
    }

    private Activity staffList() {
        YYRouterService.mainService.startStaffListActivity();
        Activity a = AppRun.next(5000);
        assertTrue(a instanceof StaffListActivity);
        return a;
    }

    private Activity detail() {
        YYRouterService.mainService.startStaffDetailActivity("21");
        Activity a = AppRun.next(5000);
        assertTrue(a instanceof StaffDetailActivity);
        // The profile and the recent jobs load separately, so the helper waits for both the shown
        // name and the /employee/job request before the tests read either.
        AppRun.waitFor(() -> AppRun.screenText(a).contains("Alice Tan") && !AppRun.requests(stub, "/employee/job").isEmpty(), 5000);
        waitForRows(a.findViewById(R.id.recycler_view_staff_detail), 5);
        return a;
    }

    @Test
    public void contactListComesFromTheServerThenTheLocalTableAndSearchesLocally() {
        Activity list = staffList();
        RecyclerView rv = list.findViewById(R.id.recycler_view_staff_list);
        waitForRows(rv, 3);
        // One server call fills the local table with all three staff, which is why the table query
        // returns 3.
        assertEquals(1, AppRun.requests(stub, "/staff/list").size());
        assertEquals(3, StaffListDBHelper.getInstance().queryStaffByPage(1, 10).size());

        ((EditText) list.findViewById(R.id.et_staff_list_search)).setText("ben");
        waitForRows(rv, 1);
        assertTrue(AppRun.screenText(list).contains("Ben Lim"));

        // A second list screen reads the local table, so it makes no new /staff/list request.
        Activity again = staffList();
        waitForRows(again.findViewById(R.id.recycler_view_staff_list), 3);
        assertEquals(1, AppRun.requests(stub, "/staff/list").size());

        ((RecyclerView) again.findViewById(R.id.recycler_view_staff_list)).findViewHolderForAdapterPosition(1)
                .itemView.findViewById(R.id.rl_item_contact_root).performClick();
        // Clicking the second contact starts a chat screen, and only the suffix of its class name
        // is checked.
        Intent chat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(chat.getComponent().getClassName().endsWith("IMChatActivity"));
    }

    @Test
    public void detailShowsProfileRecentJobsWithMoreAndOpensReviewsAndDepositLog() {
        Activity d = detail();
        String screen = AppRun.screenText(d);
        // The ID number must appear masked. The asserted string goes first so that a failure
        // prints the whole screen text.
        assertTrue(screen, screen.contains("S***4567A") && screen.contains("6581110001") && screen.contains("Recruiter One")
                && screen.contains("Barista") && screen.contains("Bartender"));
        // lastFields gives the form fields of the latest request to a path as a map, here showing
        // that the detail asked for member 21.
        assertEquals("21", lastFields(stub, "/staff/info").get("member_id"));

        click(d, "More");
        Activity jobs = AppRun.next(5000);
        assertTrue(jobs instanceof StaffJobListActivity);

        // The clicks go back to the detail activity d. The child screens opened from it do not
        // replace the reference held here.
        d.findViewById(R.id.ll_view_head_staff_detail_reviews).performClick();
        Activity reviews = AppRun.next(5000);
        assertTrue(reviews instanceof EvaluationListActivity);
        AppRun.waitFor(() -> AppRun.screenText(reviews).contains("Friendly with guests"), 5000);
        waitForRows(reviews.findViewById(R.id.recycler_view_evaluation_list), 4); // the next page adds to the reviews, then the footer
        String all = AppRun.screenText(reviews);
        assertTrue(all, all.contains("Always on time") && all.contains("Quick learner"));

        d.findViewById(R.id.tv_staff_detail_log).performClick();
        Activity deposits = AppRun.next(5000);
        assertTrue(deposits instanceof DepositLogActivity);
        AppRun.waitFor(() -> AppRun.screenText(deposits).contains("Deposit refund"), 5000);
        assertEquals("21", lastFields(stub, "/deposit/log").get("member_id"));
    }

    @Test
    public void editingSendsTheFieldsAndTheDetailRefreshes() {
        Activity d = detail();
        click(d, "Edit");
        Activity edit = AppRun.next(5000);
        assertTrue(edit instanceof EditStaffDetailActivity);
        ((EditText) edit.findViewById(R.id.et_edit_staff_name)).setText("Alice Tan Mei");
        ((EditText) edit.findViewById(R.id.et_edit_staff_mobile)).setText("6589990000");
        click(edit, "Done");
        // The detail screen must show the new name on return, which means it reloads after the
        // edit succeeds.
        AppRun.waitFor(() -> AppRun.screenText(d).contains("Alice Tan Mei"), 5000);
        java.util.Map<String, String> sent = lastFields(stub, "/staff/update");
        assertEquals("21", sent.get("member_id"));
        assertEquals("Alice Tan Mei", sent.get("member_name"));
        assertEquals("6589990000", sent.get("member_mobile"));
        // The test never touches the gender. The "2" sent must therefore come from the loaded
        // profile, so the edit sends unchanged fields along with changed ones.
        assertEquals("2", sent.get("member_sex"));
        assertTrue(AppRun.screenText(d).contains("6589990000"));
    }

    @Test
    public void memberJobListPagesAndSearches() {
        StaffJobListActivity.Companion.startInstance("21");
        Activity jobs = AppRun.next(5000);
        RecyclerView rv = jobs.findViewById(R.id.recycler_view_staff_job_list);
        waitForRows(rv, 3);
        // Reaching the end loads page 2, which adds one row (3 to 4), and its request carries
        // cur_page 2.
        AppRun.scrollToEnd(rv);
        waitForRows(rv, 4);
        assertEquals("2", lastFields(stub, "/employee/job").get("cur_page"));

        EditText search = jobs.findViewById(R.id.et_staff_job_list_search);
        search.setText("Bar");
        search.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_ENTER));
        waitForRows(rv, 2);
        assertEquals("Bar", lastFields(stub, "/employee/job").get("keyword"));
        assertEquals("1", lastFields(stub, "/employee/job").get("cur_page"));
    }

    @Test
    public void employeeListFiltersAndChangesAStatus() {
        YYRouterService.mainService.startEmployeeListActivity();
        Activity list = AppRun.next(5000);
        assertTrue(list instanceof EmployeeListActivity);
        RecyclerView rv = list.findViewById(R.id.recycler_view_employee_list);
        waitForRows(rv, 2);

        list.findViewById(R.id.iv_employee_list_filter).performClick();
        Activity filter = AppRun.next(5000);
        // The gender row opens a dialog. Pressing OK keeps its default choice, which the list
        // request then sends as gender "1".
        filter.findViewById(R.id.ll_employee_filter_gender).performClick();
        AppRun.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 3000);
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "OK");
        filter.findViewById(R.id.tv_employee_filter_filter_now).performClick();
        waitForRows(rv, 1);
        assertEquals("1", lastFields(stub, "/employee/list").get("gender"));

        int lists = AppRun.requests(stub, "/employee/list").size(); // counted before the change, whose reload may come at once
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_item_employee_list_status).performClick();
        // Clicking the status cell of the first row (member 22) shows a popup window instead of a
        // dialog, so it is taken from the application shadow.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.tv_status_inactive).performClick();
        AppRun.waitFor(() -> !AppRun.requests(stub, "/update/status").isEmpty(), 5000);
        assertEquals("22", lastFields(stub, "/update/status").get("member_id"));
        assertEquals("5", lastFields(stub, "/update/status").get("member_status"));
        AppRun.waitFor(() -> AppRun.requests(stub, "/employee/list").size() > lists, 5000);
    }

    @Test
    public void aSearchWithAFullPageOfMatchesPagesInNoOtherStaff() {
        Activity list = staffList();
        waitForRows(list.findViewById(R.id.recycler_view_staff_list), 3);
        List<StaffListDataBean> temps = new ArrayList<>();
        // i runs from 10 to 29, giving 20 temps with ids "910" to "929" and names "Temp 10" to
        // "Temp 29".
        for (int i = 10; i < 30; i++) {
            StaffListDataBean temp = new StaffListDataBean();
            temp.member_id = "9" + i;
            temp.identifier = "m9" + i;
            temp.member_name = "Temp " + i;
            temp.member_nric = "S00000" + i + "T";
            temps.add(temp);
        }
        // The temps go straight into the local table without the server, so the table now holds 23
        // staff.
        StaffListDBHelper.getInstance().saveAllStaffs(temps);
        click(list, "Broadcast");
        Activity choose = AppRun.next(5000);
        RecyclerView rv = choose.findViewById(R.id.rv_contact);
        waitForRows(rv, 20);
        ((EditText) choose.findViewById(R.id.et_staff_search)).setText("temp"); // all 20 temps, in one go
        waitForRows(rv, 20);
        // "Temp 29" is the last of the 20 matches, so seeing it means the whole result arrived in
        // one go.
        assertTrue(AppRun.screenText(choose).contains("Temp 29"));
        AppRun.scrollToEnd(rv);
        for (long end = System.currentTimeMillis() + 1500; System.currentTimeMillis() < end; ) { // no page of other staff comes in
            // Each pass runs the work posted to the main looper, so any page load started by the
            // scroll would land within the 1500 ms. The row count must stay 20 on every pass.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(20, rv.getAdapter().getItemCount());
        }
    }

    @Test
    public void choosingStaffSendsABroadcastToTheChosen() {
        Activity list = staffList();
        waitForRows(list.findViewById(R.id.recycler_view_staff_list), 3);
        click(list, "Broadcast");
        Activity choose = AppRun.next(5000);
        assertTrue(choose instanceof ChooseStaffActivity);
        RecyclerView rv = choose.findViewById(R.id.rv_contact);
        waitForRows(rv, 3);
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rl_item_contact_root).performClick();
        rv.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.rl_item_contact_root).performClick();
        // Choosing two rows sets the button label to "Next(2)". That exact text is what the click
        // looks for.
        click(choose, "Next(2)");
        Activity sending = AppRun.next(5000);
        assertTrue(sending instanceof GroupSendingActivity);
        ((EditText) sending.findViewById(R.id.et_message)).setText("Shift tomorrow at 9");
        sending.findViewById(R.id.tv_group_send).performClick();
        AppRun.waitFor(() -> !AppRun.requests(stub, "/im/batchsendmsg").isEmpty(), 5000);
        java.util.Map<String, String> sent = lastFields(stub, "/im/batchsendmsg");
        assertEquals("Shift tomorrow at 9", sent.get("msg_content"));
        // The recipients are the identifiers of rows 0 and 2 (m21 and m23), indexed in the order
        // they were chosen.
        assertEquals("m21", sent.get("to_account[0]"));
        assertEquals("m23", sent.get("to_account[1]"));
        // The sending screen closes itself once the broadcast succeeds.
        AppRun.waitFor(sending::isFinishing, 5000);
    }
}
