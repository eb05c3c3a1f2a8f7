package com.calderio.cpt_main;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.android.basiclib.cache.SPUtils;
import com.calderio.recruiter.AppRun;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

import apistub.ApiStub;

/** A returning recruiter against stubs/data/home.json, whose two request days are moved to yesterday and today. */
final class MainSession {
    static final String TODAY = day(0);
    static final String YESTERDAY = day(-1);

    private MainSession() {
    }

    private static String day(int offset) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + offset * 86400000L));
    }

    static ApiStub serve() throws Exception {
        String json = new String(Files.readAllBytes(new File("stubs/data/home.json").toPath()), StandardCharsets.UTF_8)
                .replace("2026-12-14", TODAY).replace("2026-12-13", YESTERDAY);
        File f = File.createTempFile("home", ".json");
        f.deleteOnExit();
        Files.write(f.toPath(), json.getBytes(StandardCharsets.UTF_8));
        return AppRun.serve(f.getPath());
    }

    static void storeSession() {
        SPUtils sp = SPUtils.getInstance(RuntimeEnvironment.getApplication());
        sp.putString("user_token_v1", "stub-token-1");
        sp.putString("user_id", "1");
        sp.putString("key_im_user_id", "recruiter_1");
        sp.putString("key_im_user_sign", "stub-usersig-1");
        sp.putString("role_type", "0");
        sp.putString("user_email", "recruiter@example.com");
        sp.putBoolean("is_first_choose_country", false);
    }

    /** Launches the app as a returning Singapore recruiter: splash, then the main screen once today's requests show. */
    static Activity openMain() {
        storeSession();
        AppRun.launch();
        Activity main = AppRun.next(5000);
        AppRun.waitFor(() -> rows(main) == 2, 8000);
        return main;
    }

    static int rows(Activity a) {
        RecyclerView rv = a.findViewById(R.id.rv_home_request);
        return rv == null || rv.getAdapter() == null ? -1 : rv.getAdapter().getItemCount();
    }

    /** The visible texts of a view and its children. */
    static String text(View v) {
        StringBuilder sb = new StringBuilder();
        collect(v, sb);
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof android.widget.TextView) sb.append(((android.widget.TextView) v).getText()).append(" | ");
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), sb);
    }
}
