/*
 * Draws an orthogonal database-diagram connection whose visible route and crossing marks are child
 * figures, while its own outline paints only debug trace lines. A router feeds it state:
 * addTraceLines appends helper lines, the overlap setters swap in the lists that transformToBezier
 * checks corners against, and createBridges adds bridge children. Every revalidate empties the
 * helper and overlap lists, so anything added before the next revalidate lasts only until then.
 * Hit testing samples a curve built from getPoints, and setSelected widens the route polylines and
 * bridges together.
 */
package com.renritor.ui.editors.erd.ortho;

import com.renritor.ui.editors.erd.figures.BridgeFigure;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.Polyline;
import org.eclipse.draw2d.geometry.Geometry;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.PointList;
import org.jkiss.dbeaver.ui.editors.erd.connector.ERDConnection;
import org.jkiss.dbeaver.ui.editors.erd.figures.AttributeItemFigure;
import org.jkiss.dbeaver.ui.editors.erd.figures.AttributeListFigure;
import org.jkiss.dbeaver.ui.editors.erd.figures.EntityFigure;

/**
 * Connection figure for orthogonal routes. The route itself is painted by child Polyline figures,
 * and crossings are marked by child BridgeFigures. This class paints only helper trace lines,
 * tests hits against a curve sampled from its points, and keeps the overlap lists that
 * transformToBezier checks corners against.
 */
public class OrthogonalConnection extends ERDConnection {

    /**
     * Widths that setSelected applies to child polylines and bridges, not to this figure's own
     * line.
     */
    private static final int LINE_WIDTH_DEFAULT = 1;
    private static final int LINE_WIDTH_SELECTED = 3;

    /**
     * Pixel distance a click may fall from the sampled curve and still count as a hit.
     */
    private static final int TOLERANCE = 2;

    private static final boolean IS_DEBUG_MODE = false;
    /**
     * Distance from a corner to each of its two rounding points; an angle of 0 gives dx=7, dy=0.
     */
    private static final double ROUNDED_RADIUS = 7.0;

    /**
     * The setters replace these lists by reference, and the getters return the live lists;
     * transformToBezier reads only the Y list.
     */
    private List<RouteLine> overlappingLinesByX = new ArrayList<>();
    private List<RouteLine> overlappingLinesByY = new ArrayList<>();

    /**
     * Filled by addTraceLines and emptied by revalidate, so outlineShape draws only lines added
     * since the last revalidate.
     */
    private List<RouteLine> helperlines = new ArrayList<>();


    /**
     * Paints only the helper trace lines, so nothing is drawn here until addTraceLines has supplied
     * some.
     */
    @Override
    protected void outlineShape(Graphics g) {
        drawTraceLine(g);
    }

    private void drawFirstPoint(Graphics g, Point firstPoint) {
        g.setBackgroundColor(ColorConstants.red);
        g.setForegroundColor(ColorConstants.red);
        g.setLineWidth(2);
        // A 6-pixel dot, offset by 3 so it is centred on the point.
        g.fillOval(firstPoint.x - 3, firstPoint.y - 3, 6, 6);
    }

    private void drawTraceLine(Graphics g) {
        // The cyan background fills the 4-pixel end dots; the green foreground draws the lines.
        g.setBackgroundColor(ColorConstants.cyan);

        // Testing value
        g.setForegroundColor(ColorConstants.green);
        g.setLineWidth(2);
        for (RouteLine l : helperlines) {
            g.drawLine(l.getFirst(), l.getLast());

            g.fillOval(l.getLast().x - 2, l.getLast().y - 2, 4, 4);
            g.fillOval(l.getFirst().x - 2, l.getFirst().y - 2, 4, 4);

        }
    }

    private void drawRoute(Graphics g, PointList points) {
        Point p = points.getFirstPoint();
        g.setBackgroundColor(ColorConstants.red);
        g.fillOval(p.x - 2, p.y - 2, 4, 4);
        // The first point is labelled 0 here, and the loop below labels it 0 again.
        g.drawText(String.valueOf(0), p.x - 5, p.y - 15);

        g.setBackgroundColor(ColorConstants.lightGreen);

        // Stops before the last point, which is drawn in blue after the loop and labelled with the
        // point count rather than its index.
        for (int i = 0; i < points.size() - 1; i++) {
            p = points.getPoint(i);

            g.fillOval(p.x - 2, p.y - 2, 4, 4);
            g.drawOval(p.x - 2, p.y - 2, 4, 4);
            g.drawText(String.valueOf(i), p.x - 5, p.y - 15);
            g.drawText(String.valueOf(p.x), p.x - 15, p.y - 35);

        }
        g.setBackgroundColor(ColorConstants.blue);
        p = points.getLastPoint();
        g.fillOval(p.x - 2, p.y - 2, 4, 4);
        g.drawText(String.valueOf(points.size()), p.x - 5, p.y - 15);
        g.setBackgroundColor(ColorConstants.orange);

    }

    /**
     * Walks each corner with its two neighbours and builds a new list. Straight-through points are
     * kept, and L-shaped corners are kept or replaced by two points either side. The first point
     * is added only when the first triple matches a branch. The last point is added by the else
     * branch, so a point whose neighbours match no branch is dropped.
     */
    private PointList transformToBezier(Graphics g, PointList points) {
        PointList bezierPointList = new PointList();
        for (int i = 1; i < points.size(); i++) {
            Point p0 = points.getPoint(i - 1);
            Point cornerPoint = points.getPoint(i);
            if (i + 1 < points.size()) {
                Point p2 = points.getPoint(i + 1);
                RouteLine line1 = new RouteLine(p0, cornerPoint);
                RouteLine line2 = new RouteLine(cornerPoint, p2);

                if (cornerPoint.x == p0.x && cornerPoint.x == p2.x) {
                    if (i == 1) {
                        bezierPointList.addPoint(p0);
                    }

                    bezierPointList.addPoint(cornerPoint);
                } else if (cornerPoint.y == p0.y && cornerPoint.y == p2.y) {
                    if (i == 1) {
                        bezierPointList.addPoint(p0);
                    }

                    bezierPointList.addPoint(cornerPoint);
                } else if (cornerPoint.x == p0.x && cornerPoint.y == p2.y || cornerPoint.y == p0.y && cornerPoint.x == p2.x) {

                    if (i == 1) {
                        bezierPointList.addPoint(p0);
                    }

                    boolean isIntersects = false;
                    for (RouteLine line : overlappingLinesByY) {
                        if (OrthoPathUtils.polylineContainsPoint(line, cornerPoint)) {
                            isIntersects = true;
                            break;
                        }
                    }

                    // A leg shorter than 20 pixels leaves no room for two points 7 pixels from the
                    // corner, so the sharp corner is kept.
                    if ((line1.getLength() < 20.0) || (line2.getLength() < 20.0)) {
                        bezierPointList.addPoint(cornerPoint);
                        continue;
                    }

                    // Only the final corner (i == size - 2) or a corner lying on a Y-overlap line
                    // gets rounded; every other corner stays sharp.
                    if (!isIntersects && i != points.size() - 2) {
                        bezierPointList.addPoint(cornerPoint);
                        continue;
                    }

                    int dx1 = (int) (Math.cos(line1.getAngle()) * ROUNDED_RADIUS);
                    int dy1 = (int) (Math.sin(line1.getAngle()) * ROUNDED_RADIUS);

                    int dx2 = (int) (Math.cos(line2.getAngle()) * ROUNDED_RADIUS);
                    int dy2 = (int) (Math.sin(line2.getAngle()) * ROUNDED_RADIUS);

                    // p01 steps back along the incoming leg and p02 forward along the outgoing
                    // leg; they replace the corner itself.
                    Point p01 = new Point(cornerPoint.x - dx1, cornerPoint.y - dy1);
                    Point p02 = new Point(cornerPoint.x + dx2, cornerPoint.y + dy2);

                    PointList corner = new PointList();
                    corner.addPoint(p01);
                    corner.addPoint(cornerPoint);
                    corner.addPoint(p02);

                    bezierPointList.addPoint(p01);
                    bezierPointList.addPoint(p02);

                }

            } else {
                bezierPointList.addPoint(cornerPoint);
            }
        }

        return bezierPointList;
    }

    /**
     * With three or more points, samples quadratic curves at t steps of 0.01 and appends each end
     * point exactly. The first curve runs through points 0, 1 and 2. Each later curve uses the
     * previous end as both start and control, so B(t) = P0(1 - t²) + P2·t², which is a straight
     * segment to the next point. With fewer than three points, the input list is returned as it
     * is.
     */
    private PointList getBezierPoints(PointList controlPoints) {
        if (controlPoints.size() < 3) {
            return controlPoints;
        } else {
            int index = 0;
            PointList pointList = new PointList();
            Point p0 = controlPoints.getPoint(index++);
            Point p1 = controlPoints.getPoint(index++);
            Point p2 = null;
            // the third control point becomes p2 at the start of the loop
            Point nextPoint = controlPoints.getPoint(index++);
            while (true) {
                p2 = nextPoint;
                for (double t = 0.0; t <= 1.0; t += 0.01) {
                    Point point = new Point();
                    // At t=0.5 the weights are 0.25, 0.5 and 0.25, so x values 0, 100, 100 give
                    // 75; the cast truncates.
                    point.x = (int) (p0.x * (1 - t) * (1 - t) + 2 * p1.x * t * (1 - t) + p2.x * t * t);
                    point.y = (int) (p0.y * (1 - t) * (1 - t) + 2 * p1.y * t * (1 - t) + p2.y * t * t);
                    pointList.addPoint(point);
                }
                pointList.addPoint(p2);
                // The index reaches the size right after the last point is consumed, which ends
                // the loop before getPoint could run past the end.
                if (index == controlPoints.size()) {
                    return pointList;
                }
                p0 = p2;
                p1 = nextPoint;
                nextPoint = controlPoints.getPoint(index++);
            }
        }
    }

    protected boolean shapeContainsPoint(int x, int y) {
        // Rebuilds the sampled curve on every call, so hit testing follows the current points.
        return Geometry.polylineContainsPoint(getBezierPoints(getPoints()), x, y, TOLERANCE);
    }

    /**
     * Leaves the helper trace lines in place, unlike revalidate.
     */
    public void cleanupOverlappedPoints() {
        overlappingLinesByY.clear();
        overlappingLinesByX.clear();
    }

    public void revalidate() {
        super.revalidate();
        if (overlappingLinesByY != null) {
            overlappingLinesByY.clear();
        }
        if (overlappingLinesByX != null) {
            overlappingLinesByX.clear();
        }

        if (helperlines != null) {
            helperlines.clear();
        }

    }

    public List<RouteLine> getOverlappingLinesByY() {
        return overlappingLinesByY;
    }


    public void setOverlappingLinesByY(List<RouteLine> overlappingLinesByY) {
        this.overlappingLinesByY = overlappingLinesByY;
    }


    public List<RouteLine> getOverlappingLinesByX() {
        return overlappingLinesByX;
    }


    public void setOverlappingLinesByX(List<RouteLine> overlappingLinesByX) {
        this.overlappingLinesByX = overlappingLinesByX;
    }

    /**
     * A null argument is ignored; duplicates are kept, and the lines accumulate until revalidate.
     */
    public void addTraceLines(List<RouteLine> startLines) {
        if (startLines != null) {
            helperlines.addAll(startLines);
        }
    }

    @Override
    public String toString() {
        IFigure srcOwner = getSourceAnchor().getOwner();
        IFigure trgOwner = getTargetAnchor().getOwner();
        // A readable name is built only when the source is an attribute item two levels below an
        // entity and the target is an attribute list, holding attributes, directly inside one. The
        // target is named after the first attribute of that list.
        if (srcOwner instanceof AttributeItemFigure srcAttribute
                && trgOwner instanceof AttributeListFigure trgAttributeList &&
                !trgAttributeList.getAttributes().isEmpty() &&
                srcAttribute.getParent().getParent() instanceof EntityFigure srcEntity &&
                trgAttributeList.getParent() instanceof EntityFigure trgEntity) {
            return "Ortho Connection: " +
                    srcEntity.getPart().getName() + "::" + srcAttribute.getLabel().getText() + " --> " +
                    trgEntity.getPart().getName() + "::" + ((AttributeItemFigure) trgAttributeList.getAttributes().get(0)).getLabel().getText();
        }
        return super.toString();
    }

    /**
     * Each call adds new bridges without removing old ones; the router calls clearBridges first.
     */
    public void createBridges(List<OrthogonalIntersection> intersections) {
        for (OrthogonalIntersection intersection : intersections) {
            IFigure figure = new BridgeFigure(intersection.getLine().getAngleDegrees());
            // The bridge's top-left corner is placed 5 pixels up and left of the crossing point.
            figure.setLocation(new Point(intersection.getPoint().x - 5, intersection.getPoint().y - 5));
            add(figure);
        }
    }

    public void clearBridges() {
        // Removes only BridgeFigure children; route polylines stay.
        getChildrenRevIterable().forEach(child -> {
            if (child instanceof BridgeFigure bridge) {
                remove(bridge);
            }
        });
    }

    public void setSelected(boolean highlight) {
        int lineSelectionWidth = OrthogonalConnection.LINE_WIDTH_DEFAULT;
        if (highlight) {
            lineSelectionWidth = OrthogonalConnection.LINE_WIDTH_SELECTED;
        }
        // Children other than polylines and bridges keep their width.
        for (IFigure child : getChildren()) {
            if (child instanceof Polyline line) {
                line.setLineWidth(lineSelectionWidth);
            } else if (child instanceof BridgeFigure shape) {
                shape.setBridgeWidth(lineSelectionWidth);
            }
        }
    }
}
