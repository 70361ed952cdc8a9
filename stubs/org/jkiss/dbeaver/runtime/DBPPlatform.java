// Stand-in for the host's platform: gives the editors registry, starting with the in-memory database's managers.
package org.jkiss.dbeaver.runtime;

import org.jkiss.dbeaver.registry.ObjectManagerRegistry;

public class DBPPlatform {

    private final ObjectManagerRegistry editorsRegistry = new ObjectManagerRegistry();

    DBPPlatform() {
        editorsRegistry.registerDefaults();
    }

    public ObjectManagerRegistry getEditorsRegistry() {
        return editorsRegistry;
    }
}
