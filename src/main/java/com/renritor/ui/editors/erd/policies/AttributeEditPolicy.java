/*
 * Answers delete requests on an attribute part with an AttributeDeleteCommand, but only when
 * ERDEditUtils allows the database object to be deleted.
 */
package com.renritor.ui.editors.erd.policies;

import com.renritor.ui.editors.erd.command.AttributeDeleteCommand;
import com.renritor.ui.editors.erd.model.ERDEditUtils;

import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.ComponentEditPolicy;
import org.eclipse.gef.requests.GroupRequest;
import org.jkiss.dbeaver.ui.editors.erd.part.AttributePart;

public class AttributeEditPolicy extends ComponentEditPolicy {

    @Override
    protected Command createDeleteCommand(GroupRequest request) {
        if (ERDEditUtils.canDeleteDatabaseObject((AttributePart) getHost())) {
            return new AttributeDeleteCommand((AttributePart) getHost());
        }
        // With null, GEF has no delete command for this part.
        return null;
    }
}
