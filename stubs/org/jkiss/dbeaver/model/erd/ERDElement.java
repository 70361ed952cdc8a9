// Stand-in for the host's ERDElement: a diagram node, its outgoing and incoming links apart.
package org.jkiss.dbeaver.model.erd;

import java.util.ArrayList;
import java.util.List;

import org.jkiss.dbeaver.model.struct.DBSObject;

public abstract class ERDElement<T extends DBSObject> extends ERDObject<T> {

    private final List<ERDAssociation> associations = new ArrayList<>();
    private final List<ERDAssociation> references = new ArrayList<>();

    protected ERDElement(T object) {
        super(object);
    }

    public List<ERDAssociation> getAssociations() {
        return associations;
    }

    public List<ERDAssociation> getReferences() {
        return references;
    }
}
