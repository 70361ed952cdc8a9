// Stand-in for draw2d's AbstractLayout: base layout manager.
package org.eclipse.draw2d;

import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Insets;

public abstract class AbstractLayout implements LayoutManager {

    @Override
    public Dimension getPreferredSize(IFigure container, int wHint, int hHint) {
        Insets insets = container.getInsets();
        // Recomputed on each call; draw2d caches it per hint pair.
        return calculatePreferredSize(container, wHint, hHint).expand(insets.getWidth(), insets.getHeight());
    }

    protected abstract Dimension calculatePreferredSize(IFigure container, int wHint, int hHint);
}
