// Stand-in for the host's database objects' common part: a name and a parent (null once dropped).
package org.jkiss.dbeaver.model.memory;

import org.jkiss.dbeaver.model.struct.DBSObject;

abstract class MemoryObject<P extends DBSObject> implements DBSObject {

    String name;
    P parent;

    MemoryObject(P parent, String name) {
        this.parent = parent;
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public P getParentObject() {
        return parent;
    }
}
