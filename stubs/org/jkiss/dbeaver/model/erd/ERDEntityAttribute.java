// Stand-in for the host's ERDEntityAttribute: a column in a diagram entity.
package org.jkiss.dbeaver.model.erd;

import org.jkiss.dbeaver.model.struct.DBSEntityAttribute;

public class ERDEntityAttribute extends ERDObject<DBSEntityAttribute> {

    private final ERDEntity entity;

    public ERDEntityAttribute(ERDEntity entity, DBSEntityAttribute attribute) {
        super(attribute);
        this.entity = entity;
    }

    public ERDEntity getEntity() {
        return entity;
    }

    @Override
    public String getName() {
        return object.getName();
    }
}
