package com.renritor.ui.editors.erd.ortho;

import org.eclipse.draw2d.geometry.Point;

/**
 * A point where a route segment crosses another route. Only a primary intersection gets a bridge;
 * the router clears the flag on the other connection's copy of a shared crossing.
 */
public class OrthogonalIntersection {

    private final RouteLine line;
    private final Point point;
    private boolean primary = true;

    public OrthogonalIntersection(RouteLine line, Point point) {
        this.line = line;
        this.point = point;
    }

    public RouteLine getLine() {
        return line;
    }

    public Point getPoint() {
        return point;
    }

    public boolean isPrimary() {
        return primary;
    }

    public void setPrimary(boolean primary) {
        this.primary = primary;
    }
}
