/*
 * Exercises the orthogonal connection router and its path helpers on plain rectangles. route()
 * adds the source, the target and any extra boxes as obstacles with spacing 10, adds one path and
 * solves. assertRoute then checks that each segment is horizontal or vertical, that no segment
 * comes within the 10-pixel margin of an extra box, and that the ends lie on the two borders.
 * Further cases cover a link to itself, rerouting after an obstacle moves, the direction and gap
 * between boxes, inserting corner points, finding crossings and segment-to-box intersection.
 */
package com.renritor.ui.editors.erd.ortho;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.PointList;
import org.eclipse.draw2d.geometry.Rectangle;
import org.junit.jupiter.api.Test;

import com.renritor.ui.editors.erd.ortho.OrthoPathUtils.OrthoPathDirection;

class OrthogonalRouterTest {

    /**
     * Source box at the origin, 100 wide and 60 high, used by most cases.
     */
    private static final Rectangle SRC = new Rectangle(0, 0, 100, 60);

    /**
     * One router per test instance; the reroute case solves it several times, so obstacles and
     * paths stay between solves.
     */
    private final OrthogonalRouter router = new OrthogonalRouter();

    private OrthoPath route(Rectangle src, Point start, Rectangle trg, Point end, Rectangle... others) {
        router.setSpacing(10);
        // Copies are passed, so the rectangles the router holds are kept apart from the caller's
        // mutable ones.
        router.addObstacle(src.getCopy());
        // A link to itself passes the same rectangle for both ends; the identity check adds it
        // only once.
        if (trg != src) {
            router.addObstacle(trg.getCopy());
        }
        for (Rectangle other : others) {
            router.addObstacle(other.getCopy());
        }
        OrthoPath path = new OrthoPath(start, end);
        router.addPath(path);
        // solve returns the paths it routed, which here must be exactly the one added path.
        assertEquals(List.of(path), router.solve());
        return path;
    }

    /** Every segment is horizontal or vertical, the ends lie on the two borders, no other box is crossed. */
    private static void assertRoute(PointList points, Rectangle src, Rectangle trg, Rectangle... others) {
        assertTrue(points.size() >= 2, "no route");
        for (int i = 1; i < points.size(); i++) {
            Point a = points.getPoint(i - 1);
            Point b = points.getPoint(i);
            assertTrue(a.x == b.x || a.y == b.y, "diagonal segment " + a + " " + b + " in " + points);
            for (Rectangle other : others) {
                // The margin of 10 matches the router spacing, so a segment passing within 10 of a
                // box also counts as too near.
                assertFalse(OrthoPathUtils.isIntersects(new RouteLine(a, b), new RouteRectangle(other, 10)),
                    "segment " + a + " " + b + " too near " + other);
            }
        }
        assertOnBorder(points.getFirstPoint(), src);
        assertOnBorder(points.getLastPoint(), trg);
    }

    private static void assertOnBorder(Point p, Rectangle r) {
        // A point is on the border when it lies on a left or right edge within the box's height,
        // or on a top or bottom edge within its width; corners meet both tests.
        boolean onX = (p.x == r.x || p.x == r.right()) && p.y >= r.y && p.y <= r.bottom();
        boolean onY = (p.y == r.y || p.y == r.bottom()) && p.x >= r.x && p.x <= r.right();
        assertTrue(onX || onY, p + " is not on the border of " + r);
    }

    @Test
    void routesAroundTheTableInBetween() {
        Rectangle trg = new Rectangle(400, 0, 100, 60);
        // The wall spans y -20 to 80, taller than both tables, and stands in the gap between x 100
        // and 400, so a straight line at y 30 would cross it.
        Rectangle wall = new Rectangle(200, -20, 60, 100);
        OrthoPath path = route(SRC, new Point(50, 30), trg, new Point(450, 30), wall);
        assertRoute(path.getPoints(), SRC, trg, wall);
        // isDirty is false once the path has been routed.
        assertFalse(path.isDirty);
    }

    @Test
    void goesRoundTheOutsideWhenTablesOverlapInX() {
        // The target spans x 20 to 120 and overlaps the source's 0 to 100, so neither box lies to
        // the side of the other and the direction is NONE.
        Rectangle trg = new Rectangle(20, 200, 100, 60);
        OrthoPath path = route(SRC, new Point(50, 30), trg, new Point(70, 230));
        assertRoute(path.getPoints(), SRC, trg);
        assertEquals(OrthoPathDirection.NONE, OrthoPathUtils.getDirectionByX(SRC, trg));
    }

    @Test
    void loopsOffOneSideForALinkToItself() {
        // Both ends are given inside the box, at y 20 and 40; the route must still start and end
        // on the border and go round outside the box.
        OrthoPath path = route(SRC, new Point(50, 20), SRC, new Point(50, 40));
        PointList points = path.getPoints();
        assertRoute(points, SRC, SRC);
        assertTrue(points.size() >= 4, "a loop needs corners: " + points);
        for (int i = 0; i < points.size(); i++) {
            // Shrinking the box by one on each side lets points on the border pass, while any
            // point strictly inside fails.
            assertFalse(SRC.getCopy().expand(-1, -1).contains(points.getPoint(i)), "inside the table: " + points);
        }
    }

    @Test
    void reroutesOnlyThePathsAMovedTableTouches() {
        Rectangle trg = new Rectangle(400, 0, 100, 60);
        OrthoPath path = route(SRC, new Point(50, 30), trg, new Point(450, 30));
        int routed = path.getPoints().size();
        // a mark that only a new route clears
        path.getPoints().removePoint(0);
        // Nothing has moved, so this solve leaves the path alone and the point list stays one
        // point shorter than the routed one.
        assertEquals(List.of(path), router.solve());
        assertEquals(routed - 1, path.getPoints().size());

        // First a box that no path touches is moved; then the target moves 300 down along with the
        // path's end, and the next solve must give a valid route to the new place.
        router.updateObstacle(new Rectangle(2000, 2000, 10, 10), new Rectangle(3000, 3000, 10, 10));
        router.updateObstacle(trg.getCopy(), new Rectangle(400, 300, 100, 60));
        path.setEndPoint(new Point(450, 330));
        assertEquals(List.of(path), router.solve());
        assertRoute(path.getPoints(), SRC, new Rectangle(400, 300, 100, 60));
    }

    @Test
    void directionAndDistanceBetweenTables() {
        // right spans x 170 to 250, so its gap to the source, which ends at 100, is exactly 70.
        Rectangle right = new Rectangle(170, 0, 80, 60);
        assertEquals(OrthoPathDirection.RIGHT, OrthoPathUtils.getDirectionByX(SRC, right));
        assertEquals(OrthoPathDirection.LEFT, OrthoPathUtils.getDirectionByX(right, SRC));
        assertEquals(OrthoPathDirection.NONE, OrthoPathUtils.getDirectionByX(SRC, new Rectangle(50, 100, 80, 60)));
        // the gap must be wider than 70, whichever table lies left
        assertFalse(OrthoPathUtils.isEnoughDistance(SRC, right));
        // A box at x 171 leaves a gap of 71, which passes even with the arguments in the other
        // order.
        assertTrue(OrthoPathUtils.isEnoughDistance(new Rectangle(171, 0, 80, 60), SRC));
    }

    @Test
    void orthoRoutePointsShareAnAxis() {
        PointList points = new PointList();
        points.addPoint(0, 100);
        points.addPoint(100, 0);
        // (0,100) and (100,0) share no axis; with 0 as the second argument, a corner at (100,100)
        // is inserted between them, and it is the only corner point.
        PointList route = OrthoPathUtils.calcOrthoRoutePoints(points, 0);
        assertEquals(List.of(new Point(0, 100), new Point(100, 100), new Point(100, 0)), OrthoPathUtils.toListPoint(route));
        assertEquals(List.of(new Point(100, 100)), OrthoPathUtils.toListPoint(OrthoPathUtils.getCornerPoints(route)));
        // at 45 degrees the first inserted point is diagonal from the start, which stays
        route = OrthoPathUtils.calcOrthoRoutePoints(points, 45);
        assertEquals(List.of(new Point(0, 100), new Point(0, 170), new Point(0, 0), new Point(100, 0)), OrthoPathUtils.toListPoint(route));
    }

    @Test
    void crossingsAreFoundOnlyWhereSegmentsCross() {
        PointList horizontal = new PointList();
        horizontal.addPoint(0, 50);
        horizontal.addPoint(200, 50);
        PointList vertical = new PointList();
        vertical.addPoint(100, 0);
        vertical.addPoint(100, 100);
        // The horizontal at y 50 from x 0 to 200 and the vertical at x 100 from y 0 to 100 cross
        // once, at (100,50).
        List<OrthogonalIntersection> crossings = OrthoPathUtils.detectOrthogonalIntersections(horizontal, vertical);
        assertEquals(1, crossings.size());
        assertEquals(new Point(100, 50), crossings.get(0).getPoint());
        assertTrue(crossings.get(0).isPrimary());

        PointList parallel = new PointList();
        parallel.addPoint(0, 80);
        parallel.addPoint(200, 80);
        // Two parallel horizontals give no orthogonal crossing, and the vertical at x 300 lies
        // past the horizontal's end at 200, so the general detector finds nothing either.
        assertTrue(OrthoPathUtils.detectOrthogonalIntersections(horizontal, parallel).isEmpty());
        PointList apart = new PointList();
        apart.addPoint(300, 0);
        apart.addPoint(300, 100);
        assertEquals(0, OrthoPathUtils.detectIntersections(horizontal, apart).size());
    }

    @Test
    void segmentMeetsRectangle() {
        // A box spanning 100 to 150 on both axes, with a margin of 0.
        RouteRectangle box = new RouteRectangle(new Rectangle(100, 100, 50, 50), 0);
        assertTrue(OrthoPathUtils.isIntersects(new RouteLine(new Point(0, 125), new Point(300, 125)), box));
        // A segment that starts inside the box counts as meeting it, while the line at y 90 passes
        // above the box.
        assertTrue(OrthoPathUtils.isIntersects(new RouteLine(new Point(120, 120), new Point(300, 120)), box));
        assertFalse(OrthoPathUtils.isIntersects(new RouteLine(new Point(0, 90), new Point(300, 90)), box));
    }
}
