// Stand-in for the host's ERDConnectionRouter: base of the pluggable link routers.
package org.jkiss.dbeaver.ui.editors.erd.router;

import java.util.LinkedHashMap;
import java.util.Map;

import org.eclipse.draw2d.AbstractRouter;
import org.eclipse.draw2d.Connection;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.PolylineConnection;
import org.eclipse.draw2d.geometry.PointList;

public abstract class ERDConnectionRouter extends AbstractRouter {

    private IFigure container;
    private final Map<Connection, PointList> connectionPoints = new LinkedHashMap<>();

    public IFigure getContainer() {
        return container;
    }

    public void setContainer(IFigure container) {
        this.container = container;
    }

    public Map<Connection, PointList> getConnectionPoints() {
        return connectionPoints;
    }

    public abstract PolylineConnection getConnectionInstance();
}
