// Stand-in for draw2d's ConnectionAnchor: where a connection attaches.
package org.eclipse.draw2d;

import org.eclipse.draw2d.geometry.Point;

public interface ConnectionAnchor {

    void addAnchorListener(AnchorListener listener);

    void removeAnchorListener(AnchorListener listener);

    Point getLocation(Point reference);

    IFigure getOwner();

    Point getReferencePoint();
}
