// Stand-in for the host's EntityFigure: an entity box, name on top, columns below.
package org.jkiss.dbeaver.ui.editors.erd.figures;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.MarginBorder;
import org.eclipse.draw2d.ToolbarLayout;
import org.eclipse.draw2d.geometry.Rectangle;
import org.jkiss.dbeaver.ui.editors.erd.part.EntityPart;

public class EntityFigure extends Figure {

    private final EntityPart part;
    private final EditableLabel nameLabel;
    private final AttributeListFigure columnsFigure;

    public EntityFigure(EntityPart part) {
        this.part = part;
        setLayoutManager(new ToolbarLayout());
        setBorder(new MarginBorder(1));
        setOpaque(true);
        setBackgroundColor(ColorConstants.tooltipBackground);
        setForegroundColor(ColorConstants.black);
        nameLabel = new EditableLabel(part.getEntity().getName());
        nameLabel.setBorder(new MarginBorder(4, 8, 4, 8));
        columnsFigure = new AttributeListFigure();
        add(nameLabel);
        add(columnsFigure);
    }

    public EntityPart getPart() {
        return part;
    }

    public EditableLabel getNameLabel() {
        return nameLabel;
    }

    public AttributeListFigure getColumnsFigure() {
        return columnsFigure;
    }

    @Override
    protected void paintFigure(Graphics graphics) {
        super.paintFigure(graphics);
        Rectangle box = getBounds();
        graphics.setForegroundColor(ColorConstants.darkGray);
        graphics.setLineWidth(1);
        graphics.drawRectangle(box.x, box.y, box.width - 1, box.height - 1);
        int lineY = nameLabel.getBounds().bottom();
        graphics.drawLine(box.x, lineY, box.x + box.width - 1, lineY);
    }
}
