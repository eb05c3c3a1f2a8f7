/*
 * Runs the app's HTTP helpers against a local ApiStub server that answers from a JSON data file,
 * then checks both what the caller receives and what the server recorded. Each test starts the
 * stub in setUp and stops it in tearDown, so recorded requests never carry over from one test to
 * the next. The Retrofit calls go through RxResultCompat.transformData and are blocked on with
 * await, while the OkhttpUtil calls take callback objects and are blocked on with awaitCallback.
 * Header and form checks read AppRun.requests(stub, path), which lists what reached a path in
 * arrival order.
 */
package com.android.basiclib.rx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.android.basiclib.uitls.RetrofitUtils;
import com.android.basiclib.uitls.okhttp.CallBackUtil;
import com.android.basiclib.uitls.okhttp.OkhttpUtil;
import com.calderio.cpt_main.bean.response.RecruiterProfile;
import com.calderio.cpt_main.http.RecruiterApiServer;
import com.calderio.recruiter.AppRun;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import apistub.ApiStub;
import io.reactivex.Observable;
import okhttp3.Call;

/** The HTTP layer against the API stand-in: envelope unwrapping, default headers, OkhttpUtil's three calls. */
@RunWith(RobolectricTestRunner.class)
public class HttpLayerTest {
    /**
     * Vendor media type passed as the Accept argument of the Retrofit service methods; the first
     * test checks that it reaches the server unchanged.
     */
    private static final String ACCEPT = "application/x.yyjobs-api.v4+json";
    /**
     * Content-type argument given to the same service methods, alongside ACCEPT.
     */
    private static final String FORM = "application/x-www-form-urlencoded";
    private ApiStub stub;
    private RecruiterApiServer api;

    @Before
    public void setUp() throws Exception {
        // The stub starts first, and the service is then created for AppRun.url(), the base
        // address its requests go to.
        stub = AppRun.serve("stubs/data/http-layer.json");
        api = RetrofitUtils.get().createService(RecruiterApiServer.class, AppRun.url());
    }

    @After
    public void tearDown() {
        // Stopping the stub here leaves the server free for the next test's setUp.
        stub.stop();
    }

    /** Subscribes as the view models do and waits for the result on the main thread: the value or the error. */
    private static Object await(Observable<?> call) {
        // One-element arrays are used because lambdas may only capture effectively final locals.
        // Either the value or the Throwable lands in out[0], so the wait ends on success and on
        // failure alike.
        Object[] out = new Object[1];
        Thread[] thread = new Thread[1];
        call.subscribe(v -> { out[0] = v; thread[0] = Thread.currentThread(); },
                e -> { out[0] = e; thread[0] = Thread.currentThread(); });
        // Polls for up to 5000 ms until either callback has run.
        AppRun.waitFor(() -> out[0] != null, 5000);
        // The callback thread must be the test's own thread, so a chain that delivers on a
        // background thread fails here even when its value is right.
        assertSame(Thread.currentThread(), thread[0]);
        return out[0];
    }

    @Test
    public void transformDataUnwrapsTheEnvelope() {
        // A successful envelope is unwrapped to its data, which is cast straight to
        // RecruiterProfile.
        Object profile = await(api.recruiterProfile(FORM, ACCEPT, "bearertok-1").compose(RxResultCompat.transformData()));
        assertEquals("Ann Lee", ((RecruiterProfile) profile).name);

        HashMap<String, String> ok = new HashMap<>();
        ok.put("job_id", "1");
        // With job_id set, the call succeeds with no payload, and the test only requires that no
        // Throwable came out.
        Object none = await(api.repeatJob(ok, FORM, ACCEPT, "bearertok-1").compose(RxResultCompat.transformData()));
        assertTrue(!(none instanceof Throwable));

        // An empty form makes the stub answer with an error envelope, which transformData turns
        // into an ApiException carrying that envelope's code and message.
        Object err = await(api.repeatJob(new HashMap<>(), FORM, ACCEPT, "bearertok-1").compose(RxResultCompat.transformData()));
        assertEquals(422, ((ApiException) err).getCode());
        assertEquals("Job not found", ((ApiException) err).getErrorMessage());
        // The first recorded profile request shows that the token and ACCEPT passed as arguments
        // arrive as the Authorization and Accept headers.
        ApiStub.Request sent = AppRun.requests(stub, "/profile/info").get(0);
        assertEquals("bearertok-1", sent.authorization);
        assertEquals(ACCEPT, sent.accept);
    }

    /**
     * Starts the call with the given callback and waits for out[0] to be set. A delivered failure
     * is rethrown as an AssertionError with the exception as its cause, so the test reports the
     * real error. The unchecked cast assumes the callback stored a T on success.
     */
    private static <T> T awaitCallback(java.util.function.Consumer<CallBackUtil<T>> call, CallBackUtil<T> cb, Object[] out) {
        call.accept(cb);
        AppRun.waitFor(() -> out[0] != null, 5000);
        if (out[0] instanceof Exception) throw new AssertionError((Exception) out[0]);
        @SuppressWarnings("unchecked") T t = (T) out[0];
        return t;
    }

    /**
     * Callback that records either the exception or the response body string in out[0].
     */
    private static CallBackUtil.CallBackString strings(Object[] out) {
        return new CallBackUtil.CallBackString() {
            @Override public void onFailure(Call call, Exception e) { out[0] = e; }
            @Override public void onResponse(Call call, String response) { out[0] = response; }
        };
    }

    @Test
    public void okhttpUtilPostsUploadsAndDownloadsWithTheDefaultHeaders() throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("job_id", "5");
        Map<String, String> head = new HashMap<>();
        head.put("Authorization", "bearertok-2");
        Object[] out = new Object[1];
        // The header map supplies only Authorization; the Accept value asserted below comes from
        // OkhttpUtil itself.
        String posted = awaitCallback(cb -> OkhttpUtil.okHttpPost(AppRun.url() + "/index.php/api/recruiter/active-jobs/update", params, head, cb), strings(out), out);
        assertTrue(posted.contains("Updated"));
        ApiStub.Request post = AppRun.requests(stub, "/active-jobs/update").get(0);
        // Params travel as url-encoded form fields.
        assertEquals("5", post.form.get("job_id"));
        assertEquals("bearertok-2", post.authorization);
        assertEquals("application/json", post.accept);

        // A three-byte file in the app's cache directory; the server side checks only its name.
        File logo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "logo.png");
        try (FileOutputStream o = new FileOutputStream(logo)) { o.write(new byte[]{1, 2, 3}); }
        Map<String, String> fields = new HashMap<>();
        fields.put("name", "Acme");
        // Reset before each call, because waitFor would otherwise see the previous result and
        // return at once.
        out[0] = null;
        // The null header map means no Authorization header is sent, which the assertNull below
        // pins.
        String created = awaitCallback(cb -> OkhttpUtil.okHttpUploadFile(AppRun.url() + "/index.php/api/recruiter/employer/store", logo, "logo", "image/*", fields, null, cb), strings(out), out);
        assertTrue(created.contains("Created"));
        ApiStub.Request upload = AppRun.requests(stub, "/employer/store").get(0);
        assertEquals("Acme", upload.multipart.get("name"));
        // The server records the uploaded file's name under its form part name.
        assertEquals("logo.png", upload.files.get("logo"));
        assertNull(upload.authorization);

        String dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "dl").getPath();
        out[0] = null;
        // The Consumer is typed over CallBackUtil<File>, so the cast is needed to pick the
        // CallBackFile overload. The callback writes the body to dir/jobs.csv and hands back that
        // File.
        File saved = awaitCallback(cb -> OkhttpUtil.okHttpDownloadFile(AppRun.url() + "/export/jobs.csv", (CallBackUtil.CallBackFile) cb),
                new CallBackUtil.CallBackFile(dir, "jobs.csv") {
                    @Override public void onFailure(Call call, Exception e) { out[0] = e; }
                    @Override public void onResponse(Call call, File response) { out[0] = response; }
                }, out);
        // The saved file is decoded as UTF-8 and compared in full.
        assertEquals("job,date\nCleaner,2021-03-05\n", new String(Files.readAllBytes(saved.toPath()), "UTF-8"));

        out[0] = null;
        // Called directly rather than through awaitCallback, because that helper turns a delivered
        // exception into an AssertionError and this case expects the failure.
        OkhttpUtil.okHttpDownloadFile(AppRun.url() + "/export/missing.csv", new CallBackUtil.CallBackFile(dir, "missing.csv") {
            @Override public void onFailure(Call call, Exception e) { out[0] = e; }
            @Override public void onResponse(Call call, File response) { out[0] = response; }
        });
        AppRun.waitFor(() -> out[0] != null, 5000);
        // The missing file is reported through onFailure as an IOException, not through
        // onResponse.
        assertTrue(out[0] instanceof java.io.IOException);
    }
}
