// Stand-in for draw2d's Point (draw2d geometry): a mutable integer point.
package org.eclipse.draw2d.geometry;

public class Point {

    public int x;
    public int y;

    public Point() {
    }

    public Point(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public Point(Point p) {
        this(p.x, p.y);
    }

    public Point getCopy() {
        return new Point(x, y);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Point p && p.x == x && p.y == y;
    }

    @Override
    public int hashCode() {
        // Hashes as 31 * x + y; draw2d's Point uses (x * y) ^ (x + y).
        return 31 * x + y;
    }
}
