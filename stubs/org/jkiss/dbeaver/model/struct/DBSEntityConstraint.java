// Stand-in for the host's DBSEntityConstraint: a key or other constraint owned by an entity.
package org.jkiss.dbeaver.model.struct;

public interface DBSEntityConstraint extends DBSObject {

    DBSEntityConstraintType getConstraintType();

    @Override
    DBSEntity getParentObject();
}
