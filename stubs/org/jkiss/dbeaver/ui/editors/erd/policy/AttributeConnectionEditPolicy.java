// Stand-in for the host's AttributeConnectionEditPolicy: link gestures on a column.
package org.jkiss.dbeaver.ui.editors.erd.policy;

import java.util.List;

import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.GraphicalNodeEditPolicy;
import org.eclipse.gef.requests.CreateConnectionRequest;
import org.eclipse.gef.requests.ReconnectRequest;
import org.jkiss.dbeaver.ui.editors.erd.command.AssociationCreateCommand;
import org.jkiss.dbeaver.ui.editors.erd.part.AttributePart;

public class AttributeConnectionEditPolicy extends GraphicalNodeEditPolicy {

    protected final AttributePart part;

    public AttributeConnectionEditPolicy(AttributePart part) {
        this.part = part;
    }

    protected AssociationCreateCommand makeAssociationCreateCommand() {
        return new AssociationCreateCommand();
    }

    @Override
    protected Command getConnectionCreateCommand(CreateConnectionRequest request) {
        AssociationCreateCommand cmd = makeAssociationCreateCommand();
        cmd.setEditor(part.getEditor());
        cmd.setSourceEntity(part.getAttribute().getEntity());
        cmd.setSourceAttributes(List.of(part.getAttribute()));
        request.setStartCommand(cmd);
        return cmd;
    }

    @Override
    protected Command getConnectionCompleteCommand(CreateConnectionRequest request) {
        if (!(request.getStartCommand() instanceof AssociationCreateCommand cmd)) {
            return null;
        }
        cmd.setTargetEntity(part.getAttribute().getEntity());
        cmd.setTargetAttributes(List.of(part.getAttribute()));
        return cmd;
    }

    @Override
    protected Command getReconnectSourceCommand(ReconnectRequest request) {
        return null;
    }

    @Override
    protected Command getReconnectTargetCommand(ReconnectRequest request) {
        return null;
    }
}
