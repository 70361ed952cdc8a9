// Stand-in for draw2d's Ellipse: an oval filling the bounds.
package org.eclipse.draw2d;

import org.eclipse.draw2d.geometry.Rectangle;

public class Ellipse extends Shape {

    @Override
    protected void fillShape(Graphics graphics) {
        Rectangle r = getBounds();
        graphics.fillOval(r.x, r.y, r.width, r.height);
    }

    @Override
    protected void outlineShape(Graphics graphics) {
        Rectangle r = getBounds();
        // Unlike draw2d, the line width is ignored when insetting the oval.
        graphics.drawOval(r.x, r.y, r.width - 1, r.height - 1);
    }
}
