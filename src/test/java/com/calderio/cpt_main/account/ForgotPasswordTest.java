/*
 * Walks the forgot-password flow from login through the email, code and new-password screens and
 * back to login, then checks each step's request fields in order. Two more tests start single
 * screens directly with the extras they need: one sends a wrong code and expects to stay on the
 * code screen, the other shows that blank input is refused with a toast before any request is
 * made. setUp serves account.json for every test, and tearDown stops it.
 */
package com.calderio.cpt_main.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.calderio.cpt_main.R;
import com.calderio.cpt_main.ui.activity.ForgotPasswordActivity;
import com.calderio.cpt_main.ui.activity.ForgotPasswordResetPasswordActivity;
import com.calderio.cpt_main.ui.activity.LoginActivity;
import com.calderio.cpt_main.ui.activity.VerifyOTPActivity;
import com.calderio.recruiter.AppRun;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import apistub.ApiStub;

import static org.robolectric.Shadows.shadowOf;

/** Forgot password: email, emailed code, new password, back to login. */
@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordTest {
    private ApiStub stub;

    @Before
    public void setUp() throws Exception {
        stub = AppRun.serve("stubs/data/account.json");
    }

    @After
    public void tearDown() {
        stub.stop();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static Intent intent(Class<?> c) {
        return new Intent(RuntimeEnvironment.getApplication(), c);
    }

    @Test
    public void emailCodeAndNewPasswordReachTheServerAndLoginFollows() {
        Activity login = AppRun.start(intent(LoginActivity.class));
        login.findViewById(R.id.tv_login_forgot_password).performClick();
        Activity forgot = AppRun.next(2000);
        assertTrue(forgot instanceof ForgotPasswordActivity);
        // The email is typed with spaces around it, and the request is expected to carry it
        // trimmed.
        type(forgot, R.id.et_forget_password_email, " recruiter@example.com ");
        forgot.findViewById(R.id.bt_forgot_password_submit).performClick();

        Activity otp = AppRun.next(5000);
        assertTrue(otp instanceof VerifyOTPActivity);
        // Typing all six digits into the hidden field sends the code without any button, and a
        // valid code opens the reset screen.
        type(otp, R.id.edit_text_hidden, "482913");

        Activity reset = AppRun.next(5000);
        assertTrue(reset instanceof ForgotPasswordResetPasswordActivity);
        type(reset, R.id.et_forgot_password_reset_password_new_password, "newpass456");
        type(reset, R.id.et_confirm_password, "newpass456");
        reset.findViewById(R.id.bt_forgot_password_reset_password_submit).performClick();

        assertTrue(AppRun.next(5000) instanceof LoginActivity);
        assertEquals("recruiter@example.com", AppRun.requests(stub, "/forget/email").get(0).fields().get("email"));
        assertEquals("482913", AppRun.requests(stub, "/forget/code-verify").get(0).fields().get("code"));
        // The final request carries the email and code from the earlier screens along with both
        // passwords.
        Map<String, String> sent = AppRun.requests(stub, "/password/forget").get(0).fields();
        assertEquals("recruiter@example.com", sent.get("email"));
        assertEquals("482913", sent.get("code"));
        assertEquals("newpass456", sent.get("password"));
        assertEquals("newpass456", sent.get("confirm_password"));
    }

    @Test
    public void wrongCodeShowsTheServersMessageAndStaysOnTheCodeScreen() {
        // Started directly with the email extra the code screen needs, without going through the
        // earlier steps.
        Activity otp = AppRun.start(intent(VerifyOTPActivity.class).putExtra("email", "recruiter@example.com"));
        type(otp, R.id.edit_text_hidden, "000000");
        AppRun.waitFor(() -> AppRun.toastShown("The verification code is invalid"), 5000);
        // An invalid code starts no new activity, so the user stays on the code screen.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals("000000", AppRun.requests(stub, "/code-verify").get(0).fields().get("code"));
    }

    @Test
    public void emptyFieldsAreRefusedBeforeAnyRequest() throws InterruptedException {
        Activity forgot = AppRun.start(intent(ForgotPasswordActivity.class));
        // An email of spaces only is treated as empty and refused.
        type(forgot, R.id.et_forget_password_email, "   ");
        forgot.findViewById(R.id.bt_forgot_password_submit).performClick();
        assertEquals("Please enter your email", AppRun.toastText());

        Activity reset = AppRun.start(intent(ForgotPasswordResetPasswordActivity.class)
                .putExtra("email", "recruiter@example.com").putExtra("otp_code", "482913"));
        // Only the confirmation is filled, so the empty new password is reported first.
        type(reset, R.id.et_confirm_password, "newpass456");
        reset.findViewById(R.id.bt_forgot_password_reset_password_submit).performClick();
        assertEquals("Please enter a new password", AppRun.toastText());
        Thread.sleep(1100); // one click a second (throttleFirst)
        type(reset, R.id.et_forgot_password_reset_password_new_password, "newpass456");
        type(reset, R.id.et_confirm_password, "");
        reset.findViewById(R.id.bt_forgot_password_reset_password_submit).performClick();
        assertEquals("Please confirm the new password", AppRun.toastText());
        // None of the refused submits reached the server.
        assertTrue(stub.requests().isEmpty());
    }
}
