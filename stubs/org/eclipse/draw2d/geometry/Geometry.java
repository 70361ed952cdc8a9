// Stand-in for draw2d's Geometry (draw2d geometry): segment tests.
package org.eclipse.draw2d.geometry;

import java.awt.geom.Line2D;

public final class Geometry {

    private Geometry() {
    }

    public static boolean polylineContainsPoint(PointList points, int x, int y, int tolerance) {
        int[] xy = points.toIntArray();
        for (int i = 0; i < xy.length; i += 2) {
            int j = Math.min(i + 2, xy.length - 2);
            if (Line2D.ptSegDistSq(xy[i], xy[i + 1], xy[j], xy[j + 1], x, y) <= (double) tolerance * tolerance) {
                return true;
            }
        }
        return false;
    }

    public static boolean linesIntersect(int ax, int ay, int bx, int by, int cx, int cy, int dx, int dy) {
        return Line2D.linesIntersect(ax, ay, bx, by, cx, cy, dx, dy);
    }
}
