// Stand-in for Huawei Scan Kit's com.huawei.hms.hmsscankit.ScanUtil (the camera scanner is a device and
// is not here): startScan asks for the kit's scan screen for a result, as the kit does; with no scanner
// installed nothing answers, and a run hands the result back to onActivityResult as the camera would
// (RESULT_OK with an HmsScan under "SCAN_RESULT").
package com.huawei.hms.hmsscankit;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions;

public final class ScanUtil {
    public static final String ACTION_SCAN = "com.huawei.hms.hmsscankit.SCAN";

    private ScanUtil() {
    }

    /**
     * Here the options are ignored and 0 is always returned, whereas the kit uses the options to
     * choose which code formats to scan.
     */
    public static int startScan(Activity activity, int requestCode, HmsScanAnalyzerOptions options) {
        activity.startActivityForResult(new Intent(ACTION_SCAN), requestCode);
        return 0;
    }
}
