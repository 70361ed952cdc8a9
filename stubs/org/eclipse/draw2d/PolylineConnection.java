// Stand-in for draw2d's PolylineConnection: a Polyline routed between two anchors.
package org.eclipse.draw2d;

import org.eclipse.draw2d.geometry.Rectangle;

public class PolylineConnection extends Polyline implements Connection, AnchorListener {

    private ConnectionAnchor sourceAnchor;
    private ConnectionAnchor targetAnchor;
    private ConnectionRouter connectionRouter = ConnectionRouter.NULL;

    @Override
    public ConnectionAnchor getSourceAnchor() {
        return sourceAnchor;
    }

    @Override
    public void setSourceAnchor(ConnectionAnchor anchor) {
        hookAnchors(false);
        sourceAnchor = anchor;
        hookAnchors(true);
        revalidate();
    }

    @Override
    public ConnectionAnchor getTargetAnchor() {
        return targetAnchor;
    }

    @Override
    public void setTargetAnchor(ConnectionAnchor anchor) {
        hookAnchors(false);
        targetAnchor = anchor;
        hookAnchors(true);
        revalidate();
    }

    private void hookAnchors(boolean hook) {
        for (ConnectionAnchor anchor : new ConnectionAnchor[] {sourceAnchor, targetAnchor}) {
            if (anchor != null && getParent() != null) {
                if (hook) {
                    anchor.addAnchorListener(this);
                } else {
                    anchor.removeAnchorListener(this);
                }
            }
        }
    }

    @Override
    public void anchorMoved(ConnectionAnchor anchor) {
        revalidate();
    }

    @Override
    public void addNotify() {
        super.addNotify();
        hookAnchors(true);
    }

    @Override
    public void removeNotify() {
        hookAnchors(false);
        connectionRouter.remove(this);
        super.removeNotify();
    }

    @Override
    public ConnectionRouter getConnectionRouter() {
        return connectionRouter;
    }

    @Override
    public void setConnectionRouter(ConnectionRouter router) {
        if (router == null) {
            router = ConnectionRouter.NULL;
        }
        if (router != connectionRouter) {
            connectionRouter.remove(this);
            // Unlike draw2d's PolylineConnection, no property change is fired when the router is
            // replaced.
            connectionRouter = router;
            revalidate();
        }
    }

    @Override
    public void revalidate() {
        super.revalidate();
        connectionRouter.invalidate(this);
    }

    @Override
    protected void layout() {
        if (sourceAnchor != null && targetAnchor != null) {
            connectionRouter.route(this);
        }
        super.layout();
    }

    @Override
    protected Rectangle calculateBounds() {
        Rectangle result = super.calculateBounds();
        for (IFigure child : getChildren()) {
            Rectangle childBounds = child.getBounds();
            // Hidden children and children with empty bounds are left out of the union, whereas
            // draw2d's PolylineConnection unions the bounds of every child.
            if (child.isVisible() && !childBounds.isEmpty()) {
                result = result.isEmpty() ? childBounds.getCopy() : result.union(childBounds);
            }
        }
        return result;
    }
}
