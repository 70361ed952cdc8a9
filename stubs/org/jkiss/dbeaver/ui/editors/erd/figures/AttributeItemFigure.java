// Stand-in for the host's AttributeItemFigure: a column row in an entity box.
package org.jkiss.dbeaver.ui.editors.erd.figures;

import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.PositionConstants;
import org.eclipse.draw2d.ToolbarLayout;
import org.jkiss.dbeaver.ui.editors.erd.part.AttributePart;

public class AttributeItemFigure extends Figure {

    private final AttributePart part;
    private final EditableLabel label;

    public AttributeItemFigure(AttributePart part) {
        this.part = part;
        setLayoutManager(new ToolbarLayout());
        label = new EditableLabel(part.getAttribute().getName());
        label.setLabelAlignment(PositionConstants.LEFT);
        add(label);
    }

    public EditableLabel getLabel() {
        return label;
    }

    public void updateLabels() {
        label.setText(part.getAttribute().getName());
    }
}
