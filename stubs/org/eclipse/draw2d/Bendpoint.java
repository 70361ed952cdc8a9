// Stand-in for draw2d's Bendpoint: a point a route passes through.
package org.eclipse.draw2d;

import org.eclipse.draw2d.geometry.Point;

public interface Bendpoint {

    Point getLocation();
}
