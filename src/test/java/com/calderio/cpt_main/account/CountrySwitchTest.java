/*
 * Checks that choosing Hong Kong on the country screen, reached from login, relabels the login
 * screen and sends the next login request to the Hong Kong path, after which the Malay main
 * activity opens.
 */
package com.calderio.cpt_main.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.calderio.cpt_main.R;
import com.calderio.cpt_main.ui.activity.LoginActivity;
import com.calderio.cpt_main.ui.activity.malay.MalayMainActivity;
import com.calderio.cpt_main.ui.activity.SelectCountryActivity;
import com.calderio.recruiter.AppRun;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import apistub.ApiStub;

/** Switching the country from login: the label changes and the next request goes to that country's address. */
@RunWith(RobolectricTestRunner.class)
public class CountrySwitchTest {
    private ApiStub stub;

    @After
    public void tearDown() {
        // The stub is only set inside the test, so tearDown relies on the test having served
        // before it failed.
        stub.stop();
    }

    @Test
    public void switchingToHongKongSendsTheNextLoginToTheHongKongAddress() throws Exception {
        stub = AppRun.serve("stubs/data/account.json");
        Activity login = AppRun.start(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        login.findViewById(R.id.tv_cur_country).performClick();
        Activity select = AppRun.next(2000);
        assertTrue(select instanceof SelectCountryActivity);
        // Opening the country screen finishes the login screen, so a fresh LoginActivity is read
        // back after Next.
        assertTrue(login.isFinishing());
        select.findViewById(R.id.cl_hk_box).performClick();
        select.findViewById(R.id.button_next).performClick();

        login = AppRun.next(2000);
        assertEquals("Hong Kong", ((TextView) login.findViewById(R.id.tv_cur_country)).getText().toString());
        ((EditText) login.findViewById(R.id.et_login_email)).setText("recruiter@example.com");
        ((EditText) login.findViewById(R.id.et_login_password)).setText("secret123");
        login.findViewById(R.id.button_login).performClick();
        AppRun.waitFor(() -> !stub.requests().isEmpty(), 5000);
        // The country chosen is carried in the path prefix, "/hk/", of the very first request
        // after the switch.
        assertEquals("/hk/index.php/api/recruiter/auth/login", stub.requests().get(0).path);
        assertEquals(MalayMainActivity.class, AppRun.next(5000).getClass());
    }
}
