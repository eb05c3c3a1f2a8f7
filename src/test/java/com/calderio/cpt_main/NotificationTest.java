/*
 * Tests the notification list opened from the home bell against the home stub. setUp waits for all
 * five rows, then lays the list out tall enough that each row has a child view and can be clicked
 * by position. open clicks a row and returns the started intent, looking first on the application
 * and then on the list activity, because the screen may be started from either context. One test
 * checks each type's routing and read marking; the other checks deleting one notification and then
 * all of them.
 */
package com.calderio.cpt_main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.android.basiclib.view.titlebar.EasyTitleBar;
import com.calderio.cpt_main.ui.activity.NotificationActivity;
import com.calderio.recruiter.AppRun;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import apistub.ApiStub;

/** Notifications from the home bell: list, read on open, each type's screen, delete one, delete all. */
@RunWith(RobolectricTestRunner.class)
public class NotificationTest {
    private ApiStub stub;
    private Activity list;
    private RecyclerView rv;

    @Before
    public void setUp() throws Exception {
        stub = MainSession.serve();
        Activity main = MainSession.openMain();
        main.findViewById(R.id.iv_home_notification).performClick();
        list = AppRun.next(3000);
        assertTrue(list instanceof NotificationActivity);
        rv = list.findViewById(R.id.rv_notify);
        // Rows are later clicked by index, so all five must be loaded before the list is laid out.
        AppRun.waitFor(() -> rv.getAdapter().getItemCount() == 5, 5000);
        layOut();
    }

    @After
    public void tearDown() {
        stub.stop();
    }

    /** Lays the list out on a tall screen, so that every row has its view. */
    private void layOut() {
        // EXACTLY specs force a 1080 by 4000 size whatever the window is, so the RecyclerView
        // binds a view for every row. With a short window, getChildAt(4) could return null.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
    }

    private Intent open(int row) {
        // The list is laid out again before each click, because data changes after a click can
        // rebind or drop child views.
        layOut();
        rv.getChildAt(row).findViewById(R.id.rl_item_root).performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Falls back to the list activity when the row started its screen through that activity
        // rather than the application context.
        if (started == null) started = shadowOf(list).getNextStartedActivity();
        return started;
    }

    @Test
    public void eachTypeOpensItsScreenAndAnUnreadOneIsMarkedRead() {
        assertTrue(AppRun.texts(rv).contains("Harbour Cafe asks for 3 waiters"));
        // Badge loads counted so far; a later rise shows that opening a notification asked for the
        // badge again.
        int badgeLoads = AppRun.requests(stub, "/notifications/index").size();
        Intent request = open(0);
        assertEquals("com.calderio.cpt_main.ui.activity.RequestDetailActivity", request.getComponent().getClassName());
        assertEquals("101", request.getStringExtra("requestId"));
        AppRun.waitFor(() -> !AppRun.requests(stub, "/notifications/read").isEmpty(), 5000);
        // The first read goes out with id 1, the notification behind row 0.
        assertEquals("1", AppRun.requests(stub, "/notifications/read").get(0).fields().get("id"));
        // The badge on the home tab is asked for again.
        AppRun.waitFor(() -> AppRun.requests(stub, "/notifications/index").size() > badgeLoads, 5000);

        Intent active = open(1);
        assertEquals("com.calderio.cpt_main.ui.activity.ActiveJobDetailActivity", active.getComponent().getClassName());
        assertEquals("501", active.getStringExtra("job_id"));
        Intent history = open(2);
        assertEquals("com.calderio.cpt_main.ui.activity.HistoryDetailActivity", history.getComponent().getClassName());
        assertEquals("502", history.getStringExtra("job_id"));
        // The reads go out on a background thread: the three unread ones reach the server.
        AppRun.waitFor(() -> AppRun.requests(stub, "/notifications/read").size() == 3, 5000);
        Intent question = open(3);
        assertEquals("com.calderio.cpt_main.ui.activity.QuestionDetailActivity", question.getComponent().getClassName());
        assertEquals("601", question.getStringExtra("qa_id"));
        Intent business = open(4);
        assertEquals("com.calderio.cpt_main.ui.activity.BusinessDetailActivity", business.getComponent().getClassName());
        assertEquals("701", business.getStringExtra("businessId"));
        // Read ones are not sent again.
        assertEquals(3, AppRun.requests(stub, "/notifications/read").size());
    }

    @Test
    public void deleteOneThenDeleteAllAfterConfirming() {
        layOut();
        // Deleting row 1 sends id 2, so the ids follow row order in the stub data.
        rv.getChildAt(1).findViewById(R.id.iv_notification_delete).performClick();
        AppRun.waitFor(() -> rv.getAdapter().getItemCount() == 4, 5000);
        assertEquals("2", AppRun.requests(stub, "/notifications/destroy").get(0).fields().get("id"));

        EasyTitleBar title = list.findViewById(R.id.easy_title);
        // Delete All is found by its text inside the title bar, not by an id.
        View deleteAll = AppRun.findText(title, "Delete All");
        deleteAll.performClick();
        // The confirmation dialog's layout belongs to the cs_cptserver module, so its button id
        // comes from that package's R.
        ShadowDialog.getLatestDialog().findViewById(com.calderio.cs_cptserver.R.id.btn_custom_dialog_positive).performClick();
        AppRun.waitFor(() -> rv.getAdapter().getItemCount() == 0, 5000);
        assertEquals(1, AppRun.requests(stub, "/notifications/destroy/all").size());
        // Once the list is empty, the RecyclerView is hidden entirely rather than shown with no
        // rows.
        assertEquals(View.GONE, rv.getVisibility());
    }
}
