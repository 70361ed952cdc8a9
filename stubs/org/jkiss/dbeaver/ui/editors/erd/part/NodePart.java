// Stand-in for the host's NodePart: a diagram part that links attach to.
package org.jkiss.dbeaver.ui.editors.erd.part;

import org.eclipse.draw2d.*;
import org.eclipse.gef.*;

public abstract class NodePart extends PropertyAwarePart implements NodeEditPart {

    @Override
    public ConnectionAnchor getSourceConnectionAnchor(ConnectionEditPart connection) {
        return new ChopboxAnchor(getFigure());
    }

    @Override
    public ConnectionAnchor getTargetConnectionAnchor(ConnectionEditPart connection) {
        return new ChopboxAnchor(getFigure());
    }

    @Override
    public ConnectionAnchor getSourceConnectionAnchor(Request request) {
        return new ChopboxAnchor(getFigure());
    }

    @Override
    public ConnectionAnchor getTargetConnectionAnchor(Request request) {
        return new ChopboxAnchor(getFigure());
    }
}
