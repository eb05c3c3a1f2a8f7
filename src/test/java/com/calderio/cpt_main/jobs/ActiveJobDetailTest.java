/*
 * Drives an active job's detail screen against a served copy of the jobs data. Each test opens the
 * main screen, switches to the Active tab, taps the second job and waits for the detail list to
 * hold three members. Actions are made by tapping row views, popups, dialogs and dialog fragments,
 * and each is checked through the fields of the request it produced. The count passed to sent
 * rises each time the same path is expected again, so a higher /schedules/index count marks a
 * reload of the detail after an action.
 */
package com.calderio.cpt_main.jobs;

import static com.calderio.cpt_main.jobs.JobsRun.click;
import static com.calderio.cpt_main.jobs.JobsRun.row;
import static com.calderio.cpt_main.jobs.JobsRun.rows;
import static com.calderio.recruiter.AppRun.sent;
import static com.calderio.cpt_main.jobs.JobsRun.tapInDialog;
import static com.calderio.cpt_main.jobs.JobsRun.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.calderio.cpt_main.R;
import com.calderio.cpt_main.ui.activity.ActiveJobDetailActivity;
import com.calderio.cpt_main.ui.activity.AddStaffActivity;
import com.calderio.cpt_main.ui.activity.StaffDetailActivity;
import com.calderio.cpt_main.ui.fragment.ActiveJobFragment;
import com.calderio.recruiter.AppRun;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import apistub.ApiStub;

/** An active job's detail, opened from the Active tab: members by status and each action's call. */
@RunWith(RobolectricTestRunner.class)
public class ActiveJobDetailTest {
    private ApiStub stub;
    /**
     * The detail activity and its member list, both set by openDetail and read by every helper
     * below; they stay null until it has run.
     */
    private Activity detail;
    private RecyclerView rv;

    @After
    public void tearDown() {
        // The null check covers a test that failed before anything was served.
        if (stub != null) stub.stop();
    }

    /**
     * Row 1 of the tab is the job whose detail the tests expect (job 101 in the requests); waiting
     * for three rows first makes sure the tab's list is loaded before the tap, and the last rows
     * call waits for the detail's own list.
     */
    private void openDetail() throws Exception {
        stub = JobsRun.serve();
        ActiveJobFragment tab = JobsRun.tab(AppRun.openMain(), R.id.group_tab_active, ActiveJobFragment.class);
        RecyclerView list = tab.getView().findViewById(R.id.rv_active_jobs);
        rows(list, 3);
        click(list, 1, R.id.rl_job_container);
        detail = AppRun.next(3000);
        // Fails early if the tap led anywhere other than the detail screen.
        assertTrue(detail instanceof ActiveJobDetailActivity);
        rv = detail.findViewById(R.id.recycler_view_active_job_detail);
        rows(rv, 3);
    }

    /**
     * Joins a row's name and status texts with one space, giving a name followed by a status such
     * as Applied, so one assertion checks both views.
     */
    private String member(int i) {
        return text(row(rv, i), R.id.tv_item_active_job_detail_name) + " " + text(row(rv, i), R.id.tv_item_active_job_detail_status);
    }

    /**
     * Latest popup the application shadow recorded; after a status tap this is the popup that tap
     * opened.
     */
    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Taps a button of the latest dialog fragment of the screen. */
    private void inDialogFragment(String tag, int editId, String value, int buttonId) {
        // Looks the fragment up by tag in the activity's own fragment manager, so it finds only
        // dialogs shown there.
        DialogFragment d = (DialogFragment) ((FragmentActivity) detail).getSupportFragmentManager().findFragmentByTag(tag);
        // An editId of 0 skips typing and just taps the button.
        if (editId != 0) ((EditText) d.getDialog().findViewById(editId)).setText(value);
        d.getDialog().findViewById(buttonId).performClick();
    }

    @Test
    public void detailListsMembersByStatusAndEachActionSendsItsCall() throws Exception {
        openDetail();
        // The first detail load must carry the id of the tapped job.
        assertEquals("101", sent(stub, "/schedules/index", 1).fields().get("job_id"));
        assertEquals("Tan Wei Applied", member(0));
        assertTrue(row(rv, 0).findViewById(R.id.tv_item_active_job_detail_name).getWidth() > 0); // beside the head's choose mark
        assertEquals("Lim Mei Pending", member(1));
        assertEquals("Raj Kumar Rejected", member(2));
        assertEquals("Grand Hotel", text(detail.getWindow().getDecorView(), R.id.tv_active_detail_employer));

        // Row 1 is a pending member; its popup's second option sends a status change for schedule
        // 502 with status 2, and the detail then reloads, seen as the second /schedules/index
        // request.
        click(rv, 1, R.id.tv_item_active_job_detail_status);
        popup().getContentView().findViewById(R.id.tv_two_status).performClick();
        ApiStub.Request status = sent(stub, "/schedules/status", 1);
        assertEquals("502", status.fields().get("s_id"));
        assertEquals("2", status.fields().get("status"));
        sent(stub, "/schedules/index", 2);
        // Waits for that reload's refresh to finish so the head view tapped next belongs to the
        // rebound rows.
        JobsRun.refreshed(detail.findViewById(R.id.refresh_layout_active_job_detail));
        rows(rv, 3);
        // Tapping row 0's head view marks that member as chosen, and Send posts the chosen
        // schedule ids as an indexed s_id array, here only s_id[0] = 501.
        click(rv, 0, R.id.rl_item_active_job_detail_head_view);
        detail.findViewById(R.id.tv_active_job_detail_send).performClick();
        assertEquals("501", sent(stub, "/schedules/send", 1).fields().get("s_id[0]"));

        click(rv, 0, R.id.rl_item_active_job_detail_hourly_rate);
        // The hourly-rate dialog's confirm button carries the export dialog's id; the typed 15
        // must reach the request unchanged together with row 0's schedule id.
        inDialogFragment("hourly_rate_dialog", R.id.et_edit_hourly_rate, "15", R.id.tv_dialog_active_job_export_export);
        ApiStub.Request rate = sent(stub, "/update-hourly-rate", 1);
        assertEquals("501", rate.fields().get("schedule_id"));
        assertEquals("15", rate.fields().get("hourly_rate"));

        // No-show and cash-paid each ask for confirmation first; the request is expected only
        // after Yes, with the tapped row's schedule id (501 for row 0, 502 for row 1).
        click(rv, 0, R.id.tv_item_active_job_detail_no_show);
        tapInDialog("Yes");
        assertEquals("501", sent(stub, "/job/schedule/no-show", 1).fields().get("schedule_id"));

        click(rv, 1, R.id.tv_item_active_job_detail_set_cashpaid);
        tapInDialog("Yes");
        assertEquals("502", sent(stub, "/job/schedule/cash-paid", 1).fields().get("schedule_id"));

        // The turn-up rate tap fetches member 11's rate and then shows a dialog fragment tagged
        // turn_up_rate_dialog1, which the wait below polls for.
        click(rv, 0, R.id.rl_item_active_job_detail_turn_up_rate);
        assertEquals("11", sent(stub, "/member/turn-up-rate", 1).fields().get("member_id"));
        AppRun.waitFor(() -> ((FragmentActivity) detail).getSupportFragmentManager().findFragmentByTag("turn_up_rate_dialog1") != null, 3000);

        click(rv, 2, R.id.item_active_job_detail);
        // getNextStartedActivity reads only the recorded intent, so the check is on its target
        // class and its staff_id extra 13.
        Intent staff = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(StaffDetailActivity.class.getName(), staff.getComponent().getClassName());
        assertEquals("13", staff.getStringExtra("staff_id"));

        // Creating a group chat sends the job id and then finishes the detail, which ends the
        // screen this test drives, so it comes last.
        detail.findViewById(R.id.tv_active_job_detail_create_group).performClick();
        assertEquals("101", sent(stub, "/chat-room/create", 1).fields().get("job_id"));
        AppRun.waitFor(detail::isFinishing, 3000);
    }

    @Test
    public void statusChoicesAndSelectionFollowTheMembersStatus() throws Exception {
        openDetail();
        // The choices offered follow the member's current status: for row 0 (Applied) the first
        // option shows and the second is hidden, for row 2 (Rejected) the first is hidden.
        click(rv, 0, R.id.tv_item_active_job_detail_status);
        View applied = popup().getContentView();
        assertEquals(View.VISIBLE, applied.findViewById(R.id.tv_one_status).getVisibility());
        assertEquals(View.GONE, applied.findViewById(R.id.tv_two_status).getVisibility());
        // Dismissing each popup before the next tap keeps popup() pointing at the one from the row
        // being checked.
        popup().dismiss();
        click(rv, 2, R.id.tv_item_active_job_detail_status);
        assertEquals(View.GONE, popup().getContentView().findViewById(R.id.tv_one_status).getVisibility());
        popup().dismiss();

        click(rv, 1, R.id.tv_item_active_job_detail_status);
        // For the pending row the first option opens a reason dialog instead of sending at once;
        // the typed reason goes out as reject_remark with status 3.
        popup().getContentView().findViewById(R.id.tv_one_status).performClick();
        Dialog reason = ShadowDialog.getLatestDialog();
        ((EditText) reason.findViewById(R.id.et_reason)).setText("No experience");
        reason.findViewById(R.id.btn_submit).performClick();
        ApiStub.Request rejected = sent(stub, "/schedules/status", 1);
        assertEquals("3", rejected.fields().get("status"));
        assertEquals("No experience", rejected.fields().get("reject_remark"));
        sent(stub, "/schedules/index", 2);
        JobsRun.refreshed(detail.findViewById(R.id.refresh_layout_active_job_detail));
        rows(rv, 3);
        // After that rejection, Select All then Send must name only schedule 501: the test expects
        // s_id[1] to be absent, so the other members are left out of the selection.
        detail.findViewById(R.id.tv_active_job_detail_all).performClick();
        detail.findViewById(R.id.tv_active_job_detail_send).performClick();
        ApiStub.Request send = sent(stub, "/schedules/send", 1);
        assertEquals("501", send.fields().get("s_id[0]"));
        assertEquals(null, send.fields().get("s_id[1]"));
    }

    @Test
    public void addingStaffByNameAndByNricAddsThemAndTheDetailRefreshes() throws Exception {
        openDetail();
        // Add Staff opens its own screen, which must show the same employer as the detail.
        detail.findViewById(R.id.tv_active_job_detail_add_staff).performClick();
        Activity add = AppRun.next(3000);
        assertTrue(add instanceof AddStaffActivity);
        assertEquals("Grand Hotel", text(add.getWindow().getDecorView(), R.id.tv_add_staff_department));
        ((EditText) add.findViewById(R.id.et_add_staff_name)).setText("Nur");
        // The name search sends the typed text as search; waiting for exactly one result makes
        // sure position 0 exists before it is picked.
        add.findViewById(R.id.btn_add_staff_search).performClick();
        assertEquals("Nur", sent(stub, "/employee/search", 1).fields().get("search"));
        ListView names = add.findViewById(R.id.lv_add_staff_names);
        AppRun.waitFor(() -> names.getAdapter().getCount() == 1, 3000);
        names.performItemClick(null, 0, 0);
        // Submitting adds member 31 to job 101, closes the add screen and makes the detail reload,
        // the second /schedules/index request.
        add.findViewById(R.id.btn_add_staff_submit).performClick();
        ApiStub.Request added = sent(stub, "/schedules/staff/add", 1);
        assertEquals("101", added.fields().get("job_id"));
        assertEquals("31", added.fields().get("member_id"));
        AppRun.waitFor(add::isFinishing, 3000);
        sent(stub, "/schedules/index", 2);

        detail.findViewById(R.id.tv_active_job_detail_add_staff).performClick();
        // A second add screen is opened for the NRIC path; the radio button switches the search to
        // the NRIC and mobile fields, which go out as nric and member_mobile.
        add = AppRun.next(3000);
        ((RadioButton) add.findViewById(R.id.rb_add_staff_by_nric)).setChecked(true);
        ((EditText) add.findViewById(R.id.et_add_staff_nric)).setText("S7654321Z");
        ((EditText) add.findViewById(R.id.et_add_staff_mobile)).setText("+6598887777");
        add.findViewById(R.id.btn_add_staff_search).performClick();
        ApiStub.Request byNric = sent(stub, "/staff/nric", 1);
        assertEquals("S7654321Z", byNric.fields().get("nric"));
        assertEquals("+6598887777", byNric.fields().get("member_mobile"));
        // A new local because add is reassigned above and a lambda can capture only an effectively
        // final variable.
        Activity second = add;
        // The found member's name shows in the selected label once the NRIC lookup answers;
        // submitting then adds member 31 again and a third detail load follows.
        AppRun.waitFor(() -> text(second.getWindow().getDecorView(), R.id.tv_add_staff_selected).contains("Nur Aisyah"), 3000);
        add.findViewById(R.id.btn_add_staff_submit).performClick();
        assertEquals("31", sent(stub, "/schedules/staff/add", 2).fields().get("member_id"));
        sent(stub, "/schedules/index", 3);
    }

    @Test
    public void waitingListAppliesAMemberAndTheDetailRefreshes() throws Exception {
        openDetail();
        // The waiting-list button's label carries the number of waiting members, one in the served
        // data.
        assertEquals("Waiting List (1)", text(detail.getWindow().getDecorView(), R.id.tv_active_job_detail_waiting_list));
        detail.findViewById(R.id.tv_active_job_detail_waiting_list).performClick();
        // A controller rather than a plain activity, so the test can drive the waiting screen's
        // lifecycle itself below.
        ActivityController<Activity> waiting = AppRun.nextController(3000);
        assertEquals("101", sent(stub, "/waiting/list", 1).fields().get("job_id"));
        RecyclerView list = waiting.get().findViewById(R.id.recycler_view_waiting_list);
        rows(list, 1);
        assertEquals("Siti Rahman", text(row(list, 0), R.id.tv_item_waiting_list_name));
        // Applying a waiting member asks for confirmation, then sends job 101 and member 21 and
        // reloads the waiting list.
        click(list, 0, R.id.tv_item_waiting_list_waiting);
        tapInDialog("Yes");
        ApiStub.Request applied = sent(stub, "/waiting/applied", 1);
        assertEquals("101", applied.fields().get("job_id"));
        assertEquals("21", applied.fields().get("member_id"));
        sent(stub, "/waiting/list", 2);
        // Pausing, stopping and destroying the waiting screen returns to the detail, which is
        // expected to reload by itself as the second /schedules/index request.
        waiting.pause().stop().destroy();
        sent(stub, "/schedules/index", 2);
    }
}
