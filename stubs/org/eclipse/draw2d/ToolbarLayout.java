// Stand-in for draw2d's ToolbarLayout: stacks children top to bottom, full width.
package org.eclipse.draw2d;

import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Rectangle;

public class ToolbarLayout extends AbstractLayout {

    @Override
    public void layout(IFigure container) {
        Rectangle area = container.getClientArea();
        int y = area.y;
        for (IFigure child : container.getChildren()) {
            if (child.isVisible()) {
                int height = child.getPreferredSize().height;
                child.setBounds(new Rectangle(area.x, y, area.width, height));
                y += height;
            }
        }
    }

    @Override
    protected Dimension calculatePreferredSize(IFigure container, int wHint, int hHint) {
        Dimension size = new Dimension();
        for (IFigure child : container.getChildren()) {
            if (child.isVisible()) {
                Dimension preferred = child.getPreferredSize();
                size.width = Math.max(size.width, preferred.width);
                size.height += preferred.height;
            }
        }
        // Container insets are left out; draw2d's ToolbarLayout adds them.
        return size;
    }
}
