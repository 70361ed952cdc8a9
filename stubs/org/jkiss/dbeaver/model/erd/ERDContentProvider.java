// Stand-in for the host's ERDContentProvider: per-diagram attributes.
package org.jkiss.dbeaver.model.erd;

import java.util.HashMap;
import java.util.Map;

public class ERDContentProvider {

    private final Map<String, Object> attributes = new HashMap<>();

    public Object getAttribute(String name) {
        return attributes.get(name);
    }

    public void setAttribute(String name, Object value) {
        attributes.put(name, value);
    }
}
