package com.renritor.ui.editors.erd.ortho;

import org.eclipse.draw2d.geometry.Rectangle;

/**
 * The area a route must not touch around an obstacle, as OrthoPathUtils.isIntersects tests it.
 */
public class RouteRectangle extends Rectangle {

    /**
     * Grows the bounds by spacing so that a line lying exactly spacing away on any side stays
     * clear: isIntersects counts x <= px < x + width, hence the zone starts one pixel in. With a
     * spacing of 0 this is the inside of the bounds, so a line along the border is clear.
     */
    public RouteRectangle(Rectangle bounds, int spacing) {
        super(bounds.x - spacing + 1, bounds.y - spacing + 1,
                bounds.width + 2 * spacing - 1, bounds.height + 2 * spacing - 1);
    }
}
