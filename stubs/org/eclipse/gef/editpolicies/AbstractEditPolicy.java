// Stand-in for GEF's AbstractEditPolicy (GEF): a policy that contributes nothing until overridden.
package org.eclipse.gef.editpolicies;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.Request;

public abstract class AbstractEditPolicy implements EditPolicy {

    private EditPart host;

    @Override
    public EditPart getHost() {
        return host;
    }

    @Override
    public void setHost(EditPart host) {
        this.host = host;
    }

    @Override
    public void showSourceFeedback(Request request) {
    }
}
