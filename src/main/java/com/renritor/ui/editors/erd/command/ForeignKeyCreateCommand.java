/*
 * Creates a foreign key in the database model when two entities are linked on the diagram, and
 * returns a diagram association for it. The attributes chosen in the diagram are mapped to their
 * database attributes, and the key direction may be swapped. The key is then made by the object
 * maker registered for the owning table's foreign-key child type, with options naming the
 * referenced table and both attribute lists. Driver errors are shown to the user and give no
 * association.
 */
package com.renritor.ui.editors.erd.command;

import com.renritor.ui.editors.erd.ERDProMessages;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.jkiss.dbeaver.DBException;
import org.jkiss.dbeaver.model.edit.DBEObjectMaker;
import org.jkiss.dbeaver.model.edit.DBERegistry;
import org.jkiss.dbeaver.model.edit.DBEStructEditor;
import org.jkiss.dbeaver.model.erd.ERDAssociation;
import org.jkiss.dbeaver.model.erd.ERDElement;
import org.jkiss.dbeaver.model.erd.ERDEntity;
import org.jkiss.dbeaver.model.erd.ERDObject;
import org.jkiss.dbeaver.model.runtime.VoidProgressMonitor;
import org.jkiss.dbeaver.model.struct.DBSEntity;
import org.jkiss.dbeaver.model.struct.DBSEntityAttribute;
import org.jkiss.dbeaver.model.struct.DBSObject;
import org.jkiss.dbeaver.model.struct.rdb.DBSTableForeignKey;
import org.jkiss.dbeaver.runtime.DBWorkbench;
import org.jkiss.dbeaver.ui.editors.erd.command.AssociationCreateCommand;
import org.jkiss.utils.BeanUtils;
import org.jkiss.utils.CommonUtils;

/**
 * Create foreign key between two entities
 */
public class ForeignKeyCreateCommand extends AssociationCreateCommand {

    /**
     * Allowed only between two ERD entities, not other diagram elements, and only when
     * isAssociationExists reports false.
     */
    @Override
    public boolean canExecute() {
        return sourceEntity instanceof ERDEntity &&
            targetEntity instanceof ERDEntity &&
            !isAssociationExists();
    }

    @Override
    protected ERDAssociation createAssociation(ERDElement<?> source, ERDElement<?> target, boolean reflect) {
        // With no source attributes there is nothing to build a key from, so no association is
        // made. An empty target attribute list is allowed and is passed on as an empty list.
        if (source == null || target == null || CommonUtils.isEmpty(sourceAttributes)) {
            return null;
        }

        try {
            VoidProgressMonitor monitor = new VoidProgressMonitor();
            DBSEntity srcEntityObject = ((ERDEntity)source).getObject();
            DBSEntity targetEntityObject = ((ERDEntity)target).getObject();
            List<DBSEntityAttribute> srcAttrs = sourceAttributes.stream().map(ERDObject::getObject).collect(Collectors.toList());
            List<DBSEntityAttribute> targetAttrs = CommonUtils.isEmpty(targetAttributes) ? Collections.emptyList() : targetAttributes.stream().map(ERDObject::getObject).collect(Collectors.toList());

            // When the inherited check asks for it, the entities and their attribute lists are
            // swapped together so each list stays paired with its entity. After this,
            // targetEntityObject owns the key and srcEntityObject is the referenced table.
            if (needToSwapForeignKeyDirection(monitor, srcAttrs, targetAttrs)) {
                DBSEntity tmpEntity = targetEntityObject;
                targetEntityObject = srcEntityObject;
                srcEntityObject = tmpEntity;
                List<DBSEntityAttribute> tmpAttrs = targetAttrs;
                targetAttrs = srcAttrs;
                srcAttrs = tmpAttrs;
            }

            DBERegistry editorsRegistry = DBWorkbench.getPlatform().getEditorsRegistry();
            // The struct editor registered for the owning table's class decides which child types
            // that table can have. If the editor cannot make objects, nothing is created.
            DBEStructEditor<?> entityManager = editorsRegistry.getObjectManager(targetEntityObject.getClass(), DBEStructEditor.class);
            if (!(entityManager instanceof DBEObjectMaker)) {
                return null;
            }

            // Finds a child type that can be assigned to DBSTableForeignKey. None found means the
            // driver cannot create foreign keys here.
            Class<? extends DBSTableForeignKey> fkType = BeanUtils.findAssignableType(entityManager.getChildTypes(), DBSTableForeignKey.class);
            if (fkType == null) {
                throw new DBException("Association creation does not supported by driver");
            }

            DBEObjectMaker<?, ?> fkMaker = editorsRegistry.getObjectManager(fkType, DBEObjectMaker.class);
            // The foreign-key maker must also accept the owning table as a parent.
            if (fkMaker == null || !fkMaker.canCreateObject(targetEntityObject)) {
                throw new DBException("Association creation does not supported by driver");
            }
            // refTable and refAttributes describe the referenced side, and ownAttributes the
            // owning side, using the entities and lists as they stand after any swap.
            Map<String, Object> options = new LinkedHashMap<>();
            options.put("refTable", srcEntityObject);
            options.put("refAttributes", srcAttrs);
            options.put("ownAttributes", targetAttrs);

            // The key is created inside the editor's command context with the owning table as
            // parent. A result that is not a table foreign key, such as null, gives no
            // association.
            DBSObject newObject = fkMaker.createNewObject(monitor, getEditor().getCommandContext(), targetEntityObject, null, options);

            if (!(newObject instanceof DBSTableForeignKey)) {
                return null;
            }

            // The diagram link runs from the key's owner to the table it references, as the key
            // direction came out above, whichever end was drawn first.
            boolean ownerIsSource = ((ERDEntity)source).getObject() == targetEntityObject;
            ERDAssociation erdAssociation = new ERDAssociation(
                (DBSTableForeignKey) newObject,
                (ERDEntity)(ownerIsSource ? source : target),
                (ERDEntity)(ownerIsSource ? target : source),
                true);
            // The association resolves its attributes before it goes back to the caller.
            erdAssociation.resolveAttributes();

            return erdAssociation;
        } catch (DBException e) {
            // Both unsupported-driver cases above and any DBException from the maker end here. The
            // error is shown with the localized title and message, and no association is returned.
            DBWorkbench.getPlatformUI().showError(
                ERDProMessages.erd_foreign_key_create_error_title,
                ERDProMessages.erd_foreign_key_create_error_message,
                e);
            return null;
        }

    }
}
