// Stand-in for draw2d's Polyline: a line through points; its bounds follow them.
package org.eclipse.draw2d;

import org.eclipse.draw2d.geometry.Geometry;
import org.eclipse.draw2d.geometry.PointList;
import org.eclipse.draw2d.geometry.Rectangle;

public class Polyline extends Shape {

    private PointList points = new PointList();

    @Override
    public Rectangle getBounds() {
        return bounds.setBounds(calculateBounds());
    }

    protected Rectangle calculateBounds() {
        if (points.size() == 0) {
            return new Rectangle();
        }
        int grow = (Math.max(1, getLineWidth()) + 1) / 2;
        return points.getBounds().expand(grow, grow);
    }

    public PointList getPoints() {
        return points;
    }

    public void setPoints(PointList points) {
        // Stores a copy, so later changes to the caller's list do not reach this line, whereas
        // draw2d's Polyline keeps the given list by reference.
        this.points = points.getCopy();
        repaint();
    }

    @Override
    public boolean containsPoint(int x, int y) {
        return shapeContainsPoint(x, y) || childrenContainPoint(x, y);
    }

    protected boolean shapeContainsPoint(int x, int y) {
        return Geometry.polylineContainsPoint(points, x, y, Math.max(getLineWidth() / 2, 2));
    }

    @Override
    protected void primTranslate(int dx, int dy) {
        points.translate(dx, dy);
        super.primTranslate(dx, dy);
    }

    @Override
    protected void fillShape(Graphics graphics) {
    }

    @Override
    protected void outlineShape(Graphics graphics) {
        graphics.drawPolyline(points);
    }
}
