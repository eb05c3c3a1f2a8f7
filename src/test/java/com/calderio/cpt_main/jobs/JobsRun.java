package com.calderio.cpt_main.jobs;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.android.basiclib.cache.SPUtils;
import com.calderio.cpt_main.ui.activity.MainActivity;
import com.calderio.recruiter.AppRun;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import apistub.ApiStub;

/** A returning Singapore recruiter's session, the jobs data served, and small view helpers. */
final class JobsRun {
    private JobsRun() {
    }

    /** stubs/data/jobs.json with the stand-in's port put into its download URLs; pairs of extra replacements give a later state. */
    static ApiStub serve(String... replace) throws Exception {
        File dir = new File("target/stubdata");
        dir.mkdirs();
        String data = new String(Files.readAllBytes(new File("stubs/data/jobs.json").toPath()), StandardCharsets.UTF_8)
                .replace("127.0.0.1:PORT", "127.0.0.1:" + AppRun.PORT);
        for (int i = 0; i < replace.length; i += 2) data = data.replace(replace[i], replace[i + 1]);
        File out = new File(dir, "jobs.json");
        Files.write(out.toPath(), data.getBytes(StandardCharsets.UTF_8));
        Files.copy(new File("stubs/data/jobs-staff-101.xlsx").toPath(), new File(dir, "jobs-staff-101.xlsx").toPath(), StandardCopyOption.REPLACE_EXISTING);
        return AppRun.serve(out.getPath());
    }

    /** The keys the login stores, as a returning user has them. */
    static void loggedIn() {
        SPUtils sp = SPUtils.getInstance(RuntimeEnvironment.getApplication());
        sp.putBoolean("is_first_choose_country", false);
        sp.putInt("select_country", 0);
        sp.putString("user_token_v1", "stub-token-1");
        sp.putString("user_id", "1");
        sp.putString("key_im_user_id", "recruiter_1");
        sp.putString("key_im_user_sign", "stub-usersig-1");
        sp.putString("role_type", "0");
        sp.putString("user_email", "recruiter@example.com");
    }

    /** From the launcher, logged in: the splash opens the main screen. */
    static MainActivity main() {
        loggedIn();
        AppRun.launch();
        Activity main = AppRun.next(5000);
        assertTrue(main instanceof MainActivity);
        return (MainActivity) main;
    }

    /** Taps a bottom tab and returns the fragment it shows. */
    @SuppressWarnings("unchecked")
    static <F extends Fragment> F tab(FragmentActivity main, int tabId, Class<F> type) {
        main.findViewById(tabId).performClick();
        F[] found = (F[]) new Fragment[1];
        AppRun.waitFor(() -> {
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (type.isInstance(f) && f.isVisible()) found[0] = (F) f;
            }
            return found[0] != null;
        }, 3000);
        return found[0];
    }

    /** Like AppRun.next, but keeps the controller so a test can close the screen as the back key does. */
    @SuppressWarnings("unchecked")
    static ActivityController<Activity> nextController() {
        Intent[] started = new Intent[1];
        AppRun.waitFor(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null, 3000);
        try {
            Class<Activity> c = (Class<Activity>) Class.forName(started[0].getComponent().getClassName());
            return Robolectric.buildActivity(c, started[0]).setup();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Waits until the list has n rows, laid out. */
    static void rows(RecyclerView rv, int n) {
        AppRun.waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == n, 5000);
        layout(rv);
    }

    /** For lists with a load-more footer: at least n rows. */
    static void atLeast(RecyclerView rv, int n) {
        AppRun.waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() >= n, 5000);
        layout(rv);
    }

    static void layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 20000);
    }

    /** The view of a row, laid out. */
    static View row(RecyclerView rv, int position) {
        layout(rv);
        RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(position);
        return holder.itemView;
    }

    static void click(RecyclerView rv, int position, int id) {
        row(rv, position).findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** All texts of a view tree, like AppRun.screenText. */
    static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        collect(v, sb);
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) sb.append(((TextView) v).getText()).append(" | ");
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), sb);
    }

    /** Taps the view showing this text in the latest dialog. */
    static void tapInDialog(String label) {
        Dialog d = ShadowDialog.getLatestDialog();
        View v = find(d.getWindow().getDecorView(), label);
        if (v == null) throw new AssertionError("no " + label + " in dialog: " + texts(d.getWindow().getDecorView()));
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }


    static View find(View v, String label) {
        if (v instanceof TextView && label.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), label);
                if (f != null) return f;
            }
        }
        return null;
    }

    static View find(View v, Class<? extends View> type) {
        if (type.isInstance(v)) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), type);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** Waits until a pull-to-refresh layout's header no longer says it is refreshing (a new autoRefresh is ignored until then). */
    static void refreshed(View layout) {
        AppRun.waitFor(() -> !texts(layout).contains("Refreshing..."), 5000);
    }

    /** Waits until the stand-in has logged n requests to a path ending so. */
    static ApiStub.Request sent(ApiStub stub, String pathEnd, int n) {
        AppRun.waitFor(() -> AppRun.requests(stub, pathEnd).size() >= n, 5000);
        return AppRun.requests(stub, pathEnd).get(n - 1);
    }
}
