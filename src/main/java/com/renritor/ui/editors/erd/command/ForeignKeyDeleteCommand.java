/*
 * Deletes the database foreign key behind a diagram association, and removes the link from the
 * diagram only when that deletion reports success.
 */
package com.renritor.ui.editors.erd.command;

import com.renritor.ui.editors.erd.model.ERDEditUtils;

import org.jkiss.dbeaver.model.edit.DBECommandContext;
import org.jkiss.dbeaver.model.struct.DBSObject;
import org.jkiss.dbeaver.ui.editors.erd.command.AssociationDeleteCommand;
import org.jkiss.dbeaver.ui.editors.erd.model.ERDDatabaseObjectModifyCommand;
import org.jkiss.dbeaver.ui.editors.erd.part.AssociationPart;

/**
 * Delete association between two entities
 */
public class ForeignKeyDeleteCommand extends AssociationDeleteCommand implements ERDDatabaseObjectModifyCommand {

    public ForeignKeyDeleteCommand(AssociationPart part)
    {
        super(part);
    }

    @Override
    public DBSObject getDatabaseObject() {
        return part.getAssociation().getObject();
    }

    @Override
    public void execute()
    {
        // The command context comes from the diagram part's editor. Without one, nothing is
        // deleted or removed.
        DBECommandContext commandContext = part.getDiagramPart().getEditor().getCommandContext();
        if (commandContext == null) {
            return;
        }
        if (ERDEditUtils.deleteDatabaseObject(commandContext, part.getAssociation().getObject())) {
            removeAssociationFromDiagram();
        }
    }

    @Override
    public void undo()
    {
    }
}
