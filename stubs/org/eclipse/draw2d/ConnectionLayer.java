// Stand-in for draw2d's ConnectionLayer: connections sharing one router.
package org.eclipse.draw2d;

/**
 * Extends plain Layer; draw2d's ConnectionLayer extends FreeformLayer.
 */
public class ConnectionLayer extends Layer {

    private ConnectionRouter connectionRouter;

    @Override
    public void add(IFigure figure, Object constraint, int index) {
        super.add(figure, constraint, index);
        if (figure instanceof Connection connection && connectionRouter != null) {
            connection.setConnectionRouter(connectionRouter);
        }
    }

    @Override
    public void remove(IFigure figure) {
        if (figure instanceof Connection connection) {
            connection.setConnectionRouter(null);
        }
        super.remove(figure);
    }

    public void setConnectionRouter(ConnectionRouter router) {
        this.connectionRouter = router;
        for (IFigure child : getChildren()) {
            if (child instanceof Connection connection) {
                connection.setConnectionRouter(router);
            }
        }
    }
}
