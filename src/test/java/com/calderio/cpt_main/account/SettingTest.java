/*
 * Tests the settings screen of a logged-in recruiter: the account email, showing, binding and
 * deleting the shared account, changing the password and logging out. setUp logs in and keeps an
 * SPUtils handle for the logout checks. Each test serves its own data, usually through settings,
 * which also waits for the shared-account request that the screen makes on start. Deletes and
 * logout need a confirmation dialog, which confirm accepts through its positive button.
 */
package com.calderio.cpt_main.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.basiclib.cache.SPUtils;
import com.calderio.cpt_main.R;
import com.calderio.cpt_main.ui.activity.BindSharedAccountActivity;
import com.calderio.cpt_main.ui.activity.LoginActivity;
import com.calderio.cpt_main.ui.activity.ResetPasswordActivity;
import com.calderio.cpt_main.ui.activity.SettingActivity;
import com.calderio.recruiter.AppRun;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMSdkConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import apistub.ApiStub;

/** Settings of a logged-in recruiter: account email, shared account bind/delete, password change, logout. */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {
    private ApiStub stub;
    private SPUtils sp;

    @Before
    public void setUp() {
        AppRun.logIn();
        sp = SPUtils.getInstance(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        // The stub field is only set by the tests themselves, so each test must serve before it
        // can fail, or stopping it here throws NullPointerException.
        stub.stop();
    }

    private Activity settings(String data) throws Exception {
        stub = AppRun.serve(data);
        Activity s = AppRun.start(new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class));
        // The settings screen asks for the shared account as soon as it starts, so waiting for
        // that request makes the shared-account rows ready to read.
        AppRun.waitFor(() -> !AppRun.requests(stub, "/relation/account").isEmpty(), 5000);
        AppRun.waitFor(() -> true, 300);
        return s;
    }

    private static View sharedEmail(Activity s) {
        return s.findViewById(R.id.tv_setting_bind_shared_account_email);
    }

    private static void confirm() {
        // Takes the newest dialog, so it must run right after the click that opened the
        // confirmation.
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.btn_custom_dialog_positive).performClick();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void showsTheAccountAndItsSharedAccountAndDeletesItAfterConfirmation() throws Exception {
        Activity s = settings("stubs/data/account.json");
        AppRun.waitFor(() -> sharedEmail(s).getVisibility() == View.VISIBLE, 3000);
        assertEquals("recruiter@example.com", ((TextView) s.findViewById(R.id.tv_email)).getText().toString());
        assertEquals("partner@example.com", ((TextView) sharedEmail(s)).getText().toString());
        // The shared-account request carries the authorization set up by logIn.
        assertEquals("bearerstub-token-1", AppRun.requests(stub, "/relation/account").get(0).authorization);

        s.findViewById(R.id.tv_setting_bind_shared_account_delete).performClick();
        // The delete click alone only opens the confirmation and sends nothing.
        assertTrue(AppRun.requests(stub, "/delete").isEmpty());
        confirm();
        AppRun.waitFor(() -> sharedEmail(s).getVisibility() == View.GONE, 5000);
        assertEquals("31", AppRun.requests(stub, "/relation/account/delete").get(0).fields().get("id"));
        // Once the shared account is deleted its email is hidden and the bind arrow shows again.
        assertEquals(View.VISIBLE, s.findViewById(R.id.iv_setting_bind_shared_account_arrow).getVisibility());
    }

    @Test
    public void bindingAnotherAccountAddsItToTheList() throws Exception {
        Activity s = settings("stubs/data/account-unbound.json");
        // The unbound data has no shared account, so its email row stays hidden.
        assertEquals(View.GONE, sharedEmail(s).getVisibility());
        s.findViewById(R.id.ll_setting_bind_shared_account).performClick();
        Activity bind = AppRun.next(2000);
        assertTrue(bind instanceof BindSharedAccountActivity);

        stub.stop(); // from here the server has the bound account
        // Reassigning the field means tearDown stops this second stub and not the first.
        stub = AppRun.serve("stubs/data/account.json");
        type(bind, R.id.et_bind_shared_account_email, "partner@example.com");
        type(bind, R.id.et_bind_shared_account_password, "partner123");
        bind.findViewById(R.id.btn_bind_shared_account_submit).performClick();
        AppRun.waitFor(() -> sharedEmail(s).getVisibility() == View.VISIBLE, 5000);
        // After binding, the bind screen finishes and the settings screen shows the new email from
        // the refreshed data.
        assertTrue(bind.isFinishing());
        assertEquals("partner@example.com", ((TextView) sharedEmail(s)).getText().toString());
        assertEquals("partner123", AppRun.requests(stub, "/relation/account/create").get(0).fields().get("password"));
    }

    @Test
    public void changingThePasswordSendsOldAndNew() throws Exception {
        Activity s = settings("stubs/data/account.json");
        s.findViewById(R.id.ll_setting_reset_password).performClick();
        Activity reset = AppRun.next(2000);
        assertTrue(reset instanceof ResetPasswordActivity);
        type(reset, R.id.et_reset_password_current_password, "secret123");
        type(reset, R.id.et_reset_password_new_password, "newpass456");
        type(reset, R.id.et_reset_password_confirm_new_password, "newpass456");
        reset.findViewById(R.id.btn_reset_password_submit).performClick();
        AppRun.waitFor(reset::isFinishing, 5000);
        assertEquals("Password changed", AppRun.toastText());
        Map<String, String> sent = AppRun.requests(stub, "/setting/re-password").get(0).fields();
        assertEquals("secret123", sent.get("old_password"));
        // The new password is sent under the key news_password as the server expects it.
        assertEquals("newpass456", sent.get("news_password"));
        assertEquals("newpass456", sent.get("confirm_password"));
    }

    @Test
    public void passwordChangeRefusesEmptyFields() throws Exception {
        stub = AppRun.serve("stubs/data/account.json");
        // Started directly, without settings, because only the local field checks are under test.
        Activity reset = AppRun.start(new Intent(RuntimeEnvironment.getApplication(), ResetPasswordActivity.class));
        String[] expected = {"Please input Current Password", "Please input New Password", "Please input Confirm New Password"};
        int[] fields = {R.id.et_reset_password_current_password, R.id.et_reset_password_new_password, R.id.et_reset_password_confirm_new_password};
        // Each pass fills the field named in the previous message, so the next empty field is
        // reported; on the second pass the current password is "pw" and the message asks for the
        // new one.
        for (int i = 0; i < 3; i++) {
            if (i > 0) {
                type(reset, fields[i - 1], "pw");
                Thread.sleep(1100); // one click a second (throttleFirst)
            }
            reset.findViewById(R.id.btn_reset_password_submit).performClick();
            assertEquals(expected[i], AppRun.toastText());
        }
        // None of the three refusals reached the server.
        assertTrue(stub.requests().isEmpty());
    }

    @Test
    public void logoutClearsTheSessionEverywhereAndShowsLogin() throws Exception {
        // An IM session is started first so that logout has an IM login to clear.
        TIMManager.getInstance().init(RuntimeEnvironment.getApplication(), new TIMSdkConfig(1));
        TIMManager.getInstance().login("recruiter_1", "stub-usersig-1", null);
        Activity s = settings("stubs/data/account.json");
        s.findViewById(R.id.btn_logout).performClick();
        // The logout click only opens the confirmation, and the screen keeps running until it is
        // accepted.
        assertFalse(s.isFinishing());
        confirm();

        assertTrue(AppRun.next(5000) instanceof LoginActivity);
        assertTrue(s.isFinishing());
        // Logout sends an empty registration_id to the registration path.
        assertEquals("", AppRun.requests(stub, "/auth/registration").get(0).fields().get("registration_id"));
        assertEquals("", TIMManager.getInstance().getLoginUser());
        for (String key : new String[]{"user_token_v1", "user_id", "key_im_user_id", "key_im_user_sign", "user_email", "role_type"}) {
            // Each session key must read back as the default passed in, so none of them may still
            // be stored.
            assertEquals(key, "removed", sp.getString(key, "removed"));
        }
    }
}
