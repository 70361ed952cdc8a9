/*
 * Models one straight segment of a connection route between two draw2d points. The constructor
 * derives every measure once (integer deltas, length, unit direction (nx, ny) and the direction
 * angle in radians), so the getters and checks below only read stored values. Two lines are equal
 * and hash alike by their four endpoint coordinates.
 */
package com.renritor.ui.editors.erd.ortho;

import java.util.Objects;

import org.eclipse.draw2d.geometry.Point;

public class RouteLine {
    private final int dx;
    private final int dy;
    private final double nx;
    private final double ny;
    private final double length;
    private final double angle;
    private Point p1;
    private Point p2;

    public RouteLine(Point p1, Point p2) {
        this.p1 = p1;
        this.p2 = p2;
        this.dx = p2.x - p1.x;
        this.dy = p2.y - p1.y;
        this.length = Math.hypot(dx, dy);
        // нормализованые координаты вктора
        // a zero-length line has no direction: (0,0), angle 0
        this.nx = length == 0 ? 0 : (dx / length);
        this.ny = length == 0 ? 0 : (dy / length);

        this.angle = Math.atan2(ny, nx);
    }

    /**
     * This is the cross product of the two unit vectors, the sine of the turn from this line to l.
     * For example, (0,0)-(10,0) against (0,0)-(0,5) gives 1*1 - 0*0 = 1, and parallel lines give
     * 0.
     */
    public double sinA(RouteLine l) {
        return nx * l.ny - ny * l.nx;
    }

    /**
     * This works out to nx*l.nx + ny*l.ny, the dot product of the unit vectors, which is the
     * cosine of the angle between them. The lines above give 0, and parallel ones give 1, or -1 if
     * opposite.
     */
    public double sinA90(RouteLine l) {
        return nx * l.nx - ny * -l.ny;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof RouteLine l) {
            if (l.p1 != null && l.p2 != null) {
                return l.p1.x == p1.x && l.p1.y == p1.y && l.p2.x == p2.x && l.p2.y == p2.y;
            }
        }
        // Falls back to identity when obj is not a RouteLine or has a null endpoint.
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        return Objects.hash(p1.x, p1.y, p2.x, p2.y);
    }

    public int getDx() {
        return dx;
    }

    public int getDy() {
        return dy;
    }

    public Point getFirst() {
        return p1;
    }

    public Point getLast() {
        return p2;
    }

    public double getLength() {
        return length;
    }


    public double getAngle() {
        return angle;
    }

    public double getAngleDegrees() {
        return Math.toDegrees(angle);
    }

    /**
     * Проверка на угол 90`
     *
     * @return true, если линия горизонтальная или вертикальная
     */
    public boolean isOrthoLine() {
        // Rounded to whole degrees, so 0.4° counts as 0 and 179.6° as 180, in every direction.
        int angle = (int) Math.round(getAngleDegrees());
        return angle == 0 || angle == 90 || angle == -90 || angle == 180 || angle == -180;
    }

    @Override
    public String toString() {
        return String.format("Line points:(%s,%s)-(%s,%s),\tangel: %s,\tlenght: %s ", p1.x, p1.y, p2.x, p2.y, Math.toDegrees(angle), length);
    }
}
