// Stand-in for the host's CommonUtils: null-safe checks on strings, collections and objects.
package org.jkiss.utils;

import java.util.Collection;
import java.util.List;
import java.util.Objects;

public class CommonUtils {

    // null or length 0 (a blank string is not empty, as in the host)
    public static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }

    public static boolean isEmpty(Collection<?> value) {
        return value == null || value.isEmpty();
    }

    public static boolean equalObjects(Object a, Object b) {
        return Objects.equals(a, b);
    }

    public static <T> Collection<T> safeCollection(Collection<T> value) {
        return value == null ? List.of() : value;
    }

    public static <T> List<T> safeList(List<T> value) {
        return value == null ? List.of() : value;
    }
}
