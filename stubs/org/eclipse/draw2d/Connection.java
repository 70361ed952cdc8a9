// Stand-in for draw2d's Connection: a figure joining two anchors.
package org.eclipse.draw2d;

import org.eclipse.draw2d.geometry.PointList;

/**
 * Lacks draw2d's routing constraint getter and setter.
 */
public interface Connection extends IFigure {

    ConnectionAnchor getSourceAnchor();

    void setSourceAnchor(ConnectionAnchor anchor);

    ConnectionAnchor getTargetAnchor();

    void setTargetAnchor(ConnectionAnchor anchor);

    ConnectionRouter getConnectionRouter();

    void setConnectionRouter(ConnectionRouter router);

    PointList getPoints();

    void setPoints(PointList points);
}
