/*
 * Robolectric tests of the main screens against a per-test API stub. They cover the Singapore home
 * tab's request list, week strip, badge and approve-all, switching to a shared account, the switch
 * dialog across recreation, and the Malaysia route from country selection. Tests read the screens
 * and the requests the stub recorded, polling with timeouts where loading is asynchronous.
 */
package com.calderio.cpt_main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.basiclib.adapter.BaseViewHolder;
import com.android.basiclib.cache.SPUtils;
import com.calderio.cpt_main.adapter.HomeRequestAdapter;
import com.calderio.cpt_main.ui.activity.LoginActivity;
import com.calderio.cpt_main.ui.activity.MainActivity;
import com.calderio.cpt_main.ui.activity.NotificationActivity;
import com.calderio.cpt_main.ui.activity.SelectCountryActivity;
import com.calderio.cpt_main.ui.activity.malay.MalayMainActivity;
import com.calderio.recruiter.AppRun;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import apistub.ApiStub;
import cn.jpush.android.api.JPushInterface;

/** The main screens by country and the home tab: day lists, pending marks, approve all, badge, account switch. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    private ApiStub stub;

    @Before
    public void setUp() throws Exception {
        // Each test gets a fresh stub, which is stopped afterwards.
        stub = MainSession.serve();
    }

    @After
    public void tearDown() {
        stub.stop();
    }

    /**
     * The week strip. The tests address its children in rows of seven: 7 plus a column is a day's
     * cell, and 14 plus a column is that day's pending mark.
     */
    private static ViewGroup days(Activity main) {
        return main.findViewById(R.id.ll_all_item_root);
    }

    @Test
    public void singaporeStartListsTodayMarksPendingDaysAndShowsTheBadge() {
        // Set before the main screen opens, so the later registration call sends this id.
        JPushInterface.setRegistrationID(RuntimeEnvironment.getApplication(), "reg-42");
        Activity main = MainSession.openMain();
        assertTrue(main instanceof MainActivity);
        RecyclerView rv = main.findViewById(R.id.rv_home_request);
        // Measured and laid out by hand at a fixed size, so the list binds its rows without a real
        // window.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        String rows = AppRun.texts(rv);
        assertTrue(rows, rows.contains("Harbour Cafe") && rows.contains("Waiter") && rows.contains("Cook") && rows.contains("Pending"));
        // The first load asks for today's requests.
        assertEquals(MainSession.TODAY, AppRun.requests(stub, "/labour-request/index").get(0).fields().get("day"));
        // Both rows sit under one header showing their day.
        HomeRequestAdapter adapter = (HomeRequestAdapter) rv.getAdapter();
        // Equal header ids put both rows under one header.
        assertEquals(adapter.getHeaderId(0), adapter.getHeaderId(1));
        BaseViewHolder header = adapter.onCreateHeaderViewHolder(rv);
        adapter.onBindHeaderViewHolder(header, 0);
        // The header shows the day in this pattern, in the default locale.
        assertEquals(new java.text.SimpleDateFormat("dd MMM yyyy").format(new java.util.Date()),
                ((TextView) header.itemView.findViewById(R.id.tv_joblist_date)).getText().toString());
        // Column 6 is today (one pending request), column 5 yesterday (none): the dots follow.
        ViewGroup days = days(main);
        AppRun.waitFor(() -> days.getChildAt(14 + 6).getVisibility() == View.VISIBLE, 5000); // the week's pending days come apart
        // Yesterday has no pending request, so its mark stays hidden.
        assertEquals(View.GONE, days.getChildAt(14 + 5).getVisibility());
        AppRun.waitFor(() -> ((TextView) main.findViewById(R.id.tv_home_notification_num)).getVisibility() == View.VISIBLE, 5000);
        // The badge count comes from the stub.
        assertEquals("3", ((TextView) main.findViewById(R.id.tv_home_notification_num)).getText().toString());
        AppRun.waitFor(() -> "Q&A(2)".equals(((TextView) main.findViewById(R.id.tv_home_qa)).getText().toString()), 5000);
        AppRun.waitFor(() -> !AppRun.requests(stub, "/auth/registration").isEmpty(), 5000);
        // The push registration id set at the start is sent to the server.
        assertEquals("reg-42", AppRun.requests(stub, "/auth/registration").get(0).fields().get("registration_id"));

        // Another day lists its own requests.
        days.getChildAt(7 + 5).performClick();
        // Selecting yesterday's cell reloads the list for that day.
        AppRun.waitFor(() -> MainSession.rows(main) == 1, 5000);
        assertEquals(MainSession.YESTERDAY, last(AppRun.requests(stub, "/labour-request/index")).fields().get("day"));

        // Approve all sends the chosen day and reloads it.
        int loads = AppRun.requests(stub, "/labour-request/index").size();
        main.findViewById(R.id.tv_home_approve_all).performClick();
        // The approve-all confirmation is a dialog from another module, hence its resource class.
        ShadowDialog.getLatestDialog().findViewById(com.calderio.cs_cptserver.R.id.btn_custom_dialog_positive).performClick();
        AppRun.waitFor(() -> AppRun.requests(stub, "/labour-request/index").size() > loads, 5000);
        // Approval is sent for the selected day, not for today.
        assertEquals(MainSession.YESTERDAY, AppRun.requests(stub, "/labour-request/approve/all").get(0).fields().get("day"));

        // The bell opens the notifications.
        main.findViewById(R.id.iv_home_notification).performClick();
        assertTrue(AppRun.next(3000) instanceof NotificationActivity);
    }

    @Test
    public void switchingToTheSharedAccountStoresItsToken() {
        Activity main = MainSession.openMain();
        View change = main.findViewById(R.id.iv_home_change_account);
        AppRun.waitFor(() -> change.getVisibility() == View.VISIBLE, 5000);
        change.performClick();
        // The dialog fragment sits in the first fragment's child manager under this tag.
        AppRun.waitFor(() -> ((MainActivity) main).getSupportFragmentManager().getFragments().get(0)
                .getChildFragmentManager().findFragmentByTag("change_account") != null, 3000);
        View dialog = ((androidx.fragment.app.DialogFragment) ((MainActivity) main).getSupportFragmentManager().getFragments().get(0)
                .getChildFragmentManager().findFragmentByTag("change_account")).getView();
        assertEquals("shared@example.com", ((TextView) dialog.findViewById(R.id.tv_dialog_change_account_email)).getText().toString());
        dialog.findViewById(R.id.tv_change_account_yes).performClick();
        SPUtils sp = SPUtils.getInstance(main);
        // The new token is saved under this key once the toggle request returns.
        AppRun.waitFor(() -> "stub-token-2".equals(sp.getString("user_token_v1", "")), 5000);
        ApiStub.Request sent = AppRun.requests(stub, "/relation/account/toggle-account").get(0);
        assertEquals("22", sent.fields().get("id"));
        // The toggle request carries the shared account's id and type from the stub.
        assertEquals("1", sent.fields().get("type"));
        assertTrue(sp.getBoolean("is_share_account", false));
        // The home tab reloads under the new account.
        AppRun.waitFor(() -> last(AppRun.requests(stub, "/labour-request/index")).authorization.contains("stub-token-2"), 5000);
    }

    @Test
    public void theSwitchAccountDialogKeepsItsEmailWhenTheScreenIsRecreated() {
        AppRun.logIn();
        AppRun.launch();
        ActivityController<Activity> mainRun = AppRun.nextController(5000);
        View change = mainRun.get().findViewById(R.id.iv_home_change_account);
        AppRun.waitFor(() -> change.getVisibility() == View.VISIBLE, 5000);
        change.performClick();
        // Waits for the dialog before recreating the screen.
        AppRun.waitFor(() -> changeAccount(mainRun.get()) != null, 3000);
        mainRun.recreate(); // as a rotation does: the framework recreates the dialog
        // The recreated dialog is found again by the same tag.
        AppRun.waitFor(() -> changeAccount(mainRun.get()) != null && changeAccount(mainRun.get()).getView() != null, 3000);
        // Passes only if the recreated dialog shows the email again from what survives recreation.
        assertEquals("shared@example.com", ((TextView) changeAccount(mainRun.get()).getView().findViewById(R.id.tv_dialog_change_account_email)).getText().toString());
    }

    private static androidx.fragment.app.DialogFragment changeAccount(Activity main) {
        return (androidx.fragment.app.DialogFragment) ((MainActivity) main).getSupportFragmentManager().getFragments().get(0)
                .getChildFragmentManager().findFragmentByTag("change_account");
    }

    @Test
    public void malaysiaOpensTheMalayMainScreenFromLogin() {
        AppRun.logIn();
        Activity select = AppRun.start(new Intent(RuntimeEnvironment.getApplication(), SelectCountryActivity.class));
        select.findViewById(R.id.cl_malay_box).performClick();
        select.findViewById(R.id.button_next).performClick();
        // Login opens first, and the Malaysia main screen follows without further input.
        assertTrue(AppRun.next(3000) instanceof LoginActivity);
        Activity main = AppRun.next(3000);
        assertTrue(main instanceof MalayMainActivity);
        // The chat tab is hidden on that screen.
        assertEquals(View.GONE, main.findViewById(R.id.group_tab_chat).getVisibility());
        // Its requests go to Malaysia's address.
        AppRun.waitFor(() -> !AppRun.requests(stub, "/labour-request/index").isEmpty(), 8000);
        // Its list requests go under the Malaysia path prefix.
        assertTrue(AppRun.requests(stub, "/labour-request/index").get(0).path.startsWith("/my/"));
    }

    /**
     * Returns the last element; throws on an empty list.
     */
    private static <T> T last(List<T> l) {
        return l.get(l.size() - 1);
    }
}
