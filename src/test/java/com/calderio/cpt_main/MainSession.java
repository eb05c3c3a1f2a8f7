/*
 * Gives tests a stub server and a launched home screen that share one set of data. serve copies
 * the home stub data into a temp file, swaps its two fixed request dates for yesterday and today
 * so the data stays current on any run day, and starts the stub on that copy. openMain then
 * launches the app and blocks until the home list holds two rows. Call serve before openMain, and
 * stop the returned stub afterwards.
 */
package com.calderio.cpt_main;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.calderio.recruiter.AppRun;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

import apistub.ApiStub;

/** A returning recruiter against stubs/data/home.json, whose two request days are moved to yesterday and today. */
final class MainSession {
    /**
     * Both days are computed once, when the class loads, so a run that crosses midnight keeps the
     * earlier day.
     */
    static final String TODAY = day(0);
    static final String YESTERDAY = day(-1);

    private MainSession() {
    }

    private static String day(int offset) {
        // The offset is in days; 86400000 ms is one day, and the long literal keeps the product
        // from overflowing int. For example, -1 formats the previous day in the default time zone.
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + offset * 86400000L));
    }

    static ApiStub serve() throws Exception {
        String json = new String(Files.readAllBytes(new File("stubs/data/home.json").toPath()), StandardCharsets.UTF_8)
                .replace("2026-12-14", TODAY).replace("2026-12-13", YESTERDAY);
        // The original data file is never written; deleteOnExit removes the copy when the JVM
        // ends.
        File f = File.createTempFile("home", ".json");
        f.deleteOnExit();
        Files.write(f.toPath(), json.getBytes(StandardCharsets.UTF_8));
        return AppRun.serve(f.getPath());
    }

    /** Launches the app as a returning Singapore recruiter: splash, then the main screen once today's requests show. */
    static Activity openMain() {
        Activity main = AppRun.openMain();
        // rows returns -1 until the list and its adapter exist, so this wait only ends on a
        // populated list of exactly two.
        AppRun.waitFor(() -> rows(main) == 2, 8000);
        return main;
    }

    static int rows(Activity a) {
        RecyclerView rv = a.findViewById(R.id.rv_home_request);
        return rv == null || rv.getAdapter() == null ? -1 : rv.getAdapter().getItemCount();
    }
}
