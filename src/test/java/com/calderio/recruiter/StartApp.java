/*
 * Asserts nothing. It serves the chosen data file, launches the app and keeps following the next
 * started activity until none comes within the wait. Each screen is printed and, once laid out,
 * drawn into a bitmap that is saved as a PNG.
 */
package com.calderio.recruiter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import apistub.ApiStub;

/**
 * The start command (README): launches the app from the manifest's launcher under Robolectric with the
 * API stand-in serving -Dstub.data, follows the screens it opens by itself, prints each one's activity
 * and visible texts, and writes a screenshot of each to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StartApp {
    @Test
    public void start() throws Exception {
        // stub.data picks the data file and defaults to the login routes. start.wait, read below,
        // sets how many milliseconds to wait for each next screen and defaults to 4000.
        ApiStub stub = AppRun.serve(System.getProperty("stub.data", "stubs/data/login.json"));
        try {
            Activity screen = AppRun.launch();
            for (int n = 1; ; n++) {
                show(n, screen);
                try {
                    screen = AppRun.next(Long.getLong("start.wait", 4000));
                } catch (AssertionError noMore) {
                    // A timeout in next means the app started no further activity, which ends the
                    // run normally.
                    break;
                }
            }
        } finally {
            // The server is stopped even when a screen fails, so the port is released.
            stub.stop();
        }
    }

    private static void show(int n, Activity activity) throws Exception {
        System.out.println("SCREEN " + n + ": " + activity.getClass().getName());
        System.out.println("  " + AppRun.screenText(activity));
        View root = activity.getWindow().getDecorView();
        // A window that was never laid out has zero size and cannot back a bitmap, so it gets no
        // screenshot.
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            // NATIVE graphics mode makes this draw real pixels, and the w360dp-h640dp qualifiers
            // fix the screen size.
            root.draw(new Canvas(bitmap));
            // Files are named by order and class, so the first screen is saved as
            // 1-SplashActivity.png.
            File out = new File("target/screens/" + n + "-" + activity.getClass().getSimpleName() + ".png");
            out.getParentFile().mkdirs();
            try (FileOutputStream o = new FileOutputStream(out)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, o);
            }
            System.out.println("  screenshot: " + out);
        }
    }
}
