// Stand-in for the host's ERDAssociation: a link (a key) between two diagram elements.
package org.jkiss.dbeaver.model.erd;

import java.util.ArrayList;
import java.util.List;

import org.jkiss.dbeaver.DBException;
import org.jkiss.dbeaver.model.runtime.VoidProgressMonitor;
import org.jkiss.dbeaver.model.struct.DBSEntityAssociation;
import org.jkiss.dbeaver.model.struct.DBSEntityAttribute;
import org.jkiss.dbeaver.model.struct.DBSEntityAttributeRef;
import org.jkiss.dbeaver.model.struct.DBSEntityReferrer;
import org.jkiss.dbeaver.model.struct.rdb.DBSTableForeignKeyColumn;

public class ERDAssociation extends ERDObject<DBSEntityAssociation> {

    private ERDElement<?> sourceEntity;
    private ERDElement<?> targetEntity;
    private final List<ERDEntityAttribute> sourceAttributes = new ArrayList<>();
    private final List<ERDEntityAttribute> targetAttributes = new ArrayList<>();

    // An outgoing link of source, an incoming link of target.
    public ERDAssociation(DBSEntityAssociation object, ERDElement<?> source, ERDElement<?> target, boolean reflect) {
        super(object);
        this.sourceEntity = source;
        this.targetEntity = target;
        // This stub ignores reflect and fires no change event when linking, whereas the host's
        // association passes reflect on so the linked elements can announce the new link.
        attach();
    }

    @Override
    public String getName() {
        return object.getName();
    }

    public ERDElement<?> getSourceEntity() {
        return sourceEntity;
    }

    public ERDElement<?> getTargetEntity() {
        return targetEntity;
    }

    public void setSourceEntity(ERDElement<?> source) {
        sourceEntity.getAssociations().remove(this);
        sourceEntity = source;
        source.getAssociations().add(this);
    }

    public void setTargetEntity(ERDElement<?> target) {
        targetEntity.getReferences().remove(this);
        targetEntity = target;
        target.getReferences().add(this);
    }

    public List<ERDEntityAttribute> getSourceAttributes() {
        return sourceAttributes;
    }

    public List<ERDEntityAttribute> getTargetAttributes() {
        return targetAttributes;
    }

    public void attach() {
        if (!sourceEntity.getAssociations().contains(this)) {
            sourceEntity.getAssociations().add(this);
            targetEntity.getReferences().add(this);
        }
    }

    public void detach() {
        sourceEntity.getAssociations().remove(this);
        targetEntity.getReferences().remove(this);
    }

    public void resolveAttributes() {
        sourceAttributes.clear();
        targetAttributes.clear();
        if (!(object instanceof DBSEntityReferrer key)) {
            return;
        }
        boolean ownerIsSource = sourceEntity.getObject() == object.getParentObject() || targetEntity.getObject() != object.getParentObject();
        try {
            for (DBSEntityAttributeRef ref : key.getAttributeReferences(new VoidProgressMonitor())) {
                add(ownerIsSource, ref.getAttribute());
                if (ref instanceof DBSTableForeignKeyColumn column) {
                    add(!ownerIsSource, column.getReferencedColumn());
                }
            }
        } catch (DBException e) {
            // no columns
        }
    }

    private void add(boolean source, DBSEntityAttribute column) {
        if ((source ? sourceEntity : targetEntity) instanceof ERDEntity entity && entity.getAttribute(column) != null) {
            (source ? sourceAttributes : targetAttributes).add(entity.getAttribute(column));
        }
    }
}
