/*
 * Walks the three start-up routes by creating activities under Robolectric and following the
 * intent each one starts. After the country choice it also checks the stored preferences and app
 * statics. Each test starts with fresh preferences, so the first-run flag is absent unless the
 * test writes it.
 */
package com.calderio.recruiter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.android.basiclib.cache.SPUtils;
import com.calderio.cpt_main.R;
import com.calderio.cpt_main.ui.activity.LoginActivity;
import com.calderio.cpt_main.ui.activity.SelectCountryActivity;
import com.calderio.cpt_main.ui.activity.SplashActivity;
import com.calderio.cs_cptserver.base.BaseApplication;
import com.calderio.cs_cptserver.comm.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start path: launcher, splash, then country selection on a first run and login after it. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void firstRunGoesFromSplashToCountrySelection() {
        Activity splash = AppRun.launch();
        assertTrue(splash instanceof SplashActivity);
        assertTrue(AppRun.next(5000) instanceof SelectCountryActivity);
    }

    @Test
    public void choosingACountryStoresItAndShowsLoginWithIt() {
        // Starts the selection screen directly rather than through the splash, so there is no wait
        // for it.
        Activity select = AppRun.start(new android.content.Intent(RuntimeEnvironment.getApplication(), SelectCountryActivity.class));
        // Picks Malaysia, which the app stores as country 1 and turns into the /my API path on the
        // same server.
        select.findViewById(R.id.cl_malay_box).performClick();
        select.findViewById(R.id.button_next).performClick();

        SPUtils sp = SPUtils.getInstance(RuntimeEnvironment.getApplication());
        assertEquals(1, sp.getInt("select_country", 0));
        assertFalse(sp.getBoolean("is_first_choose_country", true));
        assertEquals(1, BaseApplication.APP_COUNTRY);
        assertEquals(AppRun.url() + "/my", Constants.API_BASE_URL);
        // The login screen must be started within a second of pressing next.
        Activity login = AppRun.next(1000);
        assertTrue(login instanceof LoginActivity);
        assertEquals("Malaysia", ((TextView) login.findViewById(R.id.tv_cur_country)).getText().toString());
    }

    @Test
    public void laterStartGoesStraightToLogin() {
        // Only the flag is set and no token, so the splash lands on login rather than the main
        // screen.
        SPUtils.getInstance(RuntimeEnvironment.getApplication()).putBoolean("is_first_choose_country", false);
        AppRun.launch();
        assertTrue(AppRun.next(5000) instanceof LoginActivity);
    }

}
