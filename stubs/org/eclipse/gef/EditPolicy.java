// Stand-in for GEF's EditPolicy (GEF): a pluggable piece of an edit part's editing behaviour.
package org.eclipse.gef;

import org.eclipse.gef.commands.Command;

public interface EditPolicy {

    String COMPONENT_ROLE = "ComponentEditPolicy";
    String CONTAINER_ROLE = "ContainerEditPolicy";
    String DIRECT_EDIT_ROLE = "DirectEditPolicy";
    String GRAPHICAL_NODE_ROLE = "GraphicalNodeEditPolicy";

    EditPart getHost();

    void setHost(EditPart host);

    Command getCommand(Request request);

    void showSourceFeedback(Request request);
}
