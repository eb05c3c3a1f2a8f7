/*
 * Covers the Active jobs tab of MainActivity against stub data from JobsRun.serve. It checks that
 * jobs are grouped under date headers, that the recruiter filter narrows them, and that the row
 * actions (top, repeat, status, people count and export) send the right calls. The waiting-list
 * screens for adding a member to a job are covered too. The helper listed rebuilds each row's
 * header to turn the list into "date: title" strings, and childDialog finds dialogs held in a
 * fragment's child manager. To show the server's state after an action, thenServe restarts the
 * stub with text replacements, so requests made after that point see the changed data. Requests
 * are awaited and read with sent, which takes a path and the number of requests to wait for.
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
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.NumberPicker;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.android.basiclib.adapter.BaseViewHolder;
import com.calderio.cpt_main.R;
import com.calderio.cpt_main.adapter.ActiveJobAdapter;
import com.calderio.cpt_main.ui.activity.ActiveJobsFilterActivity;
import com.calderio.cpt_main.ui.activity.MainActivity;
import com.calderio.cpt_main.ui.fragment.ActiveJobFragment;
import com.calderio.recruiter.AppRun;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import apistub.ApiStub;

/** The Active tab from the app's start: jobs under their dates, the filter, and each list action. */
@RunWith(RobolectricTestRunner.class)
public class ActiveJobsTest {
    private ApiStub stub;

    @After
    public void tearDown() {
        // Each test starts the stub itself instead of in a setUp method, so it may still be null
        // if a test failed before serving.
        if (stub != null) stub.stop();
    }

    private RecyclerView openTab() throws Exception {
        stub = JobsRun.serve();
        MainActivity main = AppRun.openMain();
        // JobsRun.tab selects the Active tab and returns its fragment. The list is read from the
        // fragment's view once three rows are in.
        ActiveJobFragment tab = JobsRun.tab(main, R.id.group_tab_active, ActiveJobFragment.class);
        RecyclerView rv = tab.getView().findViewById(R.id.rv_active_jobs);
        rows(rv, 3);
        return rv;
    }

    /** Each row as "date header: title". */
    static List<String> listed(RecyclerView rv) {
        ActiveJobAdapter adapter = (ActiveJobAdapter) rv.getAdapter();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            BaseViewHolder header = adapter.onCreateHeaderViewHolder(rv);
            // A fresh header holder is bound for each position i, which gives that row's date
            // header. Bound header text does not depend on what is on screen.
            adapter.onBindHeaderViewHolder(header, i);
            out.add(text(header.itemView, R.id.tv_joblist_date) + ": " + text(row(rv, i), R.id.tv_job_title));
        }
        return out;
    }

    @Test
    public void tabListsJobsUnderTheirDatesAndTheFilterNarrowsThem() throws Exception {
        RecyclerView rv = openTab();
        List<String> shown = listed(rv);
        assertEquals(3, shown.size());
        assertTrue(shown.get(0), shown.get(0).endsWith(": Sea Cafe (Cook)"));
        assertTrue(shown.get(1).endsWith(": Grand Hotel (Waiter)"));
        // The first two rows share a date header and the third has a different one.
        assertEquals(shown.get(0).split(":")[0], shown.get(1).split(":")[0]);
        assertTrue(shown.get(2).endsWith(": Grand Hotel (Cleaner)"));
        assertTrue(!shown.get(2).split(":")[0].equals(shown.get(0).split(":")[0]));

        ((Activity) rv.getContext()).findViewById(R.id.iv_active_job_filter).performClick();
        Activity filter = AppRun.next(3000);
        assertTrue(filter instanceof ActiveJobsFilterActivity);
        // The filter screen requests the recruiter list. The test waits for that request before
        // opening the picker, which needs the list.
        sent(stub, "/recruiter/list", 1);
        AppRun.waitFor(() -> true, 300);
        filter.findViewById(R.id.ll_active_job_filter_recruiter).performClick();
        AppRun.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 2000);
        NumberPicker wheel = (NumberPicker) JobsRun.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), NumberPicker.class);
        wheel.setValue(1);
        tapInDialog("OK");
        assertEquals("Ben Lim", text(filter.getWindow().getDecorView(), R.id.tv_active_job_filter_recruiter));
        filter.findViewById(R.id.tv_active_job_filter_filter_now).performClick();

        assertEquals("2", sent(stub, "/active-jobs/index", 2).fields().get("recruiter_id"));
        rows(rv, 1);
        assertTrue(listed(rv).get(0).endsWith(": Grand Hotel (Cleaner)"));
    }

    /** Serves the state after an action (replacements of jobs.json) from the next request on. */
    private void thenServe(String... replace) throws Exception {
        // The old stub is stopped first, and a new one serves jobs.json with the given pairs of
        // (text, replacement) applied.
        stub.stop();
        stub = JobsRun.serve(replace);
    }

    private static View popupView() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    @Test
    public void topRepeatCloseAndPeopleCountSendTheirCallsAndTheListShowsTheChange() throws Exception {
        RecyclerView rv = openTab();
        // Row 1 starts without the top marker.
        assertEquals(View.GONE, row(rv, 1).findViewById(R.id.iv_active_job_top).getVisibility());

        // The pair changes the topping of the entry just before job 102 from "0" to "1". That
        // entry is job 101 in row 1, the job the top request names.
        thenServe("\"topping\": \"0\"}, {\"job_id\": \"102\"", "\"topping\": \"1\"}, {\"job_id\": \"102\"");
        click(rv, 1, R.id.ll_item_active_job_action);
        popupView().findViewById(R.id.tv_action_top).performClick();
        ApiStub.Request top = sent(stub, "/job/topping", 1);
        assertEquals("101", top.fields().get("job_id"));
        assertEquals("1", top.fields().get("topping"));
        sent(stub, "/active-jobs/index", 1);
        // After the topping call the list is requested again, and row 1 now shows the top marker.
        AppRun.waitFor(() -> row(rv, 1).findViewById(R.id.iv_active_job_top).getVisibility() == View.VISIBLE, 3000);

        click(rv, 1, R.id.ll_item_active_job_action);
        popupView().findViewById(R.id.tv_action_repeat).performClick();
        Dialog dates = ShadowDialog.getLatestDialog();
        // Each date button opens a picker that is accepted with OK. The sent dates are only
        // checked for the yyyy-MM-dd shape.
        dates.findViewById(R.id.button_start_time).performClick();
        tapInDialog("OK");
        dates.findViewById(R.id.button_end_time).performClick();
        tapInDialog("OK");
        dates.findViewById(R.id.btn_p).performClick();
        ApiStub.Request repeat = sent(stub, "/job/repeat", 1);
        assertEquals("101", repeat.fields().get("job_id"));
        assertTrue(repeat.fields().get("start_date").matches("\\d{4}-\\d{2}-\\d{2}"));
        assertTrue(repeat.fields().get("end_date").matches("\\d{4}-\\d{2}-\\d{2}"));
        sent(stub, "/active-jobs/index", 2);
        JobsRun.refreshed((View) rv.getParent());

        // The next state serves job 101 with status text Cancelled and a people count of 8 instead
        // of 5, matching the two actions that follow.
        thenServe("\"job_status_text\": \"Active\", \"start_time\": \"09:00\"", "\"job_status_text\": \"Cancelled\", \"start_time\": \"09:00\"",
                "\"job_need_people_count\": 5", "\"job_need_people_count\": 8");
        rows(rv, 3);
        click(rv, 1, R.id.tv_item_active_job_status);
        popupView().findViewById(R.id.tv_action_edit).performClick();
        ApiStub.Request close = sent(stub, "/job/change/status", 1);
        assertEquals("101", close.fields().get("job_id"));
        // The status menu's edit option sends job 101 with status "3", after which the row shows
        // Cancelled.
        assertEquals("3", close.fields().get("status"));
        AppRun.waitFor(() -> "Cancelled".equals(text(row(rv, 1), R.id.tv_item_active_job_status)), 3000);

        click(rv, 1, R.id.ll_staff_num);
        // The people-count dialog lives in the tab fragment's child manager. Its Dialog is created
        // after the fragment itself, so both are waited for.
        AppRun.waitFor(() -> childDialog(rv, "person_num") != null && childDialog(rv, "person_num").getDialog() != null, 2000);
        DialogFragment people = childDialog(rv, "person_num");
        ((EditText) people.getDialog().findViewById(R.id.et_dialog_person_num)).setText("8");
        people.getDialog().findViewById(R.id.tv_dialog_person_num_submit).performClick();
        ApiStub.Request need = sent(stub, "/adhoc/update/need-people", 1);
        assertEquals("101", need.fields().get("job_id"));
        assertEquals("8", need.fields().get("need_people"));
        // The row's total changes to "/8" after the update and reload.
        AppRun.waitFor(() -> "/8".equals(text(row(rv, 1), R.id.tv_total_num)), 3000);
    }

    @Test
    public void exportDownloadsTheStaffFileOfTheChosenJobs() throws Exception {
        RecyclerView rv = openTab();
        click(rv, 1, R.id.tv_item_active_job_export_excel);
        ApiStub.Request day = sent(stub, "/employer/day/work", 1);
        // Export first requests that employer's jobs on the row's work date, using employer 7 and
        // 2026-12-20.
        assertEquals("7", day.fields().get("employer_admin_id"));
        assertEquals("2026-12-20", day.fields().get("work_date"));
        AppRun.waitFor(() -> childDialog(rv, "active_job_export") != null && childDialog(rv, "active_job_export").getDialog() != null, 3000);
        Dialog dialog = childDialog(rv, "active_job_export").getDialog();
        RecyclerView jobs = dialog.findViewById(R.id.recycler_view_dialog_active_job_export);
        rows(jobs, 2);
        ((CompoundButton) JobsRun.find(row(jobs, 0), CompoundButton.class)).setChecked(true);
        dialog.findViewById(R.id.tv_dialog_active_job_export_export).performClick();
        assertEquals("101", sent(stub, "/staff-applied/excel", 1).fields().get("job_id"));
        // The file at the returned address is downloaded and then shared with ACTION_SEND, using
        // the file name as the subject.
        sent(stub, "/files/jobs-staff-101.xlsx", 1);
        Intent[] mail = new Intent[1];
        AppRun.waitFor(() -> (mail[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null, 5000);
        assertEquals(Intent.ACTION_SEND, mail[0].getAction());
        assertEquals("jobs-staff-101.xlsx", mail[0].getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void theExportDialogKeepsItsJobsWhenTheScreenIsRecreated() throws Exception {
        // This test opens MainActivity through launch and nextController instead of openMain, so
        // it holds a controller it can recreate.
        stub = JobsRun.serve();
        AppRun.logIn();
        AppRun.launch();
        ActivityController<Activity> mainRun = AppRun.nextController(5000);
        RecyclerView rv = JobsRun.tab((MainActivity) mainRun.get(), R.id.group_tab_active, ActiveJobFragment.class).getView().findViewById(R.id.rv_active_jobs);
        rows(rv, 3);
        click(rv, 1, R.id.tv_item_active_job_export_excel);
        AppRun.waitFor(() -> childDialog(rv, "active_job_export") != null, 3000);
        mainRun.recreate(); // as a rotation does: the framework recreates the dialog
        // childDialog uses only the view's context, so any view of the recreated activity finds
        // the dialog.
        View main = mainRun.get().findViewById(R.id.group_tab_active);
        AppRun.waitFor(() -> childDialog(main, "active_job_export") != null && childDialog(main, "active_job_export").getDialog() != null, 3000);
        Dialog dialog = childDialog(main, "active_job_export").getDialog();
        rows(dialog.findViewById(R.id.recycler_view_dialog_active_job_export), 2);
        // The recreated dialog still lists both jobs and keeps its title.
        assertEquals("Export Excel", text(dialog.getWindow().getDecorView(), R.id.tv_dialog_active_job_export_title));
    }

    /** A dialog the tab shows in its own fragment manager. */
    private static DialogFragment childDialog(View rv, String tag) {
        // The method searches the child manager of each top-level fragment and returns the first
        // dialog with the tag, or null when there is none.
        for (Fragment f : ((FragmentActivity) rv.getContext()).getSupportFragmentManager().getFragments()) {
            Fragment d = f.getChildFragmentManager().findFragmentByTag(tag);
            if (d != null) return (DialogFragment) d;
        }
        return null;
    }

    @Test
    public void singaporeWaitingListAddsAMemberToAnActiveJobAndShowsTheirJobs() throws Exception {
        RecyclerView jobs = openTab();
        ((Activity) jobs.getContext()).findViewById(R.id.btn_total_waiting).performClick();
        Activity waiting = AppRun.next(3000);
        sent(stub, "/waiting/search", 1);
        RecyclerView members = waiting.findViewById(R.id.recycler_view);
        // atLeast waits for one or more rows, whereas rows appears to wait for an exact count.
        JobsRun.atLeast(members, 1);
        assertEquals("Siti Rahman", text(row(members, 0), R.id.tv_member_name));

        click(members, 0, R.id.tv_add_job_list);
        Activity active = AppRun.next(3000);
        assertEquals("21", sent(stub, "/waiting/active-jobs", 1).fields().get("member_id"));
        RecyclerView open = active.findViewById(R.id.recycler_view);
        JobsRun.atLeast(open, 1);
        assertEquals("Add", text(row(open, 0), R.id.btn_add));
        click(open, 0, R.id.btn_add);
        // The confirm button is found by the text of the string resource conform.
        tapInDialog(active.getString(R.string.conform));
        ApiStub.Request add = sent(stub, "/waiting/staff/add", 1);
        assertEquals("21", add.fields().get("member_id"));
        assertEquals("103", add.fields().get("job_id"));
        // After the add, the member's active-job list is requested a second time.
        sent(stub, "/waiting/active-jobs", 2);

        click(members, 0, R.id.tv_job_more);
        Activity more = AppRun.next(3000);
        // The more link asks for member 21's jobs, and the second row is Host.
        assertEquals("21", sent(stub, "/waiting/employee/more", 1).fields().get("member_id"));
        RecyclerView theirs = more.findViewById(R.id.recycler_view);
        JobsRun.atLeast(theirs, 2);
        assertEquals("Host", text(row(theirs, 1), R.id.tv_job_title));
    }

    @Test
    public void eachRunOfOneDayIsSortedByEmployerAndRunsAreNeverMerged() throws Exception {
        RecyclerView rv = openTab();
        // The server sends Waiter (employer 7) before Cook (employer 3) on the same day: the day is sorted by employer.
        assertTrue(listed(rv).get(0).endsWith("(Cook)"));
        // Searching returns 20 Dec, 21 Dec, 20 Dec: three groups in the server's order, the first day twice.
        Activity main = (Activity) rv.getContext();
        ((EditText) main.findViewById(R.id.et_search_content)).setText("e");
        main.findViewById(R.id.iv_title_search).performClick();
        // The search is the second index request and it carries keyword "e".
        assertEquals("e", sent(stub, "/active-jobs/index", 2).fields().get("keyword"));
        // Waiting for row 1 to become Cleaner shows that the searched list has replaced the first
        // one.
        AppRun.waitFor(() -> listed(rv).get(1).endsWith("(Cleaner)"), 3000);
        List<String> shown = listed(rv);
        assertTrue(shown.get(0).endsWith("(Waiter)"));
        assertTrue(shown.get(2).endsWith("(Cook)"));
        ActiveJobAdapter adapter = (ActiveJobAdapter) rv.getAdapter();
        // Rows 0 and 2 are on the same day but in separate runs. They share a header id, yet stay
        // apart with row 1 between them.
        assertEquals(adapter.getHeaderId(0), adapter.getHeaderId(2));
        assertTrue(adapter.getHeaderId(0) != adapter.getHeaderId(1));
    }
}
