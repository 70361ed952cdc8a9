/*
 * GEF command that renames the database entity behind a diagram entity part, through the part's
 * command context and ERDEditUtils. The part's name at construction is saved, so undo renames back
 * to it and then asks the part to handle the name change.
 */
package com.renritor.ui.editors.erd.command;

import com.renritor.ui.editors.erd.model.ERDEditUtils;

import org.eclipse.gef.commands.Command;
import org.jkiss.dbeaver.model.edit.DBECommandContext;
import org.jkiss.dbeaver.model.struct.DBSObject;
import org.jkiss.dbeaver.ui.editors.erd.model.ERDDatabaseObjectModifyCommand;
import org.jkiss.dbeaver.ui.editors.erd.part.EntityPart;
import org.jkiss.utils.CommonUtils;

/**
 * Rename entity
 */
public class EntityRenameCommand extends Command implements ERDDatabaseObjectModifyCommand {

    private EntityPart entityPart;
    private String newText;
    private String oldText;

    public EntityRenameCommand(EntityPart entityPart, String newText)
    {
        super("Set entity name");
        this.entityPart = entityPart;
        // Captured before execute, so undo returns to the name shown when the command was created.
        this.oldText = this.entityPart.getName();
        this.newText = newText;
    }

    @Override
    public void execute()
    {
        renameEntity(newText);

    }

    @Override
    public void undo()
    {
        renameEntity(this.oldText);
        entityPart.handleNameChange();
    }

    /**
     * Skips the rename and returns false when the entity already has the requested name (compared
     * null-safely) or when no command context exists. Otherwise it passes the editor along to
     * ERDEditUtils.renameDatabaseObject and returns its result.
     */
    private boolean renameEntity(String newName) {
        if (CommonUtils.equalObjects(entityPart.getEntity().getName(), newName)) {
            return false;
        }
        DBECommandContext commandContext = entityPart.getCommandContext();
        if (commandContext == null) {
            return false;
        }
        return ERDEditUtils.renameDatabaseObject(
            commandContext,
            entityPart.getEntity().getObject(),
            newName,
            entityPart.getEditor());
    }

    @Override
    public DBSObject getDatabaseObject() {
        return entityPart.getEntity().getObject();
    }
}
