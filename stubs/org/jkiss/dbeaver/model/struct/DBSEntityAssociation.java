// Stand-in for the host's DBSEntityAssociation: a constraint that points at another entity.
package org.jkiss.dbeaver.model.struct;

public interface DBSEntityAssociation extends DBSEntityConstraint {

    DBSEntity getAssociatedEntity();
}
