/*
 * Tests the Q&A list and question detail screens against the qa stub. setUp opens main directly,
 * without MainSession, waits for the entry label to carry the stub's count, then opens the list
 * and waits for its first question. lists filters the recorded /qa/list requests by their status
 * query value. The tests treat status 2 as the all-questions tab and 1 as pending replies, and
 * read paging and search parameters from the last matching request.
 */
package com.calderio.cpt_main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calderio.cpt_main.ui.activity.QAListActivity;
import com.calderio.cpt_main.ui.activity.QuestionDetailActivity;
import com.calderio.recruiter.AppRun;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import apistub.ApiStub;

/** Q&A from the home tab's entry: both lists with paging and search, a question's detail, answering it. */
@RunWith(RobolectricTestRunner.class)
public class QATest {
    private ApiStub stub;
    private Activity qa;

    @Before
    public void setUp() throws Exception {
        stub = AppRun.serve("stubs/data/qa.json");
        Activity main = AppRun.openMain();
        TextView entry = main.findViewById(R.id.tv_home_qa);
        // The exact label shows that the home data has been applied before the entry is clicked.
        AppRun.waitFor(() -> "Q&A(2)".equals(entry.getText().toString()), 8000);
        entry.performClick();
        qa = AppRun.next(3000);
        assertTrue(qa instanceof QAListActivity);
        AppRun.waitFor(() -> AppRun.screenText(qa).contains("How many hours in shift 1?"), 8000);
    }

    @After
    public void tearDown() {
        stub.stop();
    }

    private List<ApiStub.Request> lists(String status) {
        List<ApiStub.Request> all = AppRun.requests(stub, "/qa/list");
        // Keeps only requests whose status query equals the given value; a request with no status
        // is dropped.
        all.removeIf(r -> !status.equals(r.query.get("status")));
        return all;
    }

    @Test
    public void bothTabsListWithPagingAndSearch() {
        assertTrue(AppRun.screenText(qa).contains("(2)"));
        RecyclerView rv = qa.findViewById(R.id.recycler_view_all_question);
        // The scroll repeats on each poll only until a page 2 request is seen; after that the wait
        // just polls for 11 rows, ten from page one and one from page two.
        AppRun.waitFor(() -> {
            if (lists("2").stream().noneMatch(r -> "2".equals(r.query.get("cur_page")))) rv.scrollBy(0, 5000); // one swipe to the end
            return rv.getAdapter().getItemCount() == 11;
        }, 5000);
        assertEquals("2", lists("2").get(lists("2").size() - 1).query.get("cur_page"));
        rv.scrollToPosition(10); // the new row is below the end reached; no swipe, which would ask for page 3
        AppRun.waitFor(() -> AppRun.screenText(qa).contains("Is parking available?"), 5000);

        ((EditText) qa.findViewById(R.id.et_search_content)).setText("uniform");
        qa.findViewById(R.id.iv_title_search).performClick();
        AppRun.waitFor(() -> AppRun.screenText(qa).contains("Is a uniform provided?"), 5000);
        assertEquals(1, rv.getAdapter().getItemCount());
        // A search restarts paging, so its request asks for page 1.
        assertEquals("1", lists("2").get(lists("2").size() - 1).query.get("cur_page"));

        qa.findViewById(R.id.tv_qa_list_pending_replied).performClick();
        AppRun.waitFor(() -> AppRun.screenText(qa).contains("Can I bring a friend?"), 5000);
        // Switching to the pending tab loads that list with page_size 10.
        assertEquals("10", lists("1").get(lists("1").size() - 1).query.get("page_size"));
    }

    @Test
    public void anEmptySearchIsRefused() {
        // Counted before the tap, so the assertion shows the empty search sent no list request.
        int before = lists("2").size();
        qa.findViewById(R.id.iv_title_search).performClick();
        AppRun.waitFor(() -> AppRun.toastShown("Please input search content"), 3000);
        assertEquals(before, lists("2").size());
    }

    @Test
    public void anAnsweredQuestionShowsItsAnswer() {
        AppRun.click(qa, "How many hours in shift 1?", R.id.ll_item_all_question_root);
        Activity detail = AppRun.next(3000);
        assertTrue(detail instanceof QuestionDetailActivity);
        AppRun.waitFor(() -> AppRun.screenText(detail).contains("Eight hours"), 5000);
        // An answered question has its submit button hidden.
        assertEquals(View.GONE, detail.findViewById(R.id.tv_item_question_detail_submit).getVisibility());
        assertTrue(AppRun.screenText(detail).contains("Alice"));
    }

    @Test
    public void answeringSendsItAndRefreshesThePendingList_emptyIsRefused() {
        qa.findViewById(R.id.tv_qa_list_pending_replied).performClick();
        AppRun.click(qa, "When is pay day?", R.id.ll_item_pending_replied_root);
        Activity detail = AppRun.next(3000);
        // A visible submit button marks an unanswered question whose detail has loaded.
        AppRun.waitFor(() -> detail.findViewById(R.id.tv_item_question_detail_submit).getVisibility() == View.VISIBLE, 5000);
        assertTrue(AppRun.screenText(detail).contains("When is pay day?"));

        detail.findViewById(R.id.tv_item_question_detail_submit).performClick();
        AppRun.waitFor(() -> AppRun.toastShown("Please enter your answer"), 3000);
        assertTrue(AppRun.requests(stub, "/qa/answer").isEmpty());

        int pendingBefore = lists("1").size();
        ((EditText) detail.findViewById(R.id.et_question_submit_answer)).setText("Every Friday");
        // Taps repeat inside the wait because taps that come too soon after the last one are
        // ignored. The loop stops as soon as an answer request is recorded.
        AppRun.waitFor(() -> {
            detail.findViewById(R.id.tv_item_question_detail_submit).performClick(); // one tap a second
            return !AppRun.requests(stub, "/qa/answer").isEmpty();
        }, 5000);
        ApiStub.Request sent = AppRun.requests(stub, "/qa/answer").get(0);
        // The answer goes out with the question's id, 31, taken from the stub data.
        assertEquals("31", sent.fields().get("id"));
        assertEquals("Every Friday", sent.fields().get("answer"));
        // After success, the detail finishes and the pending list reloads, which shows up as
        // another status 1 request.
        AppRun.waitFor(() -> detail.isFinishing() && lists("1").size() > pendingBefore, 5000);
        assertEquals("Success", AppRun.toastText());
    }
}
