// Stand-in for the host's EntityConnectionEditPolicy: link gestures on an entity.
package org.jkiss.dbeaver.ui.editors.erd.policy;

import java.util.List;

import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.GraphicalNodeEditPolicy;
import org.eclipse.gef.requests.CreateConnectionRequest;
import org.eclipse.gef.requests.ReconnectRequest;
import org.jkiss.dbeaver.model.runtime.VoidProgressMonitor;
import org.jkiss.dbeaver.ui.editors.erd.command.AssociationCreateCommand;
import org.jkiss.dbeaver.ui.editors.erd.command.AssociationReconnectSourceCommand;
import org.jkiss.dbeaver.ui.editors.erd.command.AssociationReconnectTargetCommand;
import org.jkiss.dbeaver.ui.editors.erd.part.AssociationPart;
import org.jkiss.dbeaver.ui.editors.erd.part.EntityPart;

public class EntityConnectionEditPolicy extends GraphicalNodeEditPolicy {

    protected AssociationCreateCommand makeCreateCommand() {
        return new AssociationCreateCommand();
    }

    protected AssociationReconnectSourceCommand makeReconnectSourceCommand() {
        return new AssociationReconnectSourceCommand();
    }

    protected AssociationReconnectTargetCommand makeReconnectTargetCommand() {
        return new AssociationReconnectTargetCommand();
    }

    private EntityPart getEntityPart() {
        return (EntityPart) getHost();
    }

    @Override
    protected Command getConnectionCreateCommand(CreateConnectionRequest request) {
        AssociationCreateCommand cmd = makeCreateCommand();
        cmd.setEditor(getEntityPart().getEditor());
        cmd.setSourceEntity(getEntityPart().getEntity());
        cmd.setSourceAttributes(getEntityPart().getEntity().getPrimaryKeyAttributes(new VoidProgressMonitor()));
        request.setStartCommand(cmd);
        return cmd;
    }

    @Override
    protected Command getConnectionCompleteCommand(CreateConnectionRequest request) {
        if (!(request.getStartCommand() instanceof AssociationCreateCommand cmd)) {
            return null;
        }
        cmd.setTargetEntity(getEntityPart().getEntity());
        cmd.setTargetAttributes(List.of());
        return cmd;
    }

    @Override
    protected Command getReconnectSourceCommand(ReconnectRequest request) {
        AssociationReconnectSourceCommand cmd = makeReconnectSourceCommand();
        cmd.setAssociation(((AssociationPart) request.getConnectionEditPart()).getAssociation());
        cmd.setSource(getEntityPart().getEntity());
        return cmd;
    }

    @Override
    protected Command getReconnectTargetCommand(ReconnectRequest request) {
        AssociationReconnectTargetCommand cmd = makeReconnectTargetCommand();
        cmd.setAssociation(((AssociationPart) request.getConnectionEditPart()).getAssociation());
        cmd.setTarget(getEntityPart().getEntity());
        return cmd;
    }
}
