// Stand-in for draw2d's AbstractLayout: base layout manager.
package org.eclipse.draw2d;

import org.eclipse.draw2d.geometry.Dimension;

public abstract class AbstractLayout implements LayoutManager {

    @Override
    public Dimension getPreferredSize(IFigure container, int wHint, int hHint) {
        return calculatePreferredSize(container, wHint, hHint);
    }

    protected abstract Dimension calculatePreferredSize(IFigure container, int wHint, int hHint);
}
