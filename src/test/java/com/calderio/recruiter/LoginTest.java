/*
 * Starts LoginActivity directly against a fresh ApiStub serving the login routes, fills the two
 * fields and presses the button. It then checks field errors, toasts, stored preferences and the
 * request log. Each test gets its own server on the fixed port, stopped in tearDown so the next
 * setUp can bind it again.
 */
package com.calderio.recruiter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.android.basiclib.cache.SPUtils;
import com.calderio.cpt_main.R;
import com.calderio.cpt_main.ui.activity.LoginActivity;
import com.calderio.cpt_main.ui.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import apistub.ApiStub;

/** Login against the API stand-in: the app's own checks, the server's refusal, and a good login. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private ApiStub stub;
    private Activity login;

    @Before
    public void setUp() throws Exception {
        stub = AppRun.serve("stubs/data/login.json");
        login = AppRun.start(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
    }

    @After
    public void tearDown() {
        // Stopping frees PORT for the next test's server; without this, the next bind fails.
        stub.stop();
    }

    private void submit(String email, String password) {
        ((EditText) login.findViewById(R.id.et_login_email)).setText(email);
        ((EditText) login.findViewById(R.id.et_login_password)).setText(password);
        login.findViewById(R.id.button_login).performClick();
    }

    @Test
    public void emptyFieldsShowTheAppsMessageAndSendNothing() throws InterruptedException {
        // A whitespace-only email counts as empty, so the app's own check fires and puts its error
        // on the email field.
        submit("  ", "secret123");
        assertEquals("input your email", ((EditText) login.findViewById(R.id.et_login_email)).getError().toString());
        Thread.sleep(1100); // the login button takes one click a second (throttleFirst)
        submit("recruiter@example.com", "");
        assertEquals("input your password", ((EditText) login.findViewById(R.id.et_login_password)).getError().toString());
        // Neither invalid attempt reached the server, so the request log is still empty.
        assertTrue(stub.requests().isEmpty());
    }

    @Test
    public void refusedPasswordShowsTheServersMessage() {
        submit("recruiter@example.com", "wrong");
        AppRun.waitFor(() -> AppRun.toastShown("Incorrect email or password"), 5000);
        // Nothing from the refused login is stored, and the token key is still unset.
        assertEquals("", SPUtils.getInstance(login).getString("user_token_v1", ""));
    }

    @Test
    public void goodLoginStoresTheSessionAndOpensTheMainScreen() {
        submit("recruiter@example.com", "secret123");
        Activity main = AppRun.next(5000);
        assertTrue(main instanceof MainActivity);
        SPUtils sp = SPUtils.getInstance(login);
        // These are the same values AppRun.logIn writes, so tests that skip the login screen start
        // from the state this test checks.
        assertEquals("stub-token-1", sp.getString("user_token_v1", ""));
        assertEquals("1", sp.getString("user_id", ""));
        assertEquals("recruiter_1", sp.getString("key_im_user_id", ""));
        assertEquals("0", sp.getString("role_type", ""));
        ApiStub.Request sent = AppRun.requests(stub, "/auth/login").get(0);
        // The password is read from the merged fields, so the check holds whether the app sends it
        // as form, multipart or query data.
        assertEquals("secret123", sent.fields().get("password"));
    }
}
