package com.calderio.cpt_main;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.basiclib.cache.SPUtils;
import com.calderio.cpt_main.ui.activity.MainActivity;
import com.calderio.recruiter.AppRun;

import org.robolectric.RuntimeEnvironment;

/** A logged-in start of the app, and clicks by the text a person sees. */
final class EmployerSession {
    private EmployerSession() {
    }

    /** A returning user's session, then the launcher: splash opens the main screen. */
    static Activity loggedInMain() {
        SPUtils sp = SPUtils.getInstance(RuntimeEnvironment.getApplication());
        sp.putString("user_token_v1", "stub-token-1");
        sp.putString("user_id", "1");
        sp.putString("key_im_user_id", "recruiter_1");
        sp.putString("key_im_user_sign", "stub-usersig-1");
        sp.putString("role_type", "0");
        sp.putString("user_email", "recruiter@example.com");
        sp.putBoolean("is_first_choose_country", false);
        AppRun.launch();
        Activity main = AppRun.next(5000);
        assertTrue(main instanceof MainActivity);
        return main;
    }

    static TextView findText(View v, String text) {
        if (v.getVisibility() == View.VISIBLE && v instanceof TextView && text.equals(((TextView) v).getText().toString().trim())) return (TextView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = findText(((ViewGroup) v).getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return null;
    }

    /** Clicks the view with the id that holds the visible text (a list row or its button). */
    static void clickIn(Activity a, String text, int id) {
        AppRun.waitFor(() -> findText(a.getWindow().getDecorView(), text) != null, 5000);
        View v = findText(a.getWindow().getDecorView(), text);
        while (v.findViewById(id) == null) v = (View) v.getParent();
        v.findViewById(id).performClick();
    }
}
