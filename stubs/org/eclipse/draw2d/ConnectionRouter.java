// Stand-in for draw2d's ConnectionRouter: computes connection points.
package org.eclipse.draw2d;

import org.eclipse.draw2d.geometry.PointList;

public interface ConnectionRouter {

    ConnectionRouter NULL = connection -> {
        ConnectionAnchor source = connection.getSourceAnchor();
        ConnectionAnchor target = connection.getTargetAnchor();
        PointList points = new PointList(2);
        // No relative-coordinate translation, unlike draw2d's null router.
        points.addPoint(source.getLocation(target.getReferencePoint()));
        points.addPoint(target.getLocation(source.getReferencePoint()));
        connection.setPoints(points);
    };

    default void invalidate(Connection connection) {
    }

    default void remove(Connection connection) {
    }

    void route(Connection connection);
}
