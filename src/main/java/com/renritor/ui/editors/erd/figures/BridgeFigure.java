/*
 * Paints a small half-circle bridge marker at a point. setLocation places a 30 by 30 box around
 * the point and records it; both paint methods draw 180-degree arcs from that recorded point, so
 * setLocation has to be called before painting. An angle of exactly 90 or -90 starts the arc at
 * 270 degrees, giving the right half; any other angle starts at 0, giving the upper half.
 */
package com.renritor.ui.editors.erd.figures;

import org.eclipse.draw2d.Ellipse;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;

public class BridgeFigure extends Ellipse {
    private static final int HEIGHT = 30;
    private static final int WIDTH = 30;

    /**
     * Compared exactly against 90 and -90, so an angle such as 89.9 takes the upper-half branch.
     */
    private double angle = 90;
    /**
     * Line width used by both fill and outline. It is changed only through setBridgeWidth.
     */
    private int width = 1;

    private Point locationPoint;

    public BridgeFigure() {
        angle = 90;
    }

    public BridgeFigure(double angle) {
        this.angle = angle;
    }

    @Override
    public void setLocation(Point p) {
        super.setLocation(p);
        this.locationPoint = p;
        // WIDTH / 6 and HEIGHT / 6 are both 5 in integer division, so for p = (100, 100) the
        // bounds are (95, 95, 30, 30).
        setBounds(new Rectangle(p.x - WIDTH / 6, p.y - HEIGHT / 6, WIDTH, HEIGHT));
    }

    @Override
    protected void fillShape(Graphics graphics) {
        graphics.setLineWidth(width);
        if (angle == 90 || angle == -90) {
            // With the constants this fills a 14 by 12 box whose left edge is at locationPoint.x -
            // 3.
            graphics.fillArc(
                    locationPoint.x - WIDTH / 10, locationPoint.y, WIDTH / 2 - 1, HEIGHT / 2 - 3, 270, 180);
        } else {
            graphics.fillArc(
                    locationPoint.x - WIDTH / 30, locationPoint.y, WIDTH / 2 - 3, HEIGHT / 2 - 1, 0, 180);
        }
    }


    @Override
    protected void outlineShape(Graphics graphics) {
        graphics.setLineWidth(width);
        if (angle == 90 || angle == -90) {
            // The outline uses an 11 by 11 box at locationPoint.x - 1 in both branches, so it is
            // smaller than the filled arc.
            graphics.drawArc(
                    locationPoint.x - WIDTH / 30, locationPoint.y, WIDTH / 3 + 1, HEIGHT / 3 + 1, 270, 180);
        } else {
            graphics.drawArc(
                    locationPoint.x - WIDTH / 30, locationPoint.y, WIDTH / 3 + 1, HEIGHT / 3 + 1, 0, 180);
        }
    }

    public void setBridgeWidth(int width) {
        this.width = width;
    }
}
