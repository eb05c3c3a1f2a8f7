/*
 * Gathers string helpers behind one static class. Each method passes its arguments unchanged to
 * StringsKt__StringsKt, StringsKt__StringsJVMKt, StringsKt__AppendableKt or StringsKt___StringsKt
 * and returns that result, with no state and no checks of its own. Most methods are $default
 * forms. In their mask, bit 0 is the first parameter after the receiver string, and a set bit
 * means the argument in that slot is replaced by its default.
 */
package kotlin.text;

import java.io.IOException;
import java.util.List;

import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Facade that forwards each call to the part class holding the implementation.
 */
public final class StringsKt extends StringsKt___StringsKt {
    private StringsKt() {}

    /**
     * Appends transform's result when transform is given. Otherwise CharSequence and Char elements
     * are appended directly and anything else via toString. An IOException from the Appendable
     * passes straight through.
     */
    public static <T> void appendElement(@NotNull Appendable appendable, T element,
            @Nullable Function1<? super T, ? extends CharSequence> transform) throws IOException {
        StringsKt__AppendableKt.appendElement(appendable, element, transform);
    }

    public static boolean contains(@NotNull CharSequence sequence, @NotNull CharSequence other, boolean ignoreCase) {
        return StringsKt__StringsKt.contains(sequence, other, ignoreCase);
    }

    /**
     * Bit 1 is ignoreCase, so a plain call sends false with mask 2 and the search is
     * case-sensitive.
     */
    public static boolean contains$default(CharSequence sequence, CharSequence other, boolean ignoreCase, int mask,
            Object marker) {
        return StringsKt__StringsKt.contains$default(sequence, other, ignoreCase, mask, marker);
    }

    @NotNull
    public static String dropLast(@NotNull String string, int count) {
        return StringsKt___StringsKt.dropLast(string, count);
    }

    /**
     * Mask 2 defaults ignoreCase to false, so the last character is compared exactly; an empty
     * sequence gives false.
     */
    public static boolean endsWith$default(CharSequence sequence, char character, boolean ignoreCase, int mask,
            Object marker) {
        return StringsKt__StringsKt.endsWith$default(sequence, character, ignoreCase, mask, marker);
    }

    public static boolean endsWith$default(String string, String suffix, boolean ignoreCase, int mask, Object marker) {
        return StringsKt__StringsJVMKt.endsWith$default(string, suffix, ignoreCase, mask, marker);
    }

    /**
     * Null against null counts as equal and null against text does not; mask 2 keeps the
     * comparison case-sensitive.
     */
    public static boolean equals$default(String string, String other, boolean ignoreCase, int mask, Object marker) {
        return StringsKt__StringsJVMKt.equals$default(string, other, ignoreCase, mask, marker);
    }

    /**
     * Bits 1 and 2 are startIndex and ignoreCase. Mask 6 searches from index 0 case-sensitively,
     * and an absent character gives -1.
     */
    public static int indexOf$default(CharSequence sequence, char character, int startIndex, boolean ignoreCase,
            int mask, Object marker) {
        return StringsKt__StringsKt.indexOf$default(sequence, character, startIndex, ignoreCase, mask, marker);
    }

    public static int lastIndexOf$default(CharSequence sequence, String string, int startIndex, boolean ignoreCase,
            int mask, Object marker) {
        return StringsKt__StringsKt.lastIndexOf$default(sequence, string, startIndex, ignoreCase, mask, marker);
    }

    /**
     * Adds padChar in front until length is reached, so "7" padded to 3 with '0' gives "007". A
     * longer string comes back unchanged, and a negative length throws IllegalArgumentException.
     */
    @NotNull
    public static String padStart(@NotNull String string, int length, char padChar) {
        return StringsKt__StringsKt.padStart(string, length, padChar);
    }

    @NotNull
    public static String repeat(@NotNull CharSequence sequence, int count) {
        // Count 0 gives an empty string, and a negative count throws IllegalArgumentException.
        return StringsKt__StringsJVMKt.repeat(sequence, count);
    }

    public static String replace$default(String string, char oldChar, char newChar, boolean ignoreCase, int mask,
            Object marker) {
        return StringsKt__StringsJVMKt.replace$default(string, oldChar, newChar, ignoreCase, mask, marker);
    }

    /**
     * Bit 2 is ignoreCase, so mask 4 replaces every exact-case occurrence of oldValue.
     */
    public static String replace$default(String string, String oldValue, String newValue, boolean ignoreCase,
            int mask, Object marker) {
        return StringsKt__StringsJVMKt.replace$default(string, oldValue, newValue, ignoreCase, mask, marker);
    }

    /**
     * Bits 1 and 2 are ignoreCase and limit. Mask 6 splits case-sensitively with limit 0, meaning
     * no cap, so "a,,b" on ',' yields three parts with an empty middle one.
     */
    public static List split$default(CharSequence sequence, char[] delimiters, boolean ignoreCase, int limit,
            int mask, Object marker) {
        return StringsKt__StringsKt.split$default(sequence, delimiters, ignoreCase, limit, mask, marker);
    }

    public static List split$default(CharSequence sequence, String[] delimiters, boolean ignoreCase, int limit,
            int mask, Object marker) {
        return StringsKt__StringsKt.split$default(sequence, delimiters, ignoreCase, limit, mask, marker);
    }

    public static boolean startsWith$default(String string, String prefix, boolean ignoreCase, int mask,
            Object marker) {
        return StringsKt__StringsJVMKt.startsWith$default(string, prefix, ignoreCase, mask, marker);
    }

    /**
     * Bit 1 is missingDelimiterValue, which defaults to the whole input. With mask 2, "a:b:c" on
     * ':' gives "b:c", and "key" with no ':' comes back as "key".
     */
    public static String substringAfter$default(String string, char delimiter, String missingDelimiterValue, int mask,
            Object marker) {
        return StringsKt__StringsKt.substringAfter$default(string, delimiter, missingDelimiterValue, mask, marker);
    }

    public static String substringAfter$default(String string, String delimiter, String missingDelimiterValue,
            int mask, Object marker) {
        return StringsKt__StringsKt.substringAfter$default(string, delimiter, missingDelimiterValue, mask, marker);
    }

    /**
     * Splits at the last delimiter, so "a.b.c" with '.' gives "c"; with no delimiter present,
     * missingDelimiterValue is returned.
     */
    @NotNull
    public static String substringAfterLast(@NotNull String string, char delimiter,
            @NotNull String missingDelimiterValue) {
        return StringsKt__StringsKt.substringAfterLast(string, delimiter, missingDelimiterValue);
    }

    public static String substringAfterLast$default(String string, char delimiter, String missingDelimiterValue,
            int mask, Object marker) {
        return StringsKt__StringsKt.substringAfterLast$default(string, delimiter, missingDelimiterValue, mask, marker);
    }

    /**
     * With mask 2 the whole input is the fallback; "a/b/c" before the last "/" gives "a/b".
     */
    public static String substringBeforeLast$default(String string, String delimiter, String missingDelimiterValue,
            int mask, Object marker) {
        return StringsKt__StringsKt.substringBeforeLast$default(string, delimiter, missingDelimiterValue, mask,
                marker);
    }

    /**
     * Strips leading and trailing characters for which Char.isWhitespace is true, so an
     * all-whitespace sequence becomes empty.
     */
    @NotNull
    public static CharSequence trim(@NotNull CharSequence sequence) {
        return StringsKt__StringsKt.trim(sequence);
    }
}
