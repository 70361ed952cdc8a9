/*
 * Converts a finished in-place edit of a table name into a rename command for the entity part, but
 * only when ERDEditUtils allows the rename. While the user types, it asks the part to refresh its
 * name.
 */
package com.renritor.ui.editors.erd.policies;

import com.renritor.ui.editors.erd.command.EntityRenameCommand;
import com.renritor.ui.editors.erd.model.ERDEditUtils;

import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.DirectEditPolicy;
import org.eclipse.gef.requests.DirectEditRequest;
import org.eclipse.jface.viewers.CellEditor;
import org.jkiss.dbeaver.ui.editors.erd.part.EntityPart;

public class EntityDirectEditPolicy extends DirectEditPolicy {

    @Override
    protected Command getDirectEditCommand(DirectEditRequest request) {
        // With null returned, GEF has no command, so the typed name is not applied.
        if (ERDEditUtils.canRenameDatabaseObject((EntityPart) getHost())) {
            CellEditor cellEditor = request.getCellEditor();
            // The cell editor's current value is taken as the new name and passed to the command
            // unchanged.
            String newName = (String) cellEditor.getValue();
            return new EntityRenameCommand((EntityPart) getHost(), newName);
        }
        return null;
    }

    @Override
    protected void showCurrentEditValue(DirectEditRequest request) {
        // Called as the edit value changes, so the part redraws its name during editing rather
        // than only on commit.
        EntityPart part = (EntityPart) getHost();
        part.handleNameChange();
    }

}
