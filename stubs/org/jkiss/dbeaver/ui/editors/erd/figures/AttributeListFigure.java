// Stand-in for the host's AttributeListFigure: the column list in an entity box.
package org.jkiss.dbeaver.ui.editors.erd.figures;

import java.util.List;

import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.MarginBorder;
import org.eclipse.draw2d.ToolbarLayout;

public class AttributeListFigure extends Figure {

    public AttributeListFigure() {
        setLayoutManager(new ToolbarLayout());
        setBorder(new MarginBorder(3, 6, 3, 6));
    }

    public List<? extends IFigure> getAttributes() {
        return getChildren();
    }
}
