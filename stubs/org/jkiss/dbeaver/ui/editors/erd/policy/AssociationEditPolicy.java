// Stand-in for the host's AssociationEditPolicy: deleting a link takes it off the diagram.
package org.jkiss.dbeaver.ui.editors.erd.policy;

import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.ComponentEditPolicy;
import org.eclipse.gef.requests.GroupRequest;
import org.jkiss.dbeaver.ui.editors.erd.command.AssociationDeleteCommand;
import org.jkiss.dbeaver.ui.editors.erd.part.AssociationPart;

public class AssociationEditPolicy extends ComponentEditPolicy {

    @Override
    protected Command createDeleteCommand(GroupRequest request) {
        return new AssociationDeleteCommand((AssociationPart) getHost());
    }
}
