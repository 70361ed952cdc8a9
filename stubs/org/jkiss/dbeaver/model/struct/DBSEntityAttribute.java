// Stand-in for the host's DBSEntityAttribute: a column of an entity.
package org.jkiss.dbeaver.model.struct;

public interface DBSEntityAttribute extends DBSObject {

    String getTypeName();

    String getFullTypeName();

    boolean isRequired();

    @Override
    DBSEntity getParentObject();
}
