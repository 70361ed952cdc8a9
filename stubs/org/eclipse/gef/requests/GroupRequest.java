// Stand-in for GEF's GroupRequest (GEF): a request concerning a group of edit parts.
package org.eclipse.gef.requests;

import java.util.Collections;
import java.util.List;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.Request;

public class GroupRequest extends Request {

    private List<? extends EditPart> editParts;

    public GroupRequest(Object type) {
        super(type);
    }

    public void setEditParts(EditPart part) {
        editParts = Collections.singletonList(part);
    }
}
