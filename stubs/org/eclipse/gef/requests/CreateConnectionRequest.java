// Stand-in for GEF's CreateConnectionRequest (GEF): the two-step request creating a connection.
package org.eclipse.gef.requests;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.RequestConstants;
import org.eclipse.gef.commands.Command;

public class CreateConnectionRequest extends LocationRequest {

    private Command startCommand;
    /**
     * Unlike GEF, this stub has no getters for the source and target parts and no factory for the
     * new object.
     */
    private EditPart sourceEditPart;
    private EditPart targetEditPart;

    public CreateConnectionRequest() {
        super(RequestConstants.REQ_CONNECTION_START);
    }

    public Command getStartCommand() {
        return startCommand;
    }

    public void setStartCommand(Command startCommand) {
        this.startCommand = startCommand;
    }

    public void setSourceEditPart(EditPart sourceEditPart) {
        this.sourceEditPart = sourceEditPart;
    }

    public void setTargetEditPart(EditPart targetEditPart) {
        this.targetEditPart = targetEditPart;
    }
}
