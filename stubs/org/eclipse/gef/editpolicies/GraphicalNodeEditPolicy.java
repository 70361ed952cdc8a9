// Stand-in for GEF's GraphicalNodeEditPolicy (GEF): creates and reconnects connections at its host.
package org.eclipse.gef.editpolicies;

import org.eclipse.gef.Request;
import org.eclipse.gef.RequestConstants;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.requests.CreateConnectionRequest;
import org.eclipse.gef.requests.ReconnectRequest;

/**
 * Only the command dispatch is imitated: GEF's version also draws a feedback connection while one
 * is being dragged and names its host as the target of these requests, which this stub does not.
 */
public abstract class GraphicalNodeEditPolicy extends AbstractEditPolicy {

    @Override
    public Command getCommand(Request request) {
        return switch (String.valueOf(request.getType())) {
            case RequestConstants.REQ_CONNECTION_START -> getConnectionCreateCommand((CreateConnectionRequest) request);
            case RequestConstants.REQ_CONNECTION_END -> getConnectionCompleteCommand((CreateConnectionRequest) request);
            case RequestConstants.REQ_RECONNECT_SOURCE -> getReconnectSourceCommand((ReconnectRequest) request);
            case RequestConstants.REQ_RECONNECT_TARGET -> getReconnectTargetCommand((ReconnectRequest) request);
            default -> null;
        };
    }

    protected abstract Command getConnectionCreateCommand(CreateConnectionRequest request);

    protected abstract Command getConnectionCompleteCommand(CreateConnectionRequest request);

    protected abstract Command getReconnectSourceCommand(ReconnectRequest request);

    protected abstract Command getReconnectTargetCommand(ReconnectRequest request);
}
