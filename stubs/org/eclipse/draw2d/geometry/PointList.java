// Stand-in for draw2d's PointList (draw2d geometry): a list of points.
package org.eclipse.draw2d.geometry;

import java.util.ArrayList;
import java.util.List;

public class PointList {

    private final List<Point> points = new ArrayList<>();

    public PointList() {
    }

    /**
     * The capacity is ignored; draw2d's PointList preallocates room for that many points.
     */
    public PointList(int capacity) {
    }

    public int size() {
        return points.size();
    }

    public void addPoint(int x, int y) {
        points.add(new Point(x, y));
    }

    public void addPoint(Point p) {
        addPoint(p.x, p.y);
    }

    public void addAll(PointList source) {
        for (Point p : source.points) {
            addPoint(p);
        }
    }

    public Point getPoint(int index) {
        return points.get(index).getCopy();
    }

    public Point getFirstPoint() {
        return getPoint(0);
    }

    public Point getLastPoint() {
        return getPoint(size() - 1);
    }

    public Point removePoint(int index) {
        return points.remove(index);
    }

    public void removeAllPoints() {
        points.clear();
    }

    public PointList getCopy() {
        PointList copy = new PointList();
        copy.addAll(this);
        return copy;
    }

    public int[] toIntArray() {
        int[] xy = new int[size() * 2];
        for (int i = 0; i < size(); i++) {
            xy[i * 2] = points.get(i).x;
            xy[i * 2 + 1] = points.get(i).y;
        }
        return xy;
    }

    public Rectangle getBounds() {
        Rectangle bounds = null;
        for (Point p : points) {
            Rectangle pixel = new Rectangle(p.x, p.y, 1, 1);
            bounds = bounds == null ? pixel : bounds.union(pixel);
        }
        return bounds == null ? new Rectangle() : bounds;
    }

    public void translate(int dx, int dy) {
        for (Point p : points) {
            p.x += dx;
            p.y += dy;
        }
    }
}
