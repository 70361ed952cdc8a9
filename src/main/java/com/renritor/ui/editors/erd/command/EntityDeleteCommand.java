/*
 * GEF command that deletes the database entity behind a diagram entity part, through the part's
 * command context and ERDEditUtils. Redo runs the deletion again and undo does nothing.
 */
package com.renritor.ui.editors.erd.command;

import com.renritor.ui.editors.erd.model.ERDEditUtils;

import org.eclipse.gef.commands.Command;
import org.jkiss.dbeaver.model.edit.DBECommandContext;
import org.jkiss.dbeaver.model.struct.DBSObject;
import org.jkiss.dbeaver.ui.editors.erd.model.ERDDatabaseObjectModifyCommand;
import org.jkiss.dbeaver.ui.editors.erd.part.EntityPart;

public class EntityDeleteCommand extends Command implements ERDDatabaseObjectModifyCommand {

    private EntityPart entityPart;

    public EntityDeleteCommand(EntityPart entityPart)
    {
        this.entityPart = entityPart;
    }

    @Override
    public void execute()
    {
        deleteEntity();
    }

    @Override
    public void redo()
    {
        execute();
    }

    @Override
    public void undo()
    {
    }

    /**
     * Returns false with no effect when the part has no command context. Otherwise it returns the
     * result of ERDEditUtils.deleteDatabaseObject, which execute discards.
     */
    private boolean deleteEntity()
    {
        DBECommandContext commandContext = entityPart.getCommandContext();
        if (commandContext == null) {
            return false;
        }
        return ERDEditUtils.deleteDatabaseObject(
            commandContext,
            entityPart.getEntity().getObject());
    }

    /**
     * Names the entity's database object as the one this command modifies.
     */
    @Override
    public DBSObject getDatabaseObject() {
        return entityPart.getEntity().getObject();
    }

}
