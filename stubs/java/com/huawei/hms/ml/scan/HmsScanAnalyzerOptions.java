// Stand-in for Huawei Scan Kit's com.huawei.hms.ml.scan.HmsScanAnalyzerOptions: scan options; the app
// passes none, so it holds nothing.
package com.huawei.hms.ml.scan;

/**
 * Holds no options, unlike the kit's class, which carries the scan types to look for.
 */
public class HmsScanAnalyzerOptions {
}
