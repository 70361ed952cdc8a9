/*
 * GEF command that renames the database attribute behind a diagram attribute part, through the
 * part's command context and ERDEditUtils. The name the part shows when the command is built is
 * kept, so undo can rename back to it and then refresh the figure's labels.
 */
package com.renritor.ui.editors.erd.command;

import com.renritor.ui.editors.erd.model.ERDEditUtils;

import org.eclipse.gef.commands.Command;
import org.jkiss.dbeaver.model.edit.DBECommandContext;
import org.jkiss.dbeaver.model.struct.DBSObject;
import org.jkiss.dbeaver.ui.editors.erd.model.ERDDatabaseObjectModifyCommand;
import org.jkiss.dbeaver.ui.editors.erd.part.AttributePart;
import org.jkiss.utils.CommonUtils;

public class AttributeRenameCommand extends Command implements ERDDatabaseObjectModifyCommand {

    private AttributePart attributePart;
    private String newText;
    private String oldText;

    public AttributeRenameCommand(AttributePart attributePart, String newText)
    {
        super("Set attribute name");
        this.attributePart = attributePart;
        // Read here, before execute runs, so undo restores the name that was in effect when the
        // command was created.
        this.oldText = this.attributePart.getName();
        this.newText = newText;
    }

    @Override
    public void execute()
    {
        renameAttribute(newText);

    }

    @Override
    public void undo()
    {
        renameAttribute(this.oldText);
        attributePart.getFigure().updateLabels();
    }

    /**
     * Returns false and does nothing when the attribute already has the requested name (compared
     * null-safely) or when the part has no command context. Otherwise it returns the result of
     * ERDEditUtils.renameDatabaseObject.
     */
    private boolean renameAttribute(String newName) {
        if (CommonUtils.equalObjects(attributePart.getAttribute().getName(), newName)) {
            return false;
        }
        DBECommandContext commandContext = attributePart.getCommandContext();
        if (commandContext == null) {
            return false;
        }
        return ERDEditUtils.renameDatabaseObject(
            commandContext,
            attributePart.getAttribute().getObject(),
            newName,
            attributePart.getEditor());
    }

    @Override
    public DBSObject getDatabaseObject() {
        return attributePart.getAttribute().getObject();
    }
}
