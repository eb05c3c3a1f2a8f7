/*
 * Tells whether text or a collection is null or has no elements; text made only of spaces counts
 * as not empty.
 */
package com.android.basiclib.uitls;

import java.util.Collection;

/** Null-safe emptiness checks. */
public class CheckUtil {

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
