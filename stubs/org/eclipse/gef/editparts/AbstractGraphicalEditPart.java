// Stand-in for GEF's AbstractGraphicalEditPart (GEF): an edit part with a figure, child figures and connections.
package org.eclipse.gef.editparts;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.draw2d.IFigure;
import org.eclipse.gef.ConnectionEditPart;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.GraphicalEditPart;

public abstract class AbstractGraphicalEditPart extends AbstractEditPart implements GraphicalEditPart {

    protected IFigure figure;
    private final List<ConnectionEditPart> sourceConnections = new ArrayList<>();
    private final List<ConnectionEditPart> targetConnections = new ArrayList<>();

    protected abstract IFigure createFigure();

    @Override
    public IFigure getFigure() {
        if (figure == null) {
            figure = createFigure();
        }
        return figure;
    }

    @Override
    public IFigure getContentPane() {
        return getFigure();
    }

    public List<? extends ConnectionEditPart> getSourceConnections() {
        return sourceConnections;
    }

    @Override
    public void setLayoutConstraint(EditPart child, IFigure childFigure, Object constraint) {
        childFigure.getParent().setConstraint(childFigure, constraint);
    }

    @Override
    protected void addChildVisual(EditPart child, int index) {
        getContentPane().add(((GraphicalEditPart) child).getFigure(), index);
    }

    @Override
    protected void removeChildVisual(EditPart child) {
        getContentPane().remove(((GraphicalEditPart) child).getFigure());
    }

    @Override
    public void removeNotify() {
        refreshConnections(sourceConnections, Collections.emptyList(), true);
        refreshConnections(targetConnections, Collections.emptyList(), false);
        super.removeNotify();
    }

    @Override
    public void refresh() {
        super.refresh();
        refreshConnections(sourceConnections, getModelSourceConnections(), true);
        refreshConnections(targetConnections, getModelTargetConnections(), false);
    }

    protected List<?> getModelSourceConnections() {
        return Collections.emptyList();
    }

    protected List<?> getModelTargetConnections() {
        return Collections.emptyList();
    }

    // Connection parts follow the model; one made by its other end is found in the registry.
    private void refreshConnections(List<ConnectionEditPart> parts, List<?> models, boolean source) {
        for (ConnectionEditPart part : new ArrayList<>(parts)) {
            if (!models.contains(part.getModel())) {
                parts.remove(part);
                if ((source ? part.getSource() : part.getTarget()) == this) {
                    setEnd(part, source, null);
                }
            }
        }
        // GEF treats a null model list as empty and reorders existing connection parts to the
        // model's order; this stub does neither.
        for (Object model : models) {
            EditPart part = getViewer().getEditPartRegistry().get(model);
            ConnectionEditPart connection = (ConnectionEditPart) (part != null ? part : getViewer().getEditPartFactory().createEditPart(this, model));
            if (!parts.contains(connection)) {
                parts.add(connection);
                setEnd(connection, source, this);
            }
        }
    }

    private static void setEnd(ConnectionEditPart connection, boolean source, EditPart end) {
        if (source) {
            connection.setSource(end);
        } else {
            connection.setTarget(end);
        }
    }
}
