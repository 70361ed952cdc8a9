// Stand-in for the host's RuntimeUtils: object adaptation.
package org.jkiss.dbeaver.utils;

import org.eclipse.core.runtime.IAdaptable;

public final class RuntimeUtils {

    private RuntimeUtils() {
    }

    public static <T> T getObjectAdapter(Object adapter, Class<T> objectType) {
        if (objectType.isInstance(adapter)) {
            return objectType.cast(adapter);
        }
        if (adapter instanceof IAdaptable adaptable) {
            return adaptable.getAdapter(objectType);
        }
        return null;
    }
}
