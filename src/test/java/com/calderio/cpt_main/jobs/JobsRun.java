/*
 * Helpers shared by the jobs tests: serve writes an edited copy of the jobs data and starts the
 * stub on it, while the view helpers wait for lists to fill, lay them out and tap rows and dialog
 * entries. row and click lay the list out first so view holders exist for the positions asked for,
 * and click and tapInDialog idle the main looper so the work a tap posts has run before the caller
 * checks its effects.
 */
package com.calderio.cpt_main.jobs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.calderio.recruiter.AppRun;

import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import apistub.ApiStub;

/** The jobs data served, and small view helpers. */
final class JobsRun {
    private JobsRun() {
    }

    /** stubs/data/jobs.json with the stand-in's port put into its download URLs; pairs of extra replacements give a later state. */
    static ApiStub serve(String... replace) throws Exception {
        // Output goes under target/stubdata, leaving the source data as it is; the xlsx is copied
        // beside it so the export download is served from the same folder.
        File dir = new File("target/stubdata");
        dir.mkdirs();
        // Puts this run's port into the download URLs the data contains, so the app fetches files
        // from the running stub.
        String data = new String(Files.readAllBytes(new File("stubs/data/jobs.json").toPath()), StandardCharsets.UTF_8)
                .replace("127.0.0.1:PORT", "127.0.0.1:" + AppRun.PORT);
        // Pairs are applied in order as literal find and replace texts, each changing every
        // occurrence; an odd count ends in an ArrayIndexOutOfBoundsException on its last find
        // text.
        for (int i = 0; i < replace.length; i += 2) data = data.replace(replace[i], replace[i + 1]);
        File out = new File(dir, "jobs.json");
        Files.write(out.toPath(), data.getBytes(StandardCharsets.UTF_8));
        Files.copy(new File("stubs/data/jobs-staff-101.xlsx").toPath(), new File(dir, "jobs-staff-101.xlsx").toPath(), StandardCopyOption.REPLACE_EXISTING);
        return AppRun.serve(out.getPath());
    }

    /** Taps a bottom tab and returns the fragment it shows. */
    @SuppressWarnings("unchecked")
    static <F extends Fragment> F tab(FragmentActivity main, int tabId, Class<F> type) {
        main.findViewById(tabId).performClick();
        // A one-element array lets the lambda hand the fragment back; if several visible fragments
        // of the type match, the last one wins.
        F[] found = (F[]) new Fragment[1];
        AppRun.waitFor(() -> {
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (type.isInstance(f) && f.isVisible()) found[0] = (F) f;
            }
            return found[0] != null;
        }, 3000);
        return found[0];
    }

    /** Waits until the list has n rows, laid out. */
    static void rows(RecyclerView rv, int n) {
        // An exact count, so waiting for 3 also rejects a list that holds more rows.
        AppRun.waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == n, 5000);
        layout(rv);
    }

    /** For lists with a load-more footer: at least n rows. */
    static void atLeast(RecyclerView rv, int n) {
        AppRun.waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() >= n, 5000);
        layout(rv);
    }

    static void layout(View v) {
        // A fixed width and a very tall height lay the rows these tests use out at once, so
        // holders exist for positions far down the list too.
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 20000);
    }

    /** The view of a row, laid out. */
    static View row(RecyclerView rv, int position) {
        layout(rv);
        // A position with no laid-out holder gives null here, and the next line then throws
        // NullPointerException.
        RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(position);
        return holder.itemView;
    }

    static void click(RecyclerView rv, int position, int id) {
        row(rv, position).findViewById(id).performClick();
        // Running the main looper's queued work lets the tap's effects, such as a sent request or
        // a shown popup, settle before the caller looks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Taps the view showing this text in the latest dialog. */
    static void tapInDialog(String label) {
        Dialog d = ShadowDialog.getLatestDialog();
        // Matches by visible text so buttons can be tapped without their ids; on failure the error
        // lists every text in the dialog.
        View v = AppRun.findText(d.getWindow().getDecorView(), label);
        if (v == null) throw new AssertionError("no " + label + " in dialog: " + AppRun.texts(d.getWindow().getDecorView()));
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static View find(View v, Class<? extends View> type) {
        // Depth-first with the root included: the first match in child order is returned, or null
        // when the tree has none.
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
        AppRun.waitFor(() -> !AppRun.texts(layout).contains("Refreshing..."), 5000);
    }
}
