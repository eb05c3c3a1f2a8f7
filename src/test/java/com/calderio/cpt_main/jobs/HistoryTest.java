/*
 * Robolectric tests that drive the History tab and its detail screens against a stub server and
 * check both what appears on screen and the requests the stub receives. openTab starts the stub
 * and fills the shared list field, so listed and openDetail rely on it having run first.
 * openDetail stores its activity controller in detailRun so that a test can recreate the screen
 * later. Each check calls sent with a count that rises with every expected call to the same path:
 * /history/detail is 1 on opening, then 2, 3 and 4 after the later actions.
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

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.android.basiclib.adapter.BaseViewHolder;
import com.calderio.cpt_main.R;
import com.calderio.cpt_main.adapter.HistoryAdapter;
import com.calderio.cpt_main.ui.activity.AddStaffActivity;
import com.calderio.cpt_main.ui.activity.HistoryDetailActivity;
import com.calderio.cpt_main.ui.activity.PostJobActivity;
import com.calderio.cpt_main.ui.activity.SubmitEvaluationActivity;
import com.calderio.cpt_main.ui.fragment.HistoryFragment;
import com.calderio.recruiter.AppRun;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import apistub.ApiStub;

/** The History tab from the app's start: past jobs by date, copy, the detail's actions and an evaluation. */
@RunWith(RobolectricTestRunner.class)
public class HistoryTest {
    /**
     * Set by openTab. It stays null when a test fails before openTab runs, which is why tearDown
     * checks it.
     */
    private ApiStub stub;
    /**
     * Set by openTab. listed and openDetail read it.
     */
    private RecyclerView list;

    @After
    public void tearDown() {
        if (stub != null) stub.stop();
    }

    /**
     * Serves the stub, opens the main screen, switches to the history tab and finds its list.
     * Calling rows(list, 3) last means callers see the list holding the three stubbed jobs.
     */
    private void openTab() throws Exception {
        stub = JobsRun.serve();
        HistoryFragment tab = JobsRun.tab(AppRun.openMain(), R.id.group_tab_history, HistoryFragment.class);
        list = tab.getView().findViewById(R.id.rv_history);
        rows(list, 3);
    }

    /**
     * The date header is not a row child, so a fresh header holder is created and bound for
     * position i to read its date. The result looks like "<date>: Sea Cafe (Barista)". Tests
     * compare the part before the first colon to tell whether two jobs share a date.
     */
    private String listed(int i) {
        HistoryAdapter adapter = (HistoryAdapter) list.getAdapter();
        BaseViewHolder header = adapter.onCreateHeaderViewHolder(list);
        adapter.onBindHeaderViewHolder(header, i);
        return text(header.itemView, R.id.tv_joblist_date) + ": " + text(row(list, i), R.id.tv_job_title);
    }

    /**
     * Kept so a test can recreate the detail screen; detailRun.get() then returns the new
     * instance.
     */
    private ActivityController<Activity> detailRun;

    /**
     * Clicks the first job's container and takes the next activity within 3000 ms. It checks that
     * /history/detail asked for job 201, the first job, and then that two member rows appear.
     */
    private Activity openDetail() throws Exception {
        openTab();
        click(list, 0, R.id.rl_job_container);
        detailRun = AppRun.nextController(3000);
        Activity detail = detailRun.get();
        assertTrue(detail instanceof HistoryDetailActivity);
        assertEquals("201", sent(stub, "/history/detail", 1).fields().get("job_id"));
        rows(detail.findViewById(R.id.recycler_view_history_detail), 2);
        return detail;
    }

    @Test
    public void tabListsPastJobsUnderTheirDatesAndACopyOpensTheFilledPostForm() throws Exception {
        openTab();
        String first = listed(0), second = listed(1), third = listed(2);
        assertTrue(first, first.endsWith(": Sea Cafe (Barista)"));
        assertTrue(second.endsWith(": Grand Hotel (Porter)"));
        // Equal date prefixes mean the first two jobs sit under one header; the third must sit
        // under a different one.
        assertEquals(first.split(":")[0], second.split(":")[0]);
        assertTrue(third.endsWith(": Grand Hotel (Usher)"));
        assertTrue(!third.split(":")[0].equals(first.split(":")[0]));

        // The copy control on row 0 loads the job through /active-jobs/detail and opens a
        // prefilled post form.
        click(list, 0, R.id.tv_item_active_job_export_pdf);
        Activity post = AppRun.next(3000);
        assertEquals(PostJobActivity.class, post.getClass());
        assertEquals("201", sent(stub, "/active-jobs/detail", 1).fields().get("job_id"));
        // The form fills only after the stub answers, so this waits for the title; the three
        // checks below assume that same response has been applied.
        AppRun.waitFor(() -> "Barista".equals(text(post.getWindow().getDecorView(), R.id.et_job_title)), 5000);
        assertEquals("Sea Cafe", text(post.getWindow().getDecorView(), R.id.tv_employer_name));
        assertEquals("Alice Tan", text(post.getWindow().getDecorView(), R.id.et_contact));
        assertEquals("11.00", text(post.getWindow().getDecorView(), R.id.et_hour_rate));
    }

    @Test
    public void theTurnUpRateDialogKeepsItsFiguresWhenTheScreenIsRecreated() throws Exception {
        Activity detail = openDetail();
        click(detail.findViewById(R.id.recycler_view_history_detail), 0, R.id.rl_item_history_detail_turn_up_rate);
        // The dialog must exist before the recreate; otherwise there would be nothing for the
        // framework to restore.
        AppRun.waitFor(() -> turnUpRate(detailRun.get()) != null, 3000);
        detailRun.recreate(); // as a rotation does: the framework recreates the dialog
        // The restored fragment builds its view after it is attached, so this waits for getView as
        // well as for the fragment.
        AppRun.waitFor(() -> turnUpRate(detailRun.get()) != null && turnUpRate(detailRun.get()).getView() != null, 3000);
        View rate = turnUpRate(detailRun.get()).getView();
        assertEquals("Tan Wei 90%", text(rate, R.id.tv_dialog_turn_up_rate_name) + " " + text(rate, R.id.tv_dialog_turn_up_rate_turn_up_rate));
    }

    /**
     * Returns null while no dialog with this tag is shown. The cast assumes the detail screen is a
     * FragmentActivity.
     */
    private static DialogFragment turnUpRate(Activity detail) {
        return (DialogFragment) ((FragmentActivity) detail).getSupportFragmentManager().findFragmentByTag("turn_up_rate_dialog");
    }

    @Test
    public void detailShowsMembersAndStatusesAndEachActionSendsItsCall() throws Exception {
        Activity detail = openDetail();
        RecyclerView rv = detail.findViewById(R.id.recycler_view_history_detail);
        assertEquals("Sea Cafe", text(detail.getWindow().getDecorView(), R.id.tv_history_detail_employer));
        assertEquals("Tan Wei Applied", text(row(rv, 0), R.id.tv_item_history_detail_name) + " " + text(row(rv, 0), R.id.tv_item_history_detail_status));
        assertEquals("Lim Mei Pending", text(row(rv, 1), R.id.tv_item_history_detail_name) + " " + text(row(rv, 1), R.id.tv_item_history_detail_status));
        // Only the Applied member, row 0, shows the evaluation control; the Pending member's is
        // gone.
        assertEquals(View.VISIBLE, row(rv, 0).findViewById(R.id.tv_item_history_detail_evaluation).getVisibility());
        assertEquals(View.GONE, row(rv, 1).findViewById(R.id.tv_item_history_detail_evaluation).getVisibility());

        // A no-show on row 0, once confirmed, sends that member's schedule 601. The detail then
        // reloads, which is the second /history/detail call.
        click(rv, 0, R.id.tv_item_history_detail_no_show);
        tapInDialog("Yes");
        assertEquals("601", sent(stub, "/job/schedule/no-show", 1).fields().get("schedule_id"));
        sent(stub, "/history/detail", 2);
        JobsRun.refreshed(detail.findViewById(R.id.refresh_layout_history_detail));

        // Rows are checked again after each reload, before the next click, since the list has been
        // rebound.
        rows(rv, 2);
        // A cash-paid action on row 1 sends schedule 602 and causes the third reload.
        click(rv, 1, R.id.tv_item_history_detail_set_cashpaid);
        tapInDialog("Yes");
        assertEquals("602", sent(stub, "/job/schedule/cash-paid", 1).fields().get("schedule_id"));
        sent(stub, "/history/detail", 3);
        JobsRun.refreshed(detail.findViewById(R.id.refresh_layout_history_detail));

        rows(rv, 2);
        click(rv, 0, R.id.rl_item_history_detail_turn_up_rate);
        // Member 11 is Tan Wei in row 0, the same member_id the evaluation test expects.
        assertEquals("11", sent(stub, "/member/turn-up-rate", 1).fields().get("member_id"));
        AppRun.waitFor(() -> ((FragmentActivity) detail).getSupportFragmentManager().findFragmentByTag("turn_up_rate_dialog") != null, 3000);

        // Add Staff: a search for "Nur" must return exactly one name. Picking it and submitting
        // sends job 201 with member 31, followed by the fourth reload.
        detail.findViewById(R.id.tv_history_detail_add_staff).performClick();
        Activity add = AppRun.next(3000);
        assertTrue(add instanceof AddStaffActivity);
        ((EditText) add.findViewById(R.id.et_add_staff_name)).setText("Nur");
        add.findViewById(R.id.btn_add_staff_search).performClick();
        ListView names = add.findViewById(R.id.lv_add_staff_names);
        AppRun.waitFor(() -> names.getAdapter().getCount() == 1, 3000);
        // A null view with position 0 selects the single search result.
        names.performItemClick(null, 0, 0);
        add.findViewById(R.id.btn_add_staff_submit).performClick();
        ApiStub.Request added = sent(stub, "/history/staff/add", 1);
        assertEquals("201", added.fields().get("job_id"));
        assertEquals("31", added.fields().get("member_id"));
        sent(stub, "/history/detail", 4);
    }

    @Test
    public void anEvaluationSendsFourRatingsAndFeedbackAndTheDetailRefreshes() throws Exception {
        Activity detail = openDetail();
        RecyclerView rv = detail.findViewById(R.id.recycler_view_history_detail);
        click(rv, 0, R.id.tv_item_history_detail_evaluation);
        Activity rate = AppRun.next(3000);
        assertTrue(rate instanceof SubmitEvaluationActivity);
        // The evaluation screen must show the member's name and the 4.5 figure from the stub
        // before any rating is set.
        String shown = AppRun.screenText(rate);
        assertTrue(shown, shown.contains("Tan Wei") && shown.contains("4.5"));
        ((RatingBar) rate.findViewById(R.id.rating_bar_attitude)).setRating(5);
        ((RatingBar) rate.findViewById(R.id.rating_bar_grooming)).setRating(4);
        ((RatingBar) rate.findViewById(R.id.rating_bar_performance)).setRating(3);
        ((RatingBar) rate.findViewById(R.id.rating_bar_experience)).setRating(2);
        ((EditText) rate.findViewById(R.id.et_submit_evaluation_feedback)).setText("Punctual and polite");
        rate.findViewById(R.id.btn_submit_evaluation).performClick();

        // The four ratings were set to distinct values 5, 4, 3 and 2, so a swapped field would
        // fail one of the checks below. s_id 601 is row 0's schedule.
        ApiStub.Request review = sent(stub, "/employemt/reviews/store", 1);
        assertEquals("601", review.fields().get("s_id"));
        assertEquals("11", review.fields().get("member_id"));
        assertEquals("5", review.fields().get("attitude_rate"));
        assertEquals("4", review.fields().get("grooming_rate"));
        assertEquals("3", review.fields().get("performance_rate"));
        assertEquals("2", review.fields().get("experience_rate"));
        assertEquals("Punctual and polite", review.fields().get("feedback"));
        // Once the evaluation screen finishes, the detail reloads; this is its second
        // /history/detail call.
        AppRun.waitFor(rate::isFinishing, 3000);
        sent(stub, "/history/detail", 2);
    }
}
