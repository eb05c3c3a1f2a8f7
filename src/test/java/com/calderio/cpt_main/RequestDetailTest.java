/*
 * Tests a labour request's detail screen, opened from the first home row. setUp waits until the
 * detail shows its title before any test runs. choose taps the status field and then an option in
 * the activity's private popup, which it reads by reflection. The first option approves; the
 * second opens the reject reason screen. Each status change is checked through the fields of the
 * recorded /labour-request/update request.
 */
package com.calderio.cpt_main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calderio.cpt_main.bean.response.RequestDetail;
import com.calderio.cpt_main.ui.activity.PostJobActivity;
import com.calderio.cpt_main.ui.activity.RejectReasonActivity;
import com.calderio.cpt_main.ui.activity.RequestDetailActivity;
import com.calderio.recruiter.AppRun;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import apistub.ApiStub;

/** A request opened from the home list: its fields, approve, and reject with a reason. */
@RunWith(RobolectricTestRunner.class)
public class RequestDetailTest {
    private ApiStub stub;
    private Activity detail;

    @Before
    public void setUp() throws Exception {
        stub = MainSession.serve();
        Activity main = MainSession.openMain();
        RecyclerView rv = main.findViewById(R.id.rv_home_request);
        // Child views exist only after layout, so this wait keeps getChildAt(0) from returning
        // null.
        AppRun.waitFor(() -> rv.getChildCount() > 0, 3000);
        rv.getChildAt(0).findViewById(R.id.rl_job_container).performClick();
        detail = AppRun.next(3000);
        assertTrue(detail instanceof RequestDetailActivity);
        // contentEquals compares the view's CharSequence directly, without converting it to a
        // String first.
        AppRun.waitFor(() -> "Waiter".contentEquals(text(R.id.tv_type)), 5000);
    }

    @After
    public void tearDown() {
        stub.stop();
    }

    private CharSequence text(int id) {
        return ((TextView) detail.findViewById(id)).getText();
    }

    /** Opens the status drop-down and picks the option at the given row. */
    private void choose(int optionId) throws Exception {
        detail.findViewById(R.id.tv_status).performClick();
        // The popup is read from the private mPopupWindow field after the status tap, so renaming
        // that field breaks choose.
        java.lang.reflect.Field f = RequestDetailActivity.class.getDeclaredField("mPopupWindow");
        f.setAccessible(true);
        ((PopupWindow) f.get(detail)).getContentView().findViewById(optionId).performClick();
    }

    @Test
    public void detailShowsTheRequestAndApproveSendsTheState() throws Exception {
        assertEquals("Pending", text(R.id.tv_status).toString());
        assertEquals("3", text(R.id.tv_need_num).toString());
        assertEquals("Black trousers", text(R.id.tv_remark_content).toString());
        assertEquals("09:00 - 17:00", text(R.id.tv_time).toString());
        // The posted label stays hidden while the request is still pending.
        assertEquals(View.GONE, detail.findViewById(R.id.tv_posted).getVisibility());
        choose(R.id.tv_one_status);
        assertEquals("Approve", text(R.id.tv_status).toString());
        AppRun.waitFor(() -> !AppRun.requests(stub, "/labour-request/update").isEmpty(), 5000);
        ApiStub.Request sent = AppRun.requests(stub, "/labour-request/update").get(0);
        assertEquals("101", sent.fields().get("id"));
        assertEquals("approve", sent.fields().get("status"));
        // Approving sends no reject_reason key at all, not even an empty one.
        assertFalse(sent.fields().containsKey("reject_reason"));

        // Approved, it can be posted as a job: the post form is started with the request.
        android.view.ViewGroup right = (android.view.ViewGroup) ((com.android.basiclib.view.titlebar.EasyTitleBar) detail.findViewById(R.id.easy_title)).getRightLayout();
        // The last child of the title bar's right layout is tapped by its position, not by an id.
        right.getChildAt(right.getChildCount() - 1).performClick();
        android.content.Intent post = org.robolectric.Shadows.shadowOf(detail.getApplication()).getNextStartedActivity();
        assertEquals(PostJobActivity.class.getName(), post.getComponent().getClassName());
        // The request travels as a Parcelable under requestDetail, and its title arrives intact.
        assertEquals("Waiter", ((RequestDetail) post.getParcelableExtra("requestDetail")).title);
    }

    @Test
    public void rejectGoesThroughTheReasonScreenAndAnEmptyReasonIsRefused() throws Exception {
        choose(R.id.tv_two_status);
        Activity reason = AppRun.next(3000);
        assertTrue(reason instanceof RejectReasonActivity);
        reason.findViewById(R.id.btn_submit).performClick();
        // No reason: the model leaves reject_reason out and the server refuses.
        AppRun.waitFor(() -> AppRun.requests(stub, "/labour-request/update").size() == 1, 5000);
        ApiStub.Request empty = AppRun.requests(stub, "/labour-request/update").get(0);
        assertEquals("reject", empty.fields().get("status"));
        assertFalse(empty.fields().containsKey("reject_reason"));
        AppRun.waitFor(() -> AppRun.toastShown("Failure"), 5000);
        // After a refused update, the reason screen stays open so the reason can be entered and
        // sent again.
        assertFalse(reason.isFinishing());

        Thread.sleep(1100); // one submit a second (throttleFirst)
        ((EditText) reason.findViewById(R.id.et_reason)).setText("No staff free");
        reason.findViewById(R.id.btn_submit).performClick();
        AppRun.waitFor(reason::isFinishing, 5000);
        // Index 1 is the second update; the refused one stays at index 0.
        ApiStub.Request sent = AppRun.requests(stub, "/labour-request/update").get(1);
        assertEquals("101", sent.fields().get("id"));
        assertEquals("No staff free", sent.fields().get("reject_reason"));
    }
}
