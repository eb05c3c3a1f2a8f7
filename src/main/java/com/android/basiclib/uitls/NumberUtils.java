package com.android.basiclib.uitls;

import java.text.DecimalFormat;

public class NumberUtils {
    public static String getMobileCode(String mobile) {
        // mobile must not be null, since trim() is called on it directly.
        String realMobile = mobile.trim();
        String mobileCode = "";
        // Branches are tried in order and the first match wins, so a number such as 13812345678
        // yields +1, and 852... falls through to the last branch because no earlier prefix matches
        // it.
        if (realMobile.startsWith("1") || realMobile.startsWith("+1")) {
            mobileCode = "+1";
        } else if (realMobile.startsWith("44") || realMobile.startsWith("+44")) {
            mobileCode = "+44";
        } else if (realMobile.startsWith("60") || realMobile.startsWith("+60")) {
            mobileCode = "+60";
        } else if (realMobile.startsWith("61") || realMobile.startsWith("+61")) {
            mobileCode = "+61";
        } else if (realMobile.startsWith("63") || realMobile.startsWith("+63")) {
            mobileCode = "+63";
        } else if (realMobile.startsWith("65") || realMobile.startsWith("+65")) {
            mobileCode = "+65";
        } else if (realMobile.startsWith("66") || realMobile.startsWith("+66")) {
            mobileCode = "+66";
        } else if (realMobile.startsWith("84") || realMobile.startsWith("+84")) {
            mobileCode = "+84";
        } else if (realMobile.startsWith("86") || realMobile.startsWith("+86")) {
            mobileCode = "+86";
        } else if (realMobile.startsWith("852") || realMobile.startsWith("+852")) {
            mobileCode = "+852";
        }
        // Empty string when no listed prefix matches, including for empty input.
        return mobileCode;
    }

    public static String getRealMobile(String mobile) {
        String realMobile = mobile.trim();
        // Only plus-prefixed codes are removed, and the substring length equals the code length
        // including the plus; for example +8613800000000 becomes 13800000000, while 8613800000000
        // is returned trimmed but otherwise unchanged.
        if (realMobile.startsWith("+1")) {
            realMobile = realMobile.substring(2);
        } else if (realMobile.startsWith("+44")) {
            realMobile = realMobile.substring(3);
        } else if (realMobile.startsWith("+60")) {
            realMobile = realMobile.substring(3);
        } else if (realMobile.startsWith("+61")) {
            realMobile = realMobile.substring(3);
        } else if (realMobile.startsWith("+63")) {
            realMobile = realMobile.substring(3);
        } else if (realMobile.startsWith("+65")) {
            realMobile = realMobile.substring(3);
        } else if (realMobile.startsWith("+66")) {
            realMobile = realMobile.substring(3);
        } else if (realMobile.startsWith("+84")) {
            realMobile = realMobile.substring(3);
        } else if (realMobile.startsWith("+86")) {
            realMobile = realMobile.substring(3);
        } else if (realMobile.startsWith("+852")) {
            realMobile = realMobile.substring(4);
        }
        return realMobile;
    }

    //格式化为整数,不保留小数
    public static String formatNoPoint(String value) {
        // Pattern ##0 keeps no fraction digits, and DecimalFormat rounds half-even by default, so
        // 2.5 gives 2 and 3.5 gives 4.
        DecimalFormat decimalFormat = new DecimalFormat("##0");
        // parseDouble throws NumberFormatException for non-numeric text and NullPointerException
        // for null.
        return decimalFormat.format(Double.parseDouble(value));
    }
}
