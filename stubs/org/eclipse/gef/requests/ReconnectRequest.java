// Stand-in for GEF's ReconnectRequest (GEF): moves one end of an existing connection to another part.
package org.eclipse.gef.requests;

import org.eclipse.gef.ConnectionEditPart;
import org.eclipse.gef.EditPart;

public class ReconnectRequest extends LocationRequest {

    private ConnectionEditPart connectionEditPart;
    private EditPart target;

    public ReconnectRequest(Object type) {
        super(type);
    }

    public ConnectionEditPart getConnectionEditPart() {
        return connectionEditPart;
    }

    public void setConnectionEditPart(ConnectionEditPart connectionEditPart) {
        this.connectionEditPart = connectionEditPart;
    }

    public void setTargetEditPart(EditPart target) {
        this.target = target;
    }
}
