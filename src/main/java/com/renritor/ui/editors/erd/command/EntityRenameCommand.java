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

    private EntityPart entity;
    private String newText;
    private String oldText;

    public EntityRenameCommand(EntityPart entity, String newText)
    {
        super("Set entity name");
        this.entity = entity;
        // The old name is taken from the part when the command is built, so undo restores the name
        // from that moment.
        this.oldText = this.entity.getName();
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
        // After undo, the part is told explicitly that the name changed so the diagram display
        // follows the reverted name.
        entity.handleNameChange();
    }

    private boolean renameEntity(String newName) {
        // equalObjects is null-safe. An unchanged name skips the edit entirely.
        if (CommonUtils.equalObjects(entity.getEntity().getName(), newName)) {
            return false;
        }
        DBECommandContext commandContext = entity.getCommandContext();
        // Without a command context the rename is skipped.
        if (commandContext == null) {
            return false;
        }
        return ERDEditUtils.renameDatabaseObject(
            commandContext,
            entity.getEntity().getObject(),
            newName,
            entity.getEditor());
    }

    @Override
    public DBSObject getDatabaseObject() {
        return entity.getEntity().getObject();
    }
}
