// Stand-in for GEF's AbstractConnectionEditPart (GEF): a connection part drawn in the connection layer.
package org.eclipse.gef.editparts;

import org.eclipse.draw2d.Connection;
import org.eclipse.gef.ConnectionEditPart;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.LayerConstants;
import org.eclipse.gef.NodeEditPart;

public abstract class AbstractConnectionEditPart extends AbstractGraphicalEditPart implements ConnectionEditPart {

    private EditPart source;
    private EditPart target;

    @Override
    public EditPart getSource() {
        return source;
    }

    @Override
    public EditPart getTarget() {
        return target;
    }

    @Override
    public void setSource(EditPart source) {
        this.source = source;
        endsChanged();
    }

    @Override
    public void setTarget(EditPart target) {
        this.target = target;
        endsChanged();
    }

    // The part is under the root while either end is set.
    private void endsChanged() {
        EditPart end = source != null ? source : target;
        if (end == null) {
            removeNotify();
            setParent(null);
        } else if (getParent() == null) {
            setParent(end.getViewer().getRootEditPart());
            addNotify();
        } else {
            refresh();
        }
    }

    @Override
    public void addNotify() {
        ((LayerManager) getViewer().getRootEditPart()).getLayer(LayerConstants.CONNECTION_LAYER).add(getFigure());
        super.addNotify();
    }

    @Override
    public void removeNotify() {
        super.removeNotify();
        // Anchors stay set on the figure here, whereas GEF's AbstractConnectionEditPart clears
        // both when its figure leaves the connection layer.
        getFigure().getParent().remove(getFigure());
    }

    @Override
    public void refresh() {
        Connection connection = (Connection) getFigure();
        if (source != null) {
            connection.setSourceAnchor(((NodeEditPart) source).getSourceConnectionAnchor(this));
        }
        if (target != null) {
            connection.setTargetAnchor(((NodeEditPart) target).getTargetConnectionAnchor(this));
        }
        super.refresh();
    }
}
