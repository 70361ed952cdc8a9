// Stand-in for GEF's ComponentEditPolicy (GEF): answers the delete request of its host.
package org.eclipse.gef.editpolicies;

import org.eclipse.gef.Request;
import org.eclipse.gef.RequestConstants;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.requests.GroupRequest;

public abstract class ComponentEditPolicy extends AbstractEditPolicy {

    @Override
    public Command getCommand(Request request) {
        // GEF also answers orphan requests; this stub answers delete only.
        if (RequestConstants.REQ_DELETE.equals(request.getType())) {
            return createDeleteCommand((GroupRequest) request);
        }
        return null;
    }

    protected Command createDeleteCommand(GroupRequest request) {
        return null;
    }
}
