// Stand-in for GEF's DirectEditPolicy (GEF): turns an in-place edit into a command and shows its value.
package org.eclipse.gef.editpolicies;

import org.eclipse.gef.Request;
import org.eclipse.gef.RequestConstants;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.requests.DirectEditRequest;

public abstract class DirectEditPolicy extends AbstractEditPolicy {

    @Override
    public Command getCommand(Request request) {
        if (RequestConstants.REQ_DIRECT_EDIT.equals(request.getType())) {
            return getDirectEditCommand((DirectEditRequest) request);
        }
        return null;
    }

    /**
     * Unlike GEF's DirectEditPolicy, this stub has no matching erase step, so nothing reverts the
     * shown edit value when feedback is erased.
     */
    @Override
    public void showSourceFeedback(Request request) {
        if (RequestConstants.REQ_DIRECT_EDIT.equals(request.getType())) {
            showCurrentEditValue((DirectEditRequest) request);
        }
    }

    protected abstract Command getDirectEditCommand(DirectEditRequest request);

    protected abstract void showCurrentEditValue(DirectEditRequest request);
}
