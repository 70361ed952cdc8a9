// Stand-in for GEF's EditPart (GEF): the controller linking a model object to the viewer.
package org.eclipse.gef;

import java.util.List;

import org.eclipse.gef.commands.Command;

public interface EditPart {

    Object getModel();

    void setModel(Object model);

    EditPart getParent();

    void setParent(EditPart parent);

    List<? extends EditPart> getChildren();

    EditPartViewer getViewer();

    void installEditPolicy(Object role, EditPolicy editPolicy);

    EditPolicy getEditPolicy(Object role);

    Command getCommand(Request request);

    void performRequest(Request request);

    void showSourceFeedback(Request request);

    void addNotify();

    void removeNotify();

    void refresh();
}
