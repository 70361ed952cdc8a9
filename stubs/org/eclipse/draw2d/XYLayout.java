// Stand-in for draw2d's XYLayout: children placed by Rectangle constraints.
package org.eclipse.draw2d;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;

public class XYLayout extends AbstractLayout {

    private final Map<IFigure, Object> constraints = new HashMap<>();

    @Override
    public Object getConstraint(IFigure child) {
        return constraints.get(child);
    }

    @Override
    public void setConstraint(IFigure child, Object constraint) {
        constraints.put(child, constraint);
    }

    @Override
    public void remove(IFigure child) {
        constraints.remove(child);
    }

    private Rectangle resolve(IFigure child, Rectangle constraint) {
        Rectangle bounds = constraint.getCopy();
        if (bounds.width == -1 || bounds.height == -1) {
            Dimension preferred = child.getPreferredSize();
            bounds.width = bounds.width == -1 ? preferred.width : bounds.width;
            bounds.height = bounds.height == -1 ? preferred.height : bounds.height;
        }
        return bounds;
    }

    @Override
    public void layout(IFigure container) {
        Point origin = container.getClientArea().getLocation();
        for (IFigure child : container.getChildren()) {
            if (constraints.get(child) instanceof Rectangle constraint) {
                child.setBounds(resolve(child, constraint).translate(origin.x, origin.y));
            }
        }
    }

    @Override
    protected Dimension calculatePreferredSize(IFigure container, int wHint, int hHint) {
        Rectangle area = new Rectangle();
        for (IFigure child : container.getChildren()) {
            if (constraints.get(child) instanceof Rectangle constraint) {
                area.union(resolve(child, constraint));
            }
        }
        // Container insets are left out here, unlike draw2d's XYLayout, which adds them to this
        // size.
        return area.getSize();
    }
}
