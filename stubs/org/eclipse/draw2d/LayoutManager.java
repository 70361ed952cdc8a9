// Stand-in for draw2d's LayoutManager: places a container's children.
package org.eclipse.draw2d;

import org.eclipse.draw2d.geometry.Dimension;

public interface LayoutManager {

    default Object getConstraint(IFigure child) {
        return null;
    }

    default void setConstraint(IFigure child, Object constraint) {
    }

    Dimension getPreferredSize(IFigure container, int wHint, int hHint);

    void layout(IFigure container);

    default void remove(IFigure child) {
    }
}
