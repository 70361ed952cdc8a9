// Stand-in for GEF's NodeEditPart (GEF): a part that connections attach to through anchors.
package org.eclipse.gef;

import org.eclipse.draw2d.ConnectionAnchor;

public interface NodeEditPart extends GraphicalEditPart {

    ConnectionAnchor getSourceConnectionAnchor(ConnectionEditPart connection);

    ConnectionAnchor getTargetConnectionAnchor(ConnectionEditPart connection);

    ConnectionAnchor getSourceConnectionAnchor(Request request);

    ConnectionAnchor getTargetConnectionAnchor(Request request);
}
