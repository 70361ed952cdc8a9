package com.renritor.ui.editors.erd.ortho;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.PointList;
import org.eclipse.draw2d.geometry.Rectangle;

import com.renritor.ui.editors.erd.ortho.OrthoPathUtils.OrthoPathDirection;

/**
 * Routes OrthoPaths around rectangular obstacles with horizontal and vertical segments only.
 * A route leaves a side of the obstacle holding its start point and enters a side of the obstacle
 * holding its end point. The routes of a leg come in families (through the gap between facing
 * sides, round the outside, a detour over or under); inside a family the middle segment is moved
 * to lines just outside the obstacles until a route keeps the spacing from all of them.
 */
public class OrthogonalRouter {

    /** Shortest run out of a side before a route turns, whatever the spacing. */
    private static final int MIN_STUB = 10;

    private int spacing = 10;

    private final List<Rectangle> obstacles = new ArrayList<>();
    private final List<OrthoPath> paths = new ArrayList<>();

    /** Old and new bounds of the obstacles changed since the last solve(). */
    private final List<Rectangle> changed = new ArrayList<>();

    public void setSpacing(int spacing) {
        this.spacing = Math.max(0, spacing);
        // every route depends on it
        paths.forEach(path -> path.isDirty = true);
    }

    public void addObstacle(Rectangle bounds) {
        obstacles.add(bounds);
        changed.add(bounds);
    }

    /**
     * Callers hand in copies, so the obstacle is found by equal bounds. It keeps its place in the
     * list, so the holder of a point does not change with the order of moves.
     */
    public void updateObstacle(Rectangle oldBounds, Rectangle newBounds) {
        int index = oldBounds == null ? -1 : obstacles.indexOf(oldBounds);
        if (index < 0) {
            addObstacle(newBounds);
            return;
        }
        obstacles.set(index, newBounds);
        changed.add(oldBounds);
        changed.add(newBounds);
    }

    public void removeObstacle(Rectangle bounds) {
        if (obstacles.remove(bounds)) {
            changed.add(bounds);
        }
    }

    public void addPath(OrthoPath path) {
        if (!paths.contains(path)) {
            paths.add(path);
        }
        path.isDirty = true;
    }

    public void removePath(OrthoPath path) {
        paths.remove(path);
    }

    /**
     * Routes the dirty paths and the paths whose area a changed obstacle touches.
     *
     * @return every path, in the order added, so that the bridges of all routes are recomputed
     */
    public List<OrthoPath> solve() {
        for (OrthoPath path : paths) {
            if (path.getStart() == null || path.getEnd() == null) {
                continue;
            }
            if (path.isDirty || isTouched(path)) {
                path.resetPartial();
                path.setPoints(route(path));
            }
        }
        changed.clear();
        return new ArrayList<>(paths);
    }

    /**
     * The area of a path is its route plus the obstacles of its ends, as they were when it was
     * routed; an obstacle changed within the spacing of it may open or block a route.
     */
    private boolean isTouched(OrthoPath path) {
        if (changed.isEmpty()) {
            return false;
        }
        Rectangle area = new Rectangle(path.getStart().x, path.getStart().y, 1, 1);
        if (path.getPoints().size() > 0) {
            area = area.union(path.getPoints().getBounds());
        }
        for (RoutePoint end : new RoutePoint[] {path.getStart(), path.getEnd()}) {
            area = area.union(end.getObstacle() != null ? end.getObstacle() : new Rectangle(end.x, end.y, 1, 1));
        }
        for (Rectangle bounds : changed) {
            if (bounds.getExpanded(spacing + 1, spacing + 1).intersects(area)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Routes start, bendpoints and end leg by leg; a bendpoint is a zero-sized box the route
     * passes through.
     */
    private PointList route(OrthoPath path) {
        RoutePoint start = path.getStart();
        RoutePoint end = path.getEnd();
        start.setObstacle(holder(start));
        end.setObstacle(holder(end));

        List<Point> stops = new ArrayList<>();
        stops.add(start);
        PointList bends = path.getBendPoints();
        if (bends != null) {
            for (int i = 0; i < bends.size(); i++) {
                stops.add(bends.getPoint(i));
            }
        }
        stops.add(end);

        PointList result = new PointList();
        for (int i = 1; i < stops.size(); i++) {
            Point a = stops.get(i - 1);
            Point b = stops.get(i);
            Rectangle src = i == 1 && start.getObstacle() != null ? start.getObstacle() : box(a);
            Rectangle trg = i == stops.size() - 1 && end.getObstacle() != null ? end.getObstacle() : box(b);
            // the joint repeats, normalize drops it
            PointList leg = routeLeg(src, a.y, trg, b.y, a, b);
            for (int j = 0; j < leg.size(); j++) {
                result.addPoint(leg.getPoint(j));
            }
        }
        return normalize(result);
    }

    private PointList routeLeg(Rectangle src, int sy, Rectangle trg, int ey, Point a, Point b) {
        // obstacles holding an end of the leg can not be kept out of; their insides still are
        List<Rectangle> others = new ArrayList<>();
        List<RouteRectangle> zones = new ArrayList<>();
        for (Rectangle obstacle : obstacles) {
            if (!obstacle.isEmpty() && !obstacle.contains(a) && !obstacle.contains(b)) {
                others.add(obstacle);
                zones.add(new RouteRectangle(obstacle, spacing));
            }
        }
        zones.add(new RouteRectangle(src, 0));
        zones.add(new RouteRectangle(trg, 0));

        int stub = Math.max(spacing, MIN_STUB);
        List<PointList> first;
        PointList best;
        if (src == trg) {
            // connection to itself: a loop off one side, its ends spread apart on that side
            if (Math.abs(ey - sy) < stub) {
                int mid = (sy + ey) / 2;
                int d = Math.max(1, Math.min(stub, src.height / 4));
                sy = mid - d;
                ey = mid + d;
            }
            first = outside(src, sy, trg, ey, 2 * stub, others);
            best = pick(first, zones);
        } else {
            OrthoPathDirection direction = OrthoPathUtils.getDirectionByX(src, trg);
            if (direction == OrthoPathDirection.NONE) {
                // overlapping in x: out of the same sides, round and back in
                first = outside(src, sy, trg, ey, stub, others);
                best = pick(first, zones);
            } else {
                boolean right = direction == OrthoPathDirection.RIGHT;
                int gap = right ? trg.x - src.right() : src.x - trg.right();
                List<PointList> facing = facing(src, sy, trg, ey, right, others);
                List<PointList> outside = outside(src, sy, trg, ey, stub, others);
                // a narrow gap leaves no room for a middle segment apart from both sides
                boolean roomy = OrthoPathUtils.isEnoughDistance(src, trg) || gap >= 2 * spacing;
                first = roomy ? facing : outside;
                best = pick(first, zones);
                if (best == null) {
                    best = pick(roomy ? outside : facing, zones);
                }
            }
        }
        if (best == null) {
            best = pick(detours(src, sy, trg, ey, stub, others), zones);
        }
        // no clear route: the plain one
        return best != null ? best : first.get(0);
    }

    /**
     * From facing side to facing side, the vertical middle segment at the middle of the gap, or
     * moved to the edges of the obstacles in the gap, nearest the middle first.
     */
    private List<PointList> facing(Rectangle src, int sy, Rectangle trg, int ey, boolean right, List<Rectangle> others) {
        Point p = new Point(right ? src.right() : src.x, sy);
        Point q = new Point(right ? trg.x : trg.right(), ey);
        int lo = Math.min(p.x, q.x);
        int hi = Math.max(p.x, q.x);
        int mid = (lo + hi) / 2;
        List<Integer> xs = new ArrayList<>();
        xs.add(mid);
        xs.add(lo + spacing);
        xs.add(hi - spacing);
        for (Rectangle obstacle : others) {
            xs.add(obstacle.x - spacing);
            xs.add(obstacle.right() + spacing);
        }
        xs.removeIf(x -> x < lo || x > hi);
        xs.sort(Comparator.comparingInt(x -> Math.abs(x - mid)));
        List<PointList> routes = new ArrayList<>();
        xs.stream().distinct().forEach(x -> routes.add(vertical(p, x, q)));
        return routes;
    }

    /**
     * Out of the right sides (then the left ones), along a vertical line beyond both boxes, and
     * back in; the line moves further out past obstacles.
     */
    private List<PointList> outside(Rectangle src, int sy, Rectangle trg, int ey, int offset, List<Rectangle> others) {
        List<PointList> routes = new ArrayList<>();
        for (boolean right : new boolean[] {true, false}) {
            Point p = new Point(right ? src.right() : src.x, sy);
            Point q = new Point(right ? trg.right() : trg.x, ey);
            int base = right ? Math.max(src.right(), trg.right()) + offset : Math.min(src.x, trg.x) - offset;
            routes.add(vertical(p, base, q));
            for (Rectangle obstacle : others) {
                int x = right ? obstacle.right() + spacing : obstacle.x - spacing;
                if (right ? x > base : x < base) {
                    routes.add(vertical(p, x, q));
                }
            }
        }
        return routes;
    }

    /**
     * A short run out of a side of each box, joined by a horizontal segment above or below the
     * obstacles in the way.
     */
    private List<PointList> detours(Rectangle src, int sy, Rectangle trg, int ey, int stub, List<Rectangle> others) {
        List<Rectangle> edges = new ArrayList<>(others);
        edges.add(src);
        edges.add(trg);
        List<PointList> routes = new ArrayList<>();
        for (int srcSide : new int[] {1, -1}) {
            for (int trgSide : new int[] {1, -1}) {
                Point p = new Point(srcSide > 0 ? src.right() : src.x, sy);
                Point q = new Point(trgSide > 0 ? trg.right() : trg.x, ey);
                Point p1 = new Point(p.x + srcSide * stub, sy);
                Point q1 = new Point(q.x + trgSide * stub, ey);
                for (Rectangle r : edges) {
                    routes.add(horizontal(p, p1, r.y - spacing, q1, q));
                    routes.add(horizontal(p, p1, r.bottom() + spacing, q1, q));
                }
            }
        }
        return routes;
    }

    /** p, across to x, along x to the height of q, across to q. */
    private static PointList vertical(Point p, int x, Point q) {
        PointList route = corner(p, new Point(x, q.y), true);
        route.addPoint(q);
        return normalize(route);
    }

    /** p, out to p1, along p1.x to y, across to q1.x, along it to q1, in to q. */
    private static PointList horizontal(Point p, Point p1, int y, Point q1, Point q) {
        PointList route = new PointList();
        route.addPoint(p);
        route.addAll(corner(p1, new Point(q1.x, y), false));
        route.addAll(corner(new Point(q1.x, y), q, false));
        return normalize(route);
    }

    /**
     * An L from a to b through calcOrthoRoutePoints; the direction angle picks the bend: for a
     * horizontal start 0 / 180 (or -90 going up and left), for a vertical start 90 going down,
     * -90 / 180 going up.
     */
    private static PointList corner(Point a, Point b, boolean horizontalFirst) {
        boolean up = a.y > b.y;
        boolean left = a.x > b.x;
        int angle;
        if (horizontalFirst) {
            angle = up && left ? -90 : left ? 180 : 0;
        } else {
            angle = !up ? 90 : left ? 180 : -90;
        }
        PointList pair = new PointList();
        pair.addPoint(a);
        pair.addPoint(b);
        return OrthoPathUtils.calcOrthoRoutePoints(pair, angle);
    }

    /** The clear route of least length and bends, or null. */
    private PointList pick(List<PointList> routes, List<RouteRectangle> zones) {
        PointList best = null;
        int bestCost = Integer.MAX_VALUE;
        for (PointList route : routes) {
            int cost = cost(route);
            if (cost < bestCost && isClear(route, zones)) {
                best = route;
                bestCost = cost;
            }
        }
        return best;
    }

    private int cost(PointList route) {
        int length = 0;
        for (int i = 1; i < route.size(); i++) {
            Point a = route.getPoint(i - 1);
            Point b = route.getPoint(i);
            length += Math.abs(a.x - b.x) + Math.abs(a.y - b.y);
        }
        return length + Math.max(0, route.size() - 2) * Math.max(spacing, MIN_STUB);
    }

    private static boolean isClear(PointList route, List<RouteRectangle> zones) {
        for (RouteLine line : OrthoPathUtils.toRouteLines(route)) {
            if (line.getDx() != 0 && line.getDy() != 0) {
                return false;
            }
            for (RouteRectangle zone : zones) {
                if (OrthoPathUtils.isIntersects(line, zone)) {
                    return false;
                }
            }
        }
        return true;
    }

    /** The smallest obstacle holding the point, or null. */
    private Rectangle holder(Point point) {
        Rectangle holder = null;
        for (Rectangle obstacle : obstacles) {
            if (obstacle.contains(point)
                    && (holder == null || (long) obstacle.width * obstacle.height < (long) holder.width * holder.height)) {
                holder = obstacle;
            }
        }
        return holder;
    }

    private static Rectangle box(Point point) {
        return new Rectangle(point.x, point.y, 0, 0);
    }

    /** Drops repeated points and the points inside straight runs. */
    private static PointList normalize(PointList points) {
        PointList distinct = new PointList();
        for (int i = 0; i < points.size(); i++) {
            Point p = points.getPoint(i);
            if (distinct.size() == 0 || !distinct.getLastPoint().equals(p)) {
                distinct.addPoint(p);
            }
        }
        if (distinct.size() < 3) {
            return distinct;
        }
        PointList result = new PointList();
        result.addPoint(distinct.getFirstPoint());
        result.addAll(OrthoPathUtils.getCornerPoints(distinct));
        result.addPoint(distinct.getLastPoint());
        return result;
    }
}
