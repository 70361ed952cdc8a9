package com.renritor.ui.editors.erd.ortho;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.draw2d.Bendpoint;
import org.eclipse.draw2d.Connection;
import org.eclipse.draw2d.FigureListener;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.LayoutListener;
import org.eclipse.draw2d.Polyline;
import org.eclipse.draw2d.PolylineConnection;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.PointList;
import org.eclipse.draw2d.geometry.Rectangle;
import org.jkiss.dbeaver.Log;
import org.jkiss.dbeaver.ui.editors.erd.router.ERDConnectionRouter;

/**
 * Routes every connection together through one OrthogonalRouter, treating the container's children
 * as obstacles. It gives each connection one child Polyline and places bridges where routes cross.
 */
public class OrthogonalPathRouting extends ERDConnectionRouter {


    private Log log = Log.getLog(OrthogonalPathRouting.class.getName());

    private static final int DISTANCE_TO_CORNER = 7;

    /** The map of connections to constraints, for faster removal. */
    private final Map<Connection, Object> constraintMap = new LinkedHashMap<Connection, Object>();

    /** The connections that have been invalidated and need reprocessing in {@link #route(Connection)}. */
    private final Set<Connection> staleConnections = new LinkedHashSet<Connection>();

    /** A listener on the Connection Router's container to catch additions and removals of non-container children. */
    private final LayoutListener listener = new LayoutTracker();

    /** Map of children to bounds, maintained for obstacle removal purposes. */
    private Map<IFigure, Rectangle> figuresToBounds = new LinkedHashMap<IFigure, Rectangle>();

    /** Map of connections to shortest paths, non null iff there are current connections to route */
    private Map<Connection, OrthoPath> connectionToPaths;
    private Map<Connection, Polyline> connectionToFigure = new LinkedHashMap<>();

    private Map<Connection, List<OrthogonalIntersection>> connection2intersections = new LinkedHashMap<>();
    private Map<Connection, PointList> connection2pointlist = new LinkedHashMap<>();

    /** The algorithm object to construct shortest paths */
    private final OrthogonalRouter algorithm = new OrthogonalRouter();

    /** The current state of the system, whether it has pending changes in need of routing */
    private boolean isDirty;

    /**
     * Set while route() and queueSomeRouting run, so revalidation they trigger does not mark
     * connections stale again.
     */
    private boolean ignoreInvalidate;

    /**
     * The Figure Listener is notified when children move, so that we can update the shortest paths. The source of the
     * event has moved from its last
     * known bounds, so its obstacle is updated to the new area.
     */
    private final FigureListener figureListener = source -> {

        // The copy keeps the stored rectangle from following the figure's later moves.
        // updateObstacle must read the old bounds before the map is overwritten below.
        Rectangle newBounds = source.getBounds().getCopy();
        algorithm.updateObstacle(figuresToBounds.get(source), newBounds);
        // Trigger routing right away instead of waiting for LayoutTracker.postLayout()
        queueSomeRouting();

        isDirty = true;

        figuresToBounds.put(source, newBounds);
    };

    /**
     * Method to add a child to this Connection Router.
     *
     * @param child The child to be added.
     */
    void addChild(IFigure child)
    {
        // Obstacles are tracked only while some connection has a path. hookAll registers every
        // child once the first path exists.
        if (connectionToPaths == null) {
            return;
        }
        // Layout constraint events can repeat for the same child, so the child is registered only
        // once.
        if (figuresToBounds.containsKey(child)) {
            return;
        }
        Rectangle bounds = child.getBounds().getCopy();
        algorithm.addObstacle(bounds);
        figuresToBounds.put(child, bounds);
        child.addFigureListener(figureListener);
        isDirty = true;
    }

    /**
     * Hook up listeners to the container and the container's children.
     */
    private void hookAll()
    {
        figuresToBounds = new LinkedHashMap<IFigure, Rectangle>();
        getContainer().getChildren().forEach(this::addChild);
        getContainer().addLayoutListener(listener);
    }

    /**
     * Unhook all listeners from the container and all of its children.
     */
    private void unhookAll()
    {
        // Each key is removed through the iterator before removeChild runs. That makes
        // removeChild's own map removal a no-op, which keeps the iteration valid.
        getContainer().removeLayoutListener(listener);
        if (figuresToBounds == null) {
            return;
        }
        Iterator<IFigure> figureItr = figuresToBounds.keySet().iterator();
        while (figureItr.hasNext()) {
            IFigure child = figureItr.next();
            figureItr.remove();
            removeChild(child);
        }
        figuresToBounds = null;
    }

    /**
     * Returns the given Connection's constraint.
     *
     * @param connection the connection
     * @return the constraint
     */
    public Object getConstraint(Connection connection)
    {
        return constraintMap.get(connection);
    }

    /**
     * Sets the amount of space that is kept between paths and between paths and obstructions.
     *
     * @param spacing
     * The spacing to set
     */
    public void setSpacing(int spacing)
    {
        algorithm.setSpacing(spacing);
    }

    /**
     * The connection has changed, and needs rerouting.
     *
     * @see org.eclipse.draw2d.ConnectionRouter#invalidate(org.eclipse.draw2d.Connection)
     */
    @Override
    public void invalidate(Connection connection)
    {
        if (ignoreInvalidate) {
            return;
        }

        staleConnections.add(connection);
        // Clears the stored points until the next route() computes new ones.
        getConnectionPoints().put(connection, new PointList());

        isDirty = true;
    }

    /**
     * Reroutes all of the invalidated connections.
     */
    private void processStaleConnections()
    {
        Iterator<Connection> iter = staleConnections.iterator();
        // The path map is created, and the container hooked, only once a stale connection exists.
        if (iter.hasNext() && connectionToPaths == null) {
            connectionToPaths = new LinkedHashMap<Connection, OrthoPath>();
            hookAll();
        }
        while (iter.hasNext()) {
            Connection conn = iter.next();
            OrthoPath path = connectionToPaths.get(conn);
            if (path == null) {
                path = new OrthoPath(conn);
                connectionToPaths.put(conn, path);
                algorithm.addPath(path);
            }
            // The constraint must be a List of Bendpoint objects. Anything else fails these casts.
            List<?> constraint = (List<?>) getConstraint(conn);
            if (constraint == null) {
                constraint = Collections.emptyList();
            }
            Point start = conn.getSourceAnchor().getReferencePoint().getCopy();
            Point end = conn.getTargetAnchor().getReferencePoint().getCopy();
            // Anchor reference points are absolute and are converted into container coordinates
            // for the algorithm.
            getContainer().translateToRelative(start);
            getContainer().translateToRelative(end);
            path.setStartPoint(start);
            path.setEndPoint(end);
            if (!constraint.isEmpty()) {
                PointList bends = new PointList(constraint.size());
                for (Object element : constraint) {
                    Bendpoint bp = (Bendpoint) element;
                    bends.addPoint(bp.getLocation());
                }
                path.setBendPoints(bends);
            } else {
                path.setBendPoints(null);
            }
            // Stays dirty if any one path reports a change.
            isDirty |= path.isDirty;
        }
        staleConnections.clear();
    }

    /**
     * Queue a connection that needs to process its routing. The super implementation of invalidate triggers
     * revalidation and then later a
     * route() call for the given connection. Here the routing of all connections is triggered automatically by
     * calling revalidate() on the first known connection.
     */
    void queueSomeRouting()
    {
        if (connectionToPaths == null || connectionToPaths.isEmpty()) {
            return;
        }
        // trigger a revalidation
        try {
            ignoreInvalidate = true;//in case the connection's figure does not validate
            // Revalidating one connection is enough, because a single route() call solves all
            // paths.
            connectionToPaths.keySet().iterator().next().revalidate();
        }
        finally {
            ignoreInvalidate = false;
        }

        return;
    }

    /**
     * Removes a connection from the list, but does not erase its bendpoints.
     *
     * @param connection The connection to remove.
     */
    public void remove(Connection connection)
    {
        staleConnections.remove(connection);
        constraintMap.remove(connection);

        connectionToFigure.remove(connection);
        // its points and crossings must not give the remaining routes bridges
        getConnectionPoints().remove(connection);
        connection2intersections.remove(connection);

        if (connectionToPaths == null) {
            return;
        }
        OrthoPath path = connectionToPaths.remove(connection);
        algorithm.removePath(path);
        isDirty = true;
        if (connectionToPaths.isEmpty()) {
            // Must run before connectionToPaths is nulled, since removeChild does nothing once the
            // map is null.
            unhookAll();
            connectionToPaths = null;
        } else {
            queueSomeRouting();
        }
    }

    /**
     * Method to remove a pre-existing child from this Connection Router.
     *
     * @param child The child to be removed.
     */
    void removeChild(IFigure child)
    {
        if (connectionToPaths == null) {
            return;
        }
        Rectangle bounds = child.getBounds().getCopy();
        algorithm.removeObstacle(bounds);
        figuresToBounds.remove(child);
        child.removeFigureListener(figureListener);
        isDirty = true;
        queueSomeRouting();
    }

    /**
     * @see org.eclipse.draw2d.ConnectionRouter#route(org.eclipse.draw2d.Connection)
     */
    @Override
    public void route(Connection currentConnection)
    {
        // The argument is not used. Any call made while dirty routes every connection. Each early
        // return below must reset ignoreInvalidate, because there is no finally block.
        if (isDirty) {

            // We need to ignore invalidate since the route() call may add figures to the connection
            ignoreInvalidate = true;

            processStaleConnections();
            isDirty = false;
            if (connectionToPaths == null) {
                ignoreInvalidate = false;
                return;
            }
            List<? extends OrthoPath> algorithmPaths = algorithm.solve();
            if (algorithmPaths.isEmpty()) {
                ignoreInvalidate = false;
                return;
            }

            for (OrthoPath path : algorithmPaths) {
                Connection connection = path.getConnection();
                connection.revalidate();

                PointList points = path.getPoints().getCopy();

                // An empty path hides the connection until a later route gives it points again.
                if (points.size() == 0) {
                    connection.setVisible(false);
                    continue;
                }
                connection.setVisible(true);

                getConnectionPoints().put(connection, points);

                // Recomputed inside the loop against the points stored so far. Connections later
                // in this list are compared using their previous points, which are empty if they
                // were invalidated.
                connection2pointlist = detectGlobalIntersections();
                connection2intersections = detectBridges(connection);

                // One polyline per connection, inserted as the first child so bridges added later
                // paint over it.
                Polyline routeLine = connectionToFigure.computeIfAbsent(connection, l -> {
                    Polyline polyline = new Polyline();
                    connection.add(polyline, 0);
                    return polyline;
                });

                routeLine.setPoints(points);

                connection.setPoints(points);

                ((OrthogonalConnection) connection).addTraceLines(path.getTraceLines());
            }
            //detect bridges

            for (OrthoPath path : algorithmPaths) {
                if (path.getConnection() instanceof OrthogonalConnection orthoConnection) {
                    // First: clear old bridges
                    orthoConnection.clearBridges();
                    // Second: set new bridges
                    orthoConnection.createBridges(findBridgesForConnection(orthoConnection));
                }
            }
            ignoreInvalidate = false;
        }
    }

    private List<OrthogonalIntersection> findBridgesForConnection(Connection connection)
    {
        List<OrthogonalIntersection> intersections = new ArrayList<>();

        Map<Connection, PointList> intersectionsConnection2pointList = getIntersectionConnection2PointList();
        Map<Connection, List<OrthogonalIntersection>> intersectionsConnection2ortho =
                getIntersectionConnection2Ortholine();

        PointList globalPointList = intersectionsConnection2pointList.get(connection);
        if (globalPointList == null) {
            return Collections.emptyList();
        }

        List<Point> listOfGlobalIntersections =
                OrthoPathUtils.toListPoint(globalPointList);

        List<OrthogonalIntersection> listOfIntersections = intersectionsConnection2ortho.get(connection);
        if (listOfIntersections == null) {
            return Collections.emptyList();
        }

        for (OrthogonalIntersection orthoIntersection : listOfIntersections) {
            // detectBridges clears the primary flag on other connections' intersections at the
            // same point. So a shared crossing keeps its bridge only on the connection processed
            // later.
            if (orthoIntersection.isPrimary()) {
                Point intersection = orthoIntersection.getPoint();

                if (!listOfGlobalIntersections.contains(intersection)) {
                    continue;
                }

                // Skip intersections that lie close to a corner point
                PointList cornerPoints = OrthoPathUtils.getCornerPoints(connection.getPoints());
                boolean isCloseToCorner = false;
                for (int i = 0; i < cornerPoints.size(); i++) {
                    RouteLine absLine = new RouteLine(cornerPoints.getPoint(i), intersection);
                    // Distance counts only when the corner and the intersection share an axis. A
                    // corner at (100,50) and a crossing at (104,50) give 4 < 7, so that crossing
                    // gets no bridge.
                    if (absLine.isOrthoLine() && (absLine.getLength() < DISTANCE_TO_CORNER)) {
                        isCloseToCorner = true;
                        break;
                    }
                }
                if (!isCloseToCorner) {
                    intersections.add(orthoIntersection);
                }
            }
        }
        return intersections;
    }


    /**
     * Clears and refills the same map and returns it. Only OrthogonalConnection keys get an entry,
     * but every connection's points count as crossing targets.
     */
    private Map<Connection, PointList> detectGlobalIntersections()
    {

        connection2pointlist.clear();

        for (Map.Entry<Connection, PointList> entry : getConnectionPoints().entrySet()) {
            if (entry.getKey() instanceof OrthogonalConnection erdConnection) {
                PointList crossPoints = new PointList();
                for (Map.Entry<Connection, PointList> targetEntry : getConnectionPoints().entrySet()) {
                    if (targetEntry.equals(entry)) {
                        continue;
                    }
                    crossPoints.addAll(OrthoPathUtils.detectIntersections(entry.getValue(), targetEntry.getValue()));
                }
                connection2pointlist.put(erdConnection, crossPoints);
            }
        }

        return connection2pointlist;

    }

    /**
     * Updates and returns the shared map. For any other connection type, the map is returned
     * unchanged.
     */
    private Map<Connection, List<OrthogonalIntersection>> detectBridges(Connection connection)
    {
        List<OrthogonalIntersection> orthoIntersections = new ArrayList<>();

        if (connection instanceof OrthogonalConnection conn) {
            PointList pointList = getConnectionPoints().get(conn);

            for (Map.Entry<Connection, PointList> targetEntry : getConnectionPoints().entrySet()) {
                if (targetEntry.getKey().equals(conn)) {
                    continue;
                }

                orthoIntersections.addAll(OrthoPathUtils.detectOrthogonalIntersections(pointList,
                        targetEntry.getValue()));
            }

            for (Map.Entry<Connection, List<OrthogonalIntersection>> e : connection2intersections.entrySet()) {
                if (e.getKey().equals(connection)) {
                    continue;
                }

                for (OrthogonalIntersection current : orthoIntersections) {
                    for (OrthogonalIntersection slave : e.getValue()) {
                        if (current.getPoint().equals(slave.getPoint())) {
                            slave.setPrimary(false);
                        }

                    }
                }
            }

            connection2intersections.put(connection, orthoIntersections);
        }

        return connection2intersections;
    }

    /**
     * Solves without updating any figure. When nothing is dirty, the result is an empty list.
     */
    public List<?> getPathsAfterRouting()
    {
        if (isDirty) {
            processStaleConnections();
            isDirty = false;
            return algorithm.solve();
        }
        return Collections.emptyList();
    }

    /**
     * Sets the constraint for a particular connection.
     *
     * @param connection
     * The connection for which the constraint is set
     * @param constraint
     * A list of Bendpoints (absolute locations) for the route of the connection
     */
    public void setConstraint(Connection connection, Object constraint)
    {
        // A new constraint takes effect at the next route().
        staleConnections.add(connection);
        constraintMap.put(connection, constraint);
        isDirty = true;
    }

    public void clearConstraint(Connection connection)
    {
        staleConnections.add(connection);
        constraintMap.remove(connection);
        isDirty = true;

    }

    public boolean hasMoreConnections() {
        return connectionToPaths != null && !connectionToPaths.isEmpty();
    }

    protected void handleCollision(PointList points, int index)
    {

    }

    public void setIgnoreInvalidate(boolean b) {
        ignoreInvalidate = b;
    }

    public boolean shouldIgnoreInvalidate() {
        return ignoreInvalidate;
    }

    public boolean isDirty() {
        return isDirty;
    }

    public boolean containsConnection(Connection conn) {
        return connectionToPaths != null && connectionToPaths.containsKey(conn);
    }

    private class LayoutTracker extends LayoutListener.Stub
    {

        @Override
        public void postLayout(IFigure container)
        {
            // With nothing stale, layout changes alone trigger no routing here.
            if (staleConnections.isEmpty()) {
                return;
            }
            // Revalidating one stale connection leads to a route() call, which processes
            // all pending / stale connections collectively.
            staleConnections.iterator().next().revalidate();
        }

        @Override
        public void remove(IFigure child)
        {
            OrthogonalPathRouting.this.removeChild(child);
        }

        /**
         * A child receiving a layout constraint is registered as an obstacle.
         */
        @Override
        public void setConstraint(IFigure child, Object constraint)
        {
            OrthogonalPathRouting.this.addChild(child);
        }
    }

    public PolylineConnection getConnectionInstance()
    {
        return new OrthogonalConnection();
    }

    public Map<Connection, PointList> getIntersectionConnection2PointList() {
        return connection2pointlist;
    }

    public Map<Connection, List<OrthogonalIntersection>> getIntersectionConnection2Ortholine() {
        return connection2intersections;
    }

    public void revalidateCache() {
        connection2intersections.clear();
    }

}
