// Stand-in for the host's DBSEntityConstraintType: the kinds of entity constraints.
package org.jkiss.dbeaver.model.struct;

public enum DBSEntityConstraintType {
    PRIMARY_KEY,
    FOREIGN_KEY,
    VIRTUAL_FOREIGN_KEY
}
