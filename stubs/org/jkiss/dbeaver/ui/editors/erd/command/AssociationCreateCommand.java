// Stand-in for the host's AssociationCreateCommand: links two diagram elements.
package org.jkiss.dbeaver.ui.editors.erd.command;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.gef.commands.Command;
import org.jkiss.dbeaver.model.erd.ERDAssociation;
import org.jkiss.dbeaver.model.erd.ERDElement;
import org.jkiss.dbeaver.model.erd.ERDEntity;
import org.jkiss.dbeaver.model.erd.ERDEntityAttribute;
import org.jkiss.dbeaver.model.runtime.DBRProgressMonitor;
import org.jkiss.dbeaver.model.struct.DBSEntity;
import org.jkiss.dbeaver.model.struct.DBSEntityAttribute;
import org.jkiss.dbeaver.model.struct.DBSEntityConstraintType;
import org.jkiss.dbeaver.model.struct.rdb.DBSTableForeignKey;
import org.jkiss.dbeaver.model.struct.rdb.DBSTableForeignKeyColumn;
import org.jkiss.dbeaver.ui.editors.erd.editor.ERDEditorPart;

public class AssociationCreateCommand extends Command {

    protected ERDAssociation association;
    protected ERDElement<?> sourceEntity;
    protected ERDElement<?> targetEntity;
    protected List<ERDEntityAttribute> sourceAttributes = new ArrayList<>();
    protected List<ERDEntityAttribute> targetAttributes = new ArrayList<>();
    private ERDEditorPart editor;

    @Override
    public boolean canExecute() {
        return sourceEntity != null && targetEntity != null;
    }

    // A new association is on the diagram, the editor's refresh shows it.
    @Override
    public void execute() {
        association = createAssociation(sourceEntity, targetEntity, true);
    }

    @Override
    public void undo() {
        if (association != null) {
            association.detach();
        }
    }

    @Override
    public void redo() {
        if (association != null) {
            association.attach();
        }
    }

    // The host's plain link: a logical key, no database change.
    protected ERDAssociation createAssociation(ERDElement<?> source, ERDElement<?> target, boolean reflect) {
        if (!(source.getObject() instanceof DBSEntity owner) || !(target.getObject() instanceof DBSEntity refTable)) {
            return null;
        }
        List<DBSTableForeignKeyColumn> columns = new ArrayList<>();
        for (int i = 0; sourceAttributes.size() == targetAttributes.size() && i < sourceAttributes.size(); i++) {
            columns.add(new LogicalKeyColumn(sourceAttributes.get(i).getObject(), targetAttributes.get(i).getObject()));
        }
        ERDAssociation result = new ERDAssociation(new LogicalKey("vfk_" + owner.getName() + "_" + refTable.getName(), owner, refTable, columns), source, target, reflect);
        result.resolveAttributes();
        return result;
    }

    // The target columns are the target's primary key, the source columns not the source's.
    protected boolean needToSwapForeignKeyDirection(DBRProgressMonitor monitor, List<DBSEntityAttribute> srcAttrs,
                                                    List<DBSEntityAttribute> targetAttrs) {
        return sourceEntity instanceof ERDEntity source && targetEntity instanceof ERDEntity target
            && isKey(targetAttrs, ERDEntity.getPrimaryKeyColumns(monitor, target.getObject()))
            && !isKey(srcAttrs, ERDEntity.getPrimaryKeyColumns(monitor, source.getObject()));
    }

    private static boolean isKey(List<DBSEntityAttribute> columns, List<DBSEntityAttribute> key) {
        return !key.isEmpty() && columns.size() == key.size() && columns.containsAll(key);
    }

    public boolean isAssociationExists() {
        return sourceEntity != null && targetEntity != null
            && (sourceEntity.getAssociations().stream().anyMatch(a -> a.getTargetEntity() == targetEntity)
            || targetEntity.getAssociations().stream().anyMatch(a -> a.getTargetEntity() == sourceEntity));
    }

    public ERDEditorPart getEditor() {
        return editor;
    }

    public void setEditor(ERDEditorPart editor) {
        this.editor = editor;
    }

    public void setSourceEntity(ERDElement<?> sourceEntity) {
        this.sourceEntity = sourceEntity;
    }

    public void setTargetEntity(ERDElement<?> targetEntity) {
        this.targetEntity = targetEntity;
    }

    public void setSourceAttributes(List<ERDEntityAttribute> sourceAttributes) {
        this.sourceAttributes = sourceAttributes;
    }

    public void setTargetAttributes(List<ERDEntityAttribute> targetAttributes) {
        this.targetAttributes = targetAttributes;
    }

    // The host's logical key: a VIRTUAL_FOREIGN_KEY on the diagram only.
    private record LogicalKey(String getName, DBSEntity getParentObject, DBSEntity getAssociatedEntity, List<DBSTableForeignKeyColumn> columns)
        implements DBSTableForeignKey {

        @Override
        public DBSEntityConstraintType getConstraintType() {
            return DBSEntityConstraintType.VIRTUAL_FOREIGN_KEY;
        }

        @Override
        public List<DBSTableForeignKeyColumn> getAttributeReferences(DBRProgressMonitor monitor) {
            return columns;
        }
    }

    private record LogicalKeyColumn(DBSEntityAttribute getAttribute, DBSEntityAttribute getReferencedColumn)
        implements DBSTableForeignKeyColumn {
    }
}
