/*
 * Deletes a connection as a foreign key through ForeignKeyDeleteCommand when the host's diagram is
 * in edit mode, and otherwise falls back to the inherited delete command.
 */
package com.renritor.ui.editors.erd.policies;

import com.renritor.ui.editors.erd.command.ForeignKeyDeleteCommand;

import org.eclipse.gef.commands.Command;
import org.eclipse.gef.requests.GroupRequest;
import org.jkiss.dbeaver.ui.editors.erd.part.AssociationPart;
import org.jkiss.dbeaver.ui.editors.erd.policy.AssociationEditPolicy;

public class ForeignKeyEditPolicy extends AssociationEditPolicy {

    @Override
    protected Command createDeleteCommand(GroupRequest request) {
        if (((AssociationPart) getHost()).getDiagramPart().getDiagram().isEditEnabled()) {
            return new ForeignKeyDeleteCommand((AssociationPart) getHost());
        }
        return super.createDeleteCommand(request);

    }
}
