/*
 * Gathers collection, sequence and sorting helpers behind one static class. Each method hands its
 * arguments unchanged to a single part class, such as CollectionsKt__CollectionsKt,
 * CollectionsKt__MutableCollectionsKt or CollectionsKt__IterablesKt, and returns that result. The
 * class holds no state and checks nothing itself, so nulls, empty input and exceptions behave
 * exactly as in the target. In the $default methods, mask marks the omitted arguments: bit 0 is
 * the first parameter after the receiver, and a set bit means the value in that slot is ignored in
 * favour of its default.
 */
package kotlin.collections;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

import kotlin.ExperimentalStdlibApi;
import kotlin.PublishedApi;
import kotlin.SinceKotlin;
import kotlin.WasExperimental;
import kotlin.jvm.functions.Function1;
import kotlin.ranges.IntRange;
import kotlin.sequences.Sequence;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Facade that forwards each call to the part class holding the implementation.
 */
public final class CollectionsKt extends CollectionsKt___CollectionsKt {
    /**
     * Private so that no instance is ever made, since every member is static.
     */
    private CollectionsKt() {}

    public static <T> boolean addAll(@NotNull Collection<? super T> collection, @NotNull Iterable<? extends T> elements) {
        return CollectionsKt__MutableCollectionsKt.addAll(collection, elements);
    }

    public static <T> boolean addAll(@NotNull Collection<? super T> collection, @NotNull Sequence<? extends T> elements) {
        return CollectionsKt__MutableCollectionsKt.addAll(collection, elements);
    }

    @NotNull
    public static <T> ArrayList<T> arrayListOf(@NotNull T... elements) {
        return CollectionsKt__CollectionsKt.arrayListOf(elements);
    }

    @NotNull
    public static <T> Sequence<T> asSequence(@NotNull Iterable<? extends T> iterable) {
        return CollectionsKt___CollectionsKt.asSequence(iterable);
    }

    /**
     * Here element is bit 0, fromIndex bit 1 and toIndex bit 2. Mask 6 therefore searches from
     * index 0 up to the list size, and whatever sits in the fromIndex and toIndex slots is
     * ignored.
     */
    public static int binarySearch$default(List list, Comparable element, int fromIndex, int toIndex, int mask,
            Object marker) {
        return CollectionsKt__CollectionsKt.binarySearch$default(list, element, fromIndex, toIndex, mask, marker);
    }

    @PublishedApi
    public static <T> int collectionSizeOrDefault(@NotNull Iterable<? extends T> iterable, int defaultSize) {
        return CollectionsKt__IterablesKt.collectionSizeOrDefault(iterable, defaultSize);
    }

    @NotNull
    public static <T> Collection<T> convertToSetForSetOperation(@NotNull Iterable<? extends T> iterable) {
        return CollectionsKt__IterablesKt.convertToSetForSetOperation(iterable);
    }

    /**
     * A negative count throws IllegalArgumentException, count 0 keeps every element, and a count
     * at or above the size gives an empty list.
     */
    @NotNull
    public static <T> List<T> drop(@NotNull Iterable<? extends T> iterable, int count) {
        return CollectionsKt___CollectionsKt.drop(iterable, count);
    }

    @NotNull
    public static <T> List<T> emptyList() {
        return CollectionsKt__CollectionsKt.emptyList();
    }

    @NotNull
    public static IntRange getIndices(@NotNull Collection<?> collection) {
        return CollectionsKt__CollectionsKt.getIndices(collection);
    }

    /**
     * Yields size minus one, so an empty list gives -1 and a three-element list gives 2.
     */
    public static <T> int getLastIndex(@NotNull List<? extends T> list) {
        return CollectionsKt__CollectionsKt.getLastIndex(list);
    }

    public static <T> int indexOf(@NotNull List<? extends T> list, T element) {
        return CollectionsKt___CollectionsKt.indexOf(list, element);
    }

    @NotNull
    public static <T> Iterator<T> iterator(@NotNull Enumeration<T> enumeration) {
        return CollectionsKt__IteratorsJVMKt.iterator(enumeration);
    }

    /**
     * Same mask layout as joinToString$default below, with buffer as the receiver's target and the
     * result being that same buffer.
     */
    public static Appendable joinTo$default(Iterable iterable, Appendable buffer, CharSequence separator,
            CharSequence prefix, CharSequence postfix, int limit, CharSequence truncated, Function1 transform, int mask,
            Object marker) {
        return CollectionsKt___CollectionsKt.joinTo$default(iterable, buffer, separator, prefix, postfix, limit,
                truncated, transform, mask, marker);
    }

    /**
     * Separator is bit 0. A call that passes only a separator sends mask 62 (bits 1 to 5), so
     * prefix, postfix, limit, truncated and transform all take their defaults.
     */
    public static String joinToString$default(Iterable iterable, CharSequence separator, CharSequence prefix,
            CharSequence postfix, int limit, CharSequence truncated, Function1 transform, int mask, Object marker) {
        return CollectionsKt___CollectionsKt.joinToString$default(iterable, separator, prefix, postfix, limit,
                truncated, transform, mask, marker);
    }

    /**
     * Throws NoSuchElementException on an empty list instead of returning null.
     */
    public static <T> T last(@NotNull List<? extends T> list) {
        return CollectionsKt___CollectionsKt.last(list);
    }

    @NotNull
    public static <T> List<T> listOf(T element) {
        return CollectionsKt__CollectionsJVMKt.listOf(element);
    }

    @NotNull
    public static <T> List<T> listOf(@NotNull T... elements) {
        return CollectionsKt__CollectionsKt.listOf(elements);
    }

    /**
     * Returns null when the iterable is empty, otherwise its smallest element by natural order.
     */
    @SinceKotlin(version = "1.4")
    @Nullable
    public static <T extends Comparable<? super T>> T minOrNull_3(@NotNull Iterable<? extends T> iterable) {
        return CollectionsKt___CollectionsKt.minOrNull_3(iterable);
    }

    @NotNull
    public static <T> List<T> mutableListOf(@NotNull T... elements) {
        return CollectionsKt__CollectionsKt.mutableListOf(elements);
    }

    /**
     * Gives emptyList for size 0, a one-element listOf for size 1, and the same list otherwise.
     */
    @NotNull
    public static <T> List<T> optimizeReadOnlyList(@NotNull List<? extends T> list) {
        return CollectionsKt__CollectionsKt.optimizeReadOnlyList(list);
    }

    /**
     * Deletes and returns the final element. On an empty list this one throws
     * NoSuchElementException, while removeLastOrNull below returns null.
     */
    @SinceKotlin(version = "1.4")
    @WasExperimental(markerClass = ExperimentalStdlibApi.class)
    public static <T> T removeLast(@NotNull List<T> list) {
        return CollectionsKt__MutableCollectionsKt.removeLast(list);
    }

    @SinceKotlin(version = "1.4")
    @WasExperimental(markerClass = ExperimentalStdlibApi.class)
    @Nullable
    public static <T> T removeLastOrNull(@NotNull List<T> list) {
        return CollectionsKt__MutableCollectionsKt.removeLastOrNull(list);
    }

    public static <T> boolean retainAll(@NotNull Iterable<? extends T> iterable,
            @NotNull Function1<? super T, Boolean> predicate) {
        return CollectionsKt__MutableCollectionsKt.retainAll(iterable, predicate);
    }

    public static <T> void reverse(@NotNull List<T> list) {
        CollectionsKt___CollectionsJvmKt.reverse(list);
    }

    /**
     * Throws when the iterable is empty or holds more than one element; singleOrNull below returns
     * null in both cases instead.
     */
    public static <T> T single(@NotNull Iterable<? extends T> iterable) {
        return CollectionsKt___CollectionsKt.single(iterable);
    }

    @Nullable
    public static <T> T singleOrNull(@NotNull List<? extends T> list) {
        return CollectionsKt___CollectionsKt.singleOrNull(list);
    }

    public static <T extends Comparable<? super T>> void sort(@NotNull List<T> list) {
        CollectionsKt__MutableCollectionsJVMKt.sort(list);
    }

    public static <T> void sortWith(@NotNull List<T> list, @NotNull Comparator<? super T> comparator) {
        CollectionsKt__MutableCollectionsJVMKt.sortWith(list, comparator);
    }

    /**
     * Both this and throwIndexOverflow below only throw ArithmeticException and never return
     * normally.
     */
    @PublishedApi
    @SinceKotlin(version = "1.3")
    public static void throwCountOverflow() {
        CollectionsKt__CollectionsKt.throwCountOverflow();
    }

    @PublishedApi
    @SinceKotlin(version = "1.3")
    public static void throwIndexOverflow() {
        CollectionsKt__CollectionsKt.throwIndexOverflow();
    }

    @NotNull
    public static <T> List<T> toList(@NotNull Iterable<? extends T> iterable) {
        return CollectionsKt___CollectionsKt.toList(iterable);
    }

    @NotNull
    public static <T> List<T> toMutableList(@NotNull Collection<? extends T> collection) {
        return CollectionsKt___CollectionsKt.toMutableList(collection);
    }
}
