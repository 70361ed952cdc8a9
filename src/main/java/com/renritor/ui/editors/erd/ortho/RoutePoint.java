package com.renritor.ui.editors.erd.ortho;

import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;

/**
 * End point of an OrthoPath, tied to the obstacle it lies in. The router sets the obstacle when it
 * routes the path; it stays null while the point is new or lies outside every obstacle.
 */
public class RoutePoint extends Point {

    private Rectangle obstacle;

    public RoutePoint(Point point, Rectangle obstacle) {
        super(point);
        this.obstacle = obstacle;
    }

    public Rectangle getObstacle() {
        return obstacle;
    }

    void setObstacle(Rectangle obstacle) {
        this.obstacle = obstacle;
    }
}
