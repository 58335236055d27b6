/*
 * Emptiness test for any value. Only null or zero-length text is empty, so an empty list counts as
 * not empty.
 */
package im.dart.boot.common.util;

public final class Checker {
    // Null, or a string without characters.
    public static boolean isEmpty(Object value) {
        return value == null || (value instanceof CharSequence text && text.isEmpty());
    }

    public static boolean isNotEmpty(Object value) {
        return !isEmpty(value);
    }
}
