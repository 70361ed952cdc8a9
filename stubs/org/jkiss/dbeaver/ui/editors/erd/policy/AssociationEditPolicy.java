// Stand-in for the host's AssociationEditPolicy: deleting a link takes it off the diagram.
package org.jkiss.dbeaver.ui.editors.erd.policy;

import org.eclipse.gef.commands.*;
import org.eclipse.gef.editpolicies.*;
import org.eclipse.gef.requests.*;
import org.jkiss.dbeaver.ui.editors.erd.command.*;
import org.jkiss.dbeaver.ui.editors.erd.part.*;

public class AssociationEditPolicy extends ComponentEditPolicy {

    @Override
    protected Command createDeleteCommand(GroupRequest request) {
        return new AssociationDeleteCommand((AssociationPart) getHost());
    }
}
