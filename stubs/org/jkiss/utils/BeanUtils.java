// Stand-in for the host's BeanUtils: reflection helpers on classes.
package org.jkiss.utils;

public class BeanUtils {

    // The first of the types assignable to the asked type, else null.
    @SuppressWarnings("unchecked")
    public static <T> Class<? extends T> findAssignableType(Class<?>[] types, Class<T> type) {
        for (Class<?> candidate : types) {
            if (type.isAssignableFrom(candidate)) {
                return (Class<? extends T>) candidate;
            }
        }
        return null;
    }
}
