// Stand-in for the host's ERDEntity: a table on the diagram.
package org.jkiss.dbeaver.model.erd;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.draw2d.geometry.Point;
import org.jkiss.dbeaver.DBException;
import org.jkiss.dbeaver.model.runtime.DBRProgressMonitor;
import org.jkiss.dbeaver.model.struct.DBSEntity;
import org.jkiss.dbeaver.model.struct.DBSEntityAttribute;
import org.jkiss.dbeaver.model.struct.DBSEntityAttributeRef;
import org.jkiss.dbeaver.model.struct.DBSEntityConstraint;
import org.jkiss.dbeaver.model.struct.DBSEntityConstraintType;
import org.jkiss.dbeaver.model.struct.DBSEntityReferrer;

public class ERDEntity extends ERDElement<DBSEntity> {

    private final List<ERDEntityAttribute> attributes = new ArrayList<>();
    private Point location;

    public ERDEntity(DBSEntity entity) {
        super(entity);
    }

    @Override
    public String getName() {
        return object.getName();
    }

    public List<ERDEntityAttribute> getAttributes() {
        return attributes;
    }

    public void addAttribute(ERDEntityAttribute attribute) {
        attributes.add(attribute);
    }

    public void removeAttribute(ERDEntityAttribute attribute) {
        attributes.remove(attribute);
    }

    public ERDEntityAttribute getAttribute(DBSEntityAttribute attribute) {
        return attributes.stream().filter(attr -> attr.getObject() == attribute).findFirst().orElse(null);
    }

    public Point getLocation() {
        return location;
    }

    public void setLocation(Point location) {
        this.location = location;
    }

    public List<ERDEntityAttribute> getPrimaryKeyAttributes(DBRProgressMonitor monitor) {
        List<ERDEntityAttribute> key = new ArrayList<>();
        getPrimaryKeyColumns(monitor, object).forEach(column -> key.add(getAttribute(column)));
        return key.contains(null) ? new ArrayList<>() : key;
    }

    public static List<DBSEntityAttribute> getPrimaryKeyColumns(DBRProgressMonitor monitor, DBSEntity entity) {
        try {
            for (DBSEntityConstraint key : entity.getConstraints(monitor)) {
                if (key.getConstraintType() == DBSEntityConstraintType.PRIMARY_KEY && key instanceof DBSEntityReferrer referrer) {
                    return referrer.getAttributeReferences(monitor).stream().map(DBSEntityAttributeRef::getAttribute).toList();
                }
            }
        } catch (DBException e) {
            // none
        }
        return List.of();
    }
}
