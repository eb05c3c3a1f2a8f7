/*
 * Defines the callback contract for OkhttpUtil requests. On the network thread, OkhttpUtil passes
 * a successful response to deliverResponse; that method turns the body into T with onParseResponse
 * and closes the response. The result, or any failure, is then posted to the main thread. The
 * nested subclasses parse the body either as a string or as a saved file.
 */
package com.android.basiclib.uitls.okhttp;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Callback of an OkhttpUtil request. The body is turned into T on the network thread; onResponse and
 * onFailure are then called on the main thread.
 */
public abstract class CallBackUtil<T> {
    /**
     * One main-looper handler shared by every callback instance.
     */
    static final Handler MAIN = new Handler(Looper.getMainLooper());

    public abstract void onFailure(Call call, Exception e);

    public abstract void onResponse(Call call, T response);

    /** Reads the successful response; runs on the network thread. */
    protected abstract T onParseResponse(Call call, Response response) throws IOException;

    void deliverFailure(final Call call, final Exception e) {
        // Posting moves onFailure to the main thread whatever thread reported the failure.
        MAIN.post(() -> onFailure(call, e));
    }

    void deliverResponse(final Call call, Response response) {
        try {
            // Parsing runs before posting, so reading the body and writing files stay off the main
            // thread.
            final T result = onParseResponse(call, response);
            MAIN.post(() -> onResponse(call, result));
        } catch (IOException e) {
            // An IOException during parsing becomes an onFailure call in place of onResponse.
            deliverFailure(call, e);
        } finally {
            // The response is closed only after parsing, since the body must still be readable
            // while onParseResponse runs.
            response.close();
        }
    }

    /** Delivers the body as a string. */
    public static abstract class CallBackString extends CallBackUtil<String> {
        public CallBackString() {
        }

        @Override
        protected String onParseResponse(Call call, Response response) throws IOException {
            ResponseBody body = response.body();
            // string() reads the whole body into memory at once and decodes it with the charset
            // from Content-Type.
            return body == null ? null : body.string();
        }
    }

    /** Saves the body as destFileDir/destFileName and delivers that file. */
    public static abstract class CallBackFile extends CallBackUtil<File> {
        private final String mDestFileDir;
        private final String mDestFileName;

        public CallBackFile(String destFileDir, String destFileName) {
            mDestFileDir = destFileDir;
            mDestFileName = destFileName;
        }

        @Override
        protected File onParseResponse(Call call, Response response) throws IOException {
            ResponseBody body = response.body();
            if (body == null) throw new IOException("Empty body");
            File dir = new File(mDestFileDir);
            // An existing directory is reused; failure to create a missing one is reported as an
            // IOException.
            if (!dir.exists() && !dir.mkdirs()) throw new IOException("Cannot create " + dir);
            File file = new File(dir, mDestFileName);
            // FileOutputStream replaces any existing file with that name; try-with-resources
            // closes both streams even if copying fails.
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) out.write(buf, 0, n);
            }
            return file;
        }
    }
}
