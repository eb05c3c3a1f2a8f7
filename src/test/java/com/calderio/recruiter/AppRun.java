package com.calderio.recruiter;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.IOException;
import java.util.List;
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

    public static String url() {
        return "http://127.0.0.1:" + PORT;
    }

    /**
     * The stand-in serving a data file (a path from the project's root). The app's cached API service is
     * dropped, as a new process would have it: Robolectric keeps statics from test to test.
     */
    public static ApiStub serve(String dataFile) throws IOException {
        com.calderio.cpt_main.http.RecruiterApiServiceCache.INSTANCE.setSalaryCardApiService(null);
        return ApiStub.start(new File(dataFile), PORT);
    }

    /**
     * The app's event bus emptied, as a new process starts with it: Robolectric keeps its static from test to
     * test, and the screens of earlier tests, never destroyed, would still receive its events.
     */
    public static void newEventBus() {
        try {
            java.lang.reflect.Field bus = com.jeremyliao.liveeventbus.LiveEventBus.class.getDeclaredField("bus");
            bus.setAccessible(true);
            ((java.util.Map<?, ?>) bus.get(com.jeremyliao.liveeventbus.LiveEventBus.get())).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The launcher activity, as the manifest names it, created and resumed, on a new event bus. */
    public static Activity launch() {
        newEventBus();
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return start(intent);
    }

    @SuppressWarnings("unchecked")
    public static Activity start(Intent intent) {
        try {
            Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(c, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Waits (main looper idled, real time passing for the app's timers and network) until the app starts another activity, and starts it. */
    public static Activity next(long timeoutMs) {
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null, timeoutMs);
        return start(started[0]);
    }

    public static void waitFor(BooleanSupplier done, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out after " + timeoutMs + " ms");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The texts a person sees on the activity's screen, in view order. */
    public static String screenText(Activity activity) {
        StringBuilder sb = new StringBuilder();
        collect(activity.getWindow().getDecorView(), sb);
        return sb.toString().trim();
    }

    private static void collect(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.toString().trim().length() > 0) sb.append(t.toString().trim()).append(" | ");
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), sb);
        }
    }

    /** The text of the latest toast; the app's toasts carry it in their own view (basiclib ToastUtils). */
    public static String toastText() {
        android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
        if (toast == null) return null;
        if (toast.getView() == null) return org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
        return ((TextView) toast.getView().findViewById(com.android.basiclib.R.id.tv_content)).getText().toString();
    }

    /** Whether a toast with this text has been shown in this test, though a later one may cover it. */
    public static boolean toastShown(String text) {
        for (android.widget.Toast toast : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            TextView content = toast.getView() == null ? null : toast.getView().findViewById(com.android.basiclib.R.id.tv_content);
            if (content != null && text.contentEquals(content.getText())) return true;
        }
        return org.robolectric.shadows.ShadowToast.showedToast(text);
    }

    public static List<ApiStub.Request> requests(ApiStub stub, String pathEnd) {
        List<ApiStub.Request> all = stub.requests();
        all.removeIf(r -> !r.path.endsWith(pathEnd));
        return all;
    }
}
