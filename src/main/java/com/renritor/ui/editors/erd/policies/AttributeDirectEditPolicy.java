/*
 * Handles in-place renaming of an attribute. When ERDEditUtils allows renaming it, the value typed
 * into the cell editor becomes the new name in an AttributeRenameCommand.
 */
package com.renritor.ui.editors.erd.policies;

import com.renritor.ui.editors.erd.command.AttributeRenameCommand;
import com.renritor.ui.editors.erd.model.ERDEditUtils;

import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.DirectEditPolicy;
import org.eclipse.gef.requests.DirectEditRequest;
import org.eclipse.jface.viewers.CellEditor;
import org.jkiss.dbeaver.ui.editors.erd.part.AttributePart;

public class AttributeDirectEditPolicy extends DirectEditPolicy {

    @Override
    protected Command getDirectEditCommand(DirectEditRequest request) {
        if (ERDEditUtils.canRenameDatabaseObject((AttributePart) getHost())) {
            CellEditor cellEditor = request.getCellEditor();
            String newName = (String) cellEditor.getValue();
            return new AttributeRenameCommand((AttributePart) getHost(), newName);
        }
        // Returning null gives GEF no command, so the in-place edit changes nothing.
        return null;
    }

    @Override
    protected void showCurrentEditValue(DirectEditRequest request) {
        AttributePart part = (AttributePart) getHost();
        // While the user types, the part is told to refresh its name.
        part.handleNameChange();
    }


}
