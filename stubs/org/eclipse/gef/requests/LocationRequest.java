// Stand-in for GEF's LocationRequest (GEF): a request made at a point of the viewer.
package org.eclipse.gef.requests;

import org.eclipse.draw2d.geometry.Point;
import org.eclipse.gef.Request;

public class LocationRequest extends Request {

    private Point location;

    public LocationRequest(Object type) {
        super(type);
    }

    public Point getLocation() {
        return location;
    }

    public void setLocation(Point location) {
        this.location = location;
    }
}
