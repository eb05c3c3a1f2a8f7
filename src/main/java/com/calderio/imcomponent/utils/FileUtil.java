package com.calderio.imcomponent.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import com.android.basiclib.uitls.Log.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件工具
 */
public class FileUtil {

    private FileUtil() {
    }

    /**
     * Local path of a picked file. A file:// Uri gives its path; a content:// Uri is copied into the
     * cache folder under its display name, since providers need not expose a path. Null when the
     * Uri is null or cannot be read.
     */
    public static String getFilePath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        if (!ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            return null;
        }
        String name = null;
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                String displayName = cursor.getString(0);
                // getName keeps only the last path part, so a display name such as "a/b.png" still
                // lands directly in the cache folder as "b.png".
                name = displayName == null ? null : new File(displayName).getName();
            }
        } catch (RuntimeException e) {
            LogUtil.e("query file name failed: " + e.getMessage());
        }
        // Reached when the provider returns no row, a null name or an exception; the Uri's last
        // segment is used, or "file" if there is none.
        if (name == null) {
            name = uri.getLastPathSegment() == null ? "file" : new File(uri.getLastPathSegment()).getName();
        }
        // An equal name means the same target, so a later pick with the same name overwrites the
        // earlier copy.
        File target = new File(context.getCacheDir(), name);
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(target)) {
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return target.getAbsolutePath();
        } catch (IOException | RuntimeException e) {
            LogUtil.e("copy picked file failed: " + e.getMessage());
            return null;
        }
    }
}
