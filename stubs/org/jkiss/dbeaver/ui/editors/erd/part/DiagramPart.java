// Stand-in for the host's DiagramPart: the diagram's part, a layer of entity figures.
package org.jkiss.dbeaver.ui.editors.erd.part;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.Layer;
import org.eclipse.draw2d.XYLayout;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.commands.Command;
import org.jkiss.dbeaver.model.erd.ERDAssociation;
import org.jkiss.dbeaver.model.erd.ERDEntity;
import org.jkiss.dbeaver.model.erd.ERDEntityAttribute;
import org.jkiss.dbeaver.ui.editors.erd.model.EntityDiagram;
import org.jkiss.dbeaver.ui.editors.erd.router.ERDConnectionRouter;

public class DiagramPart extends PropertyAwarePart {

    @Override
    protected IFigure createFigure() {
        Layer layer = new Layer();
        layer.setLayoutManager(new XYLayout());
        if (getEditor().getConnectionRouter() instanceof ERDConnectionRouter router) {
            router.setContainer(layer);
        }
        return layer;
    }

    // The host's part factory.
    public static EditPart createPart(EditPart context, Object model) {
        EditPart part = model instanceof EntityDiagram ? new DiagramPart() : model instanceof ERDEntity ? new EntityPart()
            : model instanceof ERDEntityAttribute ? new AttributePart() : new AssociationPart();
        part.setModel(model);
        return part;
    }

    @Override
    protected List<?> getModelChildren() {
        return getDiagram().getEntities();
    }

    @Override
    public void refresh() {
        super.refresh();
        layoutEntities();
    }

    public void layoutEntities() {
        int nextX = 20;
        for (EditPart child : getChildren()) {
            IFigure figure = ((GraphicalEditPart) child).getFigure();
            Rectangle placed = (Rectangle) getFigure().getLayoutManager().getConstraint(figure);
            if (placed == null) {
                Point location = ((ERDEntity) child.getModel()).getLocation();
                placed = location != null ? new Rectangle(location.x, location.y, -1, -1) : new Rectangle(nextX, 20, -1, -1);
                setLayoutConstraint(child, figure, placed);
            }
            nextX = Math.max(nextX, placed.x + figure.getPreferredSize().width + 100);
        }
    }

    public Command createEntityDeleteCommand(EntityPart entityPart) {
        ERDEntity entity = entityPart.getEntity();
        Point shownAt = entityPart.getFigure().getBounds().getLocation();
        List<ERDAssociation> links = new ArrayList<>();
        return new Command() {
            private int index;

            @Override
            public void execute() {
                index = getDiagram().getEntities().indexOf(entity);
                links.addAll(entity.getAssociations());
                links.addAll(entity.getReferences());
                getDiagram().removeEntity(entity);
            }

            @Override
            public void undo() {
                getDiagram().getEntities().add(index, entity);
                entity.setLocation(shownAt);
                links.forEach(ERDAssociation::attach);
                links.clear();
            }
        };
    }
}
