/*
 * GEF command that deletes the database attribute behind a diagram attribute part, through the
 * part's command context and ERDEditUtils. Redo runs the deletion again and undo does nothing.
 */
package com.renritor.ui.editors.erd.command;

import com.renritor.ui.editors.erd.model.ERDEditUtils;

import org.eclipse.gef.commands.Command;
import org.jkiss.dbeaver.model.edit.DBECommandContext;
import org.jkiss.dbeaver.model.struct.DBSObject;
import org.jkiss.dbeaver.ui.editors.erd.model.ERDDatabaseObjectModifyCommand;
import org.jkiss.dbeaver.ui.editors.erd.part.AttributePart;

/**
 * Delete entity attribute
 */
public class AttributeDeleteCommand extends Command implements ERDDatabaseObjectModifyCommand {

    private AttributePart attributePart;

    public AttributeDeleteCommand(AttributePart attributePart)
    {
        this.attributePart = attributePart;
    }

    @Override
    public void execute()
    {
        deleteAttribute();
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
     * Returns false and touches nothing when the part has no command context. Otherwise it returns
     * what ERDEditUtils.deleteDatabaseObject reports, which execute ignores.
     */
    private boolean deleteAttribute() {
        DBECommandContext commandContext = attributePart.getCommandContext();
        if (commandContext == null) {
            return false;
        }
        return ERDEditUtils.deleteDatabaseObject(
            commandContext,
            attributePart.getAttribute().getObject());
    }

    /**
     * Reports the same database object the deletion targets, so callers can tell which object this
     * command modifies.
     */
    @Override
    public DBSObject getDatabaseObject() {
        return attributePart.getAttribute().getObject();
    }
}
