/*
 * Sends JPush broadcasts to the app's manifest receiver and checks what follows; only the badge
 * test launches the app. opened wraps a JSON extra in a notification-opened broadcast, idles the
 * main looper so the receiver runs, and returns the next started activity, or null if none
 * started. assertRoute builds that JSON from a msg_type and one id field, then checks the target
 * screen class and the extra that carries the id.
 */
package com.calderio.cpt_main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.android.basiclib.cache.SPUtils;
import com.calderio.recruiter.AppRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.jpush.android.api.JPushInterface;

/** JPush broadcasts through the manifest's receiver: registration id, and an opened notification routed by msg_type. */
@RunWith(RobolectricTestRunner.class)
public class PushRoutingTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private Intent opened(String extra) {
        // The broadcast is addressed to the app's own package, both as its category and as its
        // target package.
        app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).addCategory(app.getPackageName())
                .setPackage(app.getPackageName()).putExtra(JPushInterface.EXTRA_EXTRA, extra));
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    private void assertRoute(String msgType, String idKey, String id, String screen, String extraKey) {
        Intent i = opened("{\"msg_type\":\"" + msgType + "\",\"" + idKey + "\":\"" + id + "\"}");
        // msg_type is passed as the assertion message, so a failure names the type that routed
        // wrongly.
        assertEquals(msgType, "com.calderio.cpt_main.ui.activity." + screen, i.getComponent().getClassName());
        assertEquals(msgType, id, i.getStringExtra(extraKey));
    }

    @Test
    public void registrationIdIsStoredForTheServer() {
        JPushInterface.setRegistrationID(app, "reg-7");
        shadowOf(Looper.getMainLooper()).idle();
        // The id is read back under register_id, with an empty default when nothing was stored.
        assertEquals("reg-7", SPUtils.getInstance(app).getString("register_id", ""));
    }

    @Test
    public void aReceivedNotificationRefreshesTheHomeBadge() throws Exception {
        apistub.ApiStub stub = MainSession.serve();
        try {
            MainSession.openMain();
            // The home screen loads the badge once when it opens. The count must be exactly 1
            // before the broadcast, so the second request can be attributed to it.
            AppRun.waitFor(() -> AppRun.requests(stub, "/notifications/index").size() == 1, 5000);
            app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED).addCategory(app.getPackageName())
                    .setPackage(app.getPackageName()).putExtra(JPushInterface.EXTRA_NOTIFICATION_ID, 9));
            AppRun.waitFor(() -> AppRun.requests(stub, "/notifications/index").size() == 2, 5000);
            // The second index request is the refresh, and it asks with page_size 1.
            assertEquals("1", AppRun.requests(stub, "/notifications/index").get(1).fields().get("page_size"));
        } finally {
            stub.stop();
        }
    }

    @Test
    public void eachMessageTypeOpensItsScreenWithItsId() {
        assertRoute("new_requisition", "requisition_id", "101", "RequestDetailActivity", "requestId");
        for (String t : new String[]{"fully_applied", "schedule_confirm", "employee_join_job", "staff_cancellation"}) {
            assertRoute(t, "job_id", "501", "ActiveJobDetailActivity", "job_id");
        }
        assertRoute("employer_confirm", "job_id", "502", "HistoryDetailActivity", "job_id");
        assertRoute("new_question", "id", "601", "QuestionDetailActivity", "qa_id");
        // Several types share each target, and the loops assert every one separately against the
        // same screen and extra.
        for (String t : new String[]{"new_promotion", "new_ad_hoc_job", "new_full_time_job", "ad_hoc_job_applied"}) {
            assertRoute(t, "employer_id", "701", "BusinessDetailActivity", "businessId");
        }
    }

    @Test
    public void unknownTypeOrMissingIdOpensNothing() {
        assertNull(opened("{\"msg_type\":\"system_update\"}"));
        // A known type without its id field starts nothing, just like an unknown type or an extra
        // that is not JSON.
        assertNull(opened("{\"msg_type\":\"new_requisition\"}"));
        assertNull(opened("not json"));
    }
}
