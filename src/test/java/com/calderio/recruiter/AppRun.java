/*
 * Drives the app for the Robolectric tests. It points a local ApiStub at the port the app is
 * configured for, seeds the login keys in SPUtils, starts activities from intents and follows each
 * activity the app starts by itself. waitFor is the single polling loop under every wait here: it
 * idles the main looper and lets real time pass so background calls can finish. The view helpers
 * walk the decor view to find visible text, click by text and read toasts. The request helpers
 * filter a copy of the server's request log. Tests call serve, then logIn if needed, then launch
 * or start, then next.
 */
package com.calderio.recruiter;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.basiclib.cache.SPUtils;
import com.calderio.cpt_main.ui.activity.MainActivity;

import org.robolectric.RuntimeEnvironment;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import apistub.ApiStub;

/**
 * Runs the app as Android would under Robolectric: the launcher from the manifest, then each activity
 * the app starts, against the API stand-in on this machine.
 */
public final class AppRun {
    /** The stand-in's port: the pom points the app's recruiter.* settings at it (reserve-network-port). */
    public static final int PORT = Integer.parseInt(System.getProperty("recruiter.Base_Url").replaceAll(".*:", ""));

    private AppRun() {
    }

    /**
     * Uses the same loopback port the app's base URL uses. PORT is everything after the last colon
     * of recruiter.Base_Url, so the property must be set and must end in the port: a value ending
     * in :8123 gives 8123. A missing property fails class initialization.
     */
    public static String url() {
        return "http://127.0.0.1:" + PORT;
    }

    /**
     * The stand-in serving a data file (a path from the project's root). The app's cached API service is
     * dropped, as a new process would have it: Robolectric keeps statics from test to test.
     */
    public static ApiStub serve(String dataFile) throws IOException {
        // ApiStub.start binds the fixed PORT, so the server of an earlier test must already be
        // stopped (tests do this in tearDown or finally). Otherwise binding fails with an
        // IOException.
        com.calderio.cpt_main.http.RecruiterApiServiceCache.INSTANCE.setSalaryCardApiService(null);
        return ApiStub.start(new File(dataFile), PORT);
    }

    /**
     * The app's event bus emptied, as a new process starts with it: Robolectric keeps its static from test to
     * test, and the screens of earlier tests, never destroyed, would still receive its events.
     */
    public static void newEventBus() {
        try {
            // Reads the private bus map of the LiveEventBus singleton by reflection and clears it,
            // dropping every observer registered so far. If the field cannot be found or read, the
            // error is rethrown as IllegalStateException.
            java.lang.reflect.Field bus = com.jeremyliao.liveeventbus.LiveEventBus.class.getDeclaredField("bus");
            bus.setAccessible(true);
            ((java.util.Map<?, ?>) bus.get(com.jeremyliao.liveeventbus.LiveEventBus.get())).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The launcher activity, as the manifest names it, created and resumed, on a new event bus. */
    public static Activity launch() {
        // The bus is emptied before the activity is created, so the launcher's own subscriptions
        // land in the fresh map and are kept.
        newEventBus();
        // Resolves the manifest's launcher for this package; the intent it returns names the
        // component class that start loads.
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return start(intent);
    }

    @SuppressWarnings("unchecked")
    public static Activity start(Intent intent) {
        try {
            // The intent must name an explicit component. Its class name is loaded and built with
            // setup, which takes the activity through create, start and resume. An unknown class
            // becomes IllegalStateException.
            Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(c, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Waits (main looper idled, real time passing for the app's timers and network) until the app starts another activity, and starts it. */
    public static Activity next(long timeoutMs) {
        return nextController(timeoutMs).get();
    }

    /** Like next, but keeps the controller so a test can pause, stop and destroy the screen as the back key does. */
    @SuppressWarnings("unchecked")
    public static ActivityController<Activity> nextController(long timeoutMs) {
        // A one-slot array lets the lambda hand out the intent it polled, since a lambda may only
        // capture effectively final locals.
        Intent[] started = new Intent[1];
        // getNextStartedActivity consumes the intent it returns, so each call to next waits for a
        // further start. A timeout surfaces as the AssertionError thrown by waitFor.
        waitFor(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null, timeoutMs);
        try {
            Class<Activity> c = (Class<Activity>) Class.forName(started[0].getComponent().getClassName());
            return Robolectric.buildActivity(c, started[0]).setup();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The keys the login stores, as a returning Singapore recruiter has them; a test may override one afterwards. */
    public static void logIn() {
        // Writes into the app's preferences before any activity reads them, so call it before
        // launch. Setting is_first_choose_country to false skips country selection, as LaunchTest
        // shows. These are the same values LoginTest expects a real login to store.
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

    /** Logged in, from the launcher: the splash opens the main screen. */
    public static MainActivity openMain() {
        logIn();
        launch();
        // The splash starts the next screen by itself; five seconds bounds the wait.
        Activity main = next(5000);
        assertTrue(main instanceof MainActivity);
        return (MainActivity) main;
    }

    public static void waitFor(BooleanSupplier done, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            // Each round idles the main looper first so posted callbacks run, then tests the
            // condition before the deadline. A condition met on the last round therefore still
            // passes, and a zero timeout still gets one check.
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out after " + timeoutMs + " ms");
            try {
                // Sleeps 20 ms between rounds so other threads can make progress; an interruption
                // is rethrown unchecked.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The texts a person sees on the activity's screen, in view order. */
    public static String screenText(Activity activity) {
        // Only the outer space is trimmed, so the result ends in a bar: the texts Login and Email
        // give 'Login | Email |'.
        return texts(activity.getWindow().getDecorView()).trim();
    }

    /** The visible, non-blank texts of a view and its children, trimmed, each followed by " | ". */
    public static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        collect(v, sb);
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        // An invisible or gone view hides its whole subtree, so nothing under it is collected.
        if (v.getVisibility() != View.VISIBLE) return;
        // EditText and Button extend TextView, so typed text and button labels count too.
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.toString().trim().length() > 0) sb.append(t.toString().trim()).append(" | ");
        }
        if (v instanceof ViewGroup) {
            // Children are visited depth-first in index order, which is the view order the output
            // follows.
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), sb);
        }
    }

    /** The first visible text view (its parents visible too) whose trimmed text is this, or null. */
    public static TextView findText(View v, String text) {
        // The search is depth-first in child index order, and the match is exact after trimming,
        // so 'Log in' does not match 'Login'.
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString().trim())) return (TextView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The text view under root, at once if it shows (idling the looper may lay lists out anew), else once it does. */
    private static View waitForText(View root, String text) {
        if (findText(root, text) != null) return findText(root, text);
        try {
            waitFor(() -> findText(root, text) != null, 5000);
        } catch (AssertionError e) {
            // Rethrows the timeout with every visible text under root, so a failing test shows
            // what was on screen.
            throw new AssertionError("no '" + text + "' in " + texts(root));
        }
        return findText(root, text);
    }

    /** Waits for the text under root and clicks it, or its nearest clickable parent (list rows). */
    public static void click(View root, String text) {
        // Climbs from the matched text to the first clickable ancestor. If no ancestor is
        // clickable, it stops at the topmost View and clicks that.
        View v = waitForText(root, text);
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
    }

    public static void click(Activity a, String text) {
        click(a.getWindow().getDecorView(), text);
    }

    /** Waits for the text under root and clicks the view with this id in the nearest parent holding one (a list row or its button). */
    public static void click(Activity a, String text, int id) {
        // Climbs until the subtree of v, v included, holds a view with this id, so the id found is
        // the one nearest the text: the button of the same list row, not one in another row.
        View v = waitForText(a.getWindow().getDecorView(), text);
        while (v.findViewById(id) == null) v = (View) v.getParent();
        v.findViewById(id).performClick();
    }

    /** The text of the latest toast; the app's toasts carry it in their own view (basiclib ToastUtils). */
    public static String toastText() {
        // Returns null when no toast has been shown in this test.
        android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
        if (toast == null) return null;
        // A toast without a custom view carries its text through setText, which ShadowToast
        // reports directly. The app's toasts put the text in tv_content instead.
        if (toast.getView() == null) return org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
        return ((TextView) toast.getView().findViewById(com.android.basiclib.R.id.tv_content)).getText().toString();
    }

    /** Whether a toast with this text has been shown in this test, though a later one may cover it. */
    public static boolean toastShown(String text) {
        // Checks every toast shown in this test, in order, reading tv_content from the custom-view
        // ones. It then falls back to ShadowToast for plain ones.
        for (android.widget.Toast toast : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            TextView content = toast.getView() == null ? null : toast.getView().findViewById(com.android.basiclib.R.id.tv_content);
            if (content != null && text.contentEquals(content.getText())) return true;
        }
        return org.robolectric.shadows.ShadowToast.showedToast(text);
    }

    public static List<ApiStub.Request> requests(ApiStub stub, String pathEnd) {
        // requests returns a copy of the log, so filtering here never changes what the server
        // recorded. The match is by path suffix, so any path ending in the given text counts.
        List<ApiStub.Request> all = stub.requests();
        all.removeIf(r -> !r.path.endsWith(pathEnd));
        return all;
    }

    /** Waits until the stand-in has logged n requests to a path ending so, and returns the n-th. */
    public static ApiStub.Request sent(ApiStub stub, String pathEnd, int n) {
        // n counts from 1, so the first request is get(0). The list is fetched again after the
        // wait because each call takes a fresh copy.
        waitFor(() -> requests(stub, pathEnd).size() >= n, 5000);
        return requests(stub, pathEnd).get(n - 1);
    }

    /** The fields of the latest request to a path ending so. */
    public static Map<String, String> lastFields(ApiStub stub, String pathEnd) {
        List<ApiStub.Request> r = requests(stub, pathEnd);
        // Fails with the path in the message when nothing was sent. fields merges query, form,
        // multipart and file parts, and later ones overwrite the same key.
        assertFalse("no request to " + pathEnd, r.isEmpty());
        return r.get(r.size() - 1).fields();
    }

    /** Waits until the list has n rows, laid out. */
    public static void waitForRows(RecyclerView rv, int n) {
        waitFor(() -> {
            // Forces measure and layout at 1080 by 1920 pixels each round, so the rows exist as
            // views before the test reads them. The item count must equal n exactly, so a list
            // holding more rows than n waits until the timeout.
            rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            rv.layout(0, 0, 1080, 1920);
            return rv.getAdapter() != null && rv.getAdapter().getItemCount() == n;
        }, 5000);
    }

    /** Pulls the list past its end, as a finger does, which asks SmartRefreshLayout for the next page. */
    public static void scrollToEnd(RecyclerView rv) {
        // Shrinking the list to 60 pixels high makes its rows overflow it, so scrollBy can move at
        // all. 100000 pixels is far past any end, and RecyclerView stops at the last row.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(60, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 60);
        rv.scrollBy(0, 100000);
    }
}
