/*
 * Holds one orthogonal route between a start and an end RoutePoint, optionally tied to a draw2d
 * connection, along with its bendpoints and the computed point list. Changing the start, end or
 * bendpoints sets isDirty. resetPartial clears the points and any sub-path and marks the path
 * clean. reconnectSubPaths folds a chain of sub-paths into this path's points.
 */
package com.renritor.ui.editors.erd.ortho;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.draw2d.Connection;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.PointList;

public class OrthoPath {

    public Connection connection;
	public boolean isDirty = true;

    PointList bendpoints;
    PointList points = new PointList();

    private RoutePoint start;
    private RoutePoint end;
    
    private OrthoPath subPath;
    private List<RouteLine> traceLines;
    
    public OrthoPath() {
    	
	}
    
    public OrthoPath(Connection data) {
		this();
		this.connection = data;
    }
    
    public OrthoPath(Point start, Point end) {
    	this(new RoutePoint(start, null), new RoutePoint(end, null));
    }

    OrthoPath(RoutePoint start, RoutePoint end) {
    	this();
    	this.start = start;
        this.end = end;
    }

    void fullReset() {
        resetPartial();
    }
    
    public PointList getBendPoints() {
        return bendpoints;
    }

    public void setBendPoints(PointList bendPoints) {
        this.bendpoints = bendPoints;
        this.isDirty = true;
    }

    public Point getEndPoint() {
        return end;
    }

    public void setEndPoint(Point end) {
    	// An equal position returns early and leaves isDirty unchanged; RoutePoint is compared as
    	// a Point.
    	if (end.equals(this.end)) {
    		return;
    	}
        this.end = new RoutePoint(end, null);
        this.isDirty = true;
    }

    public PointList getPoints() {
        return points;
    }
    
    /**
     * Copies into the existing list, so a reference obtained from getPoints keeps seeing the
     * current route.
     */
    public void setPoints(PointList resultPointList) {
    	points.removeAllPoints();
    	points.addAll(resultPointList);
    }

    public Point getStartPoint() {
        return start;
    }

    public void setStartPoint(Point start) {
    	if (start.equals(this.start)) {
    		return;
    	}
        this.start = new RoutePoint (start, null);
        this.isDirty = true;
    }
    
    void reconnectSubPaths() {
    	if (subPath != null) {
    		// Recursing first means the sub-path already holds its whole tail; both removePoint
    		// calls need non-empty lists.
    		subPath.reconnectSubPaths();
    		subPath.points.removePoint(0);
    		points.removePoint(points.size() - 1);
    		points.addAll(subPath.points);
    		
    		// This path now ends where the last sub-path in the chain ended.
    		end = subPath.end;
    		subPath = null;
    	}
    }

    void resetPartial() {
        subPath = null;
        this.isDirty = false;
        points.removeAllPoints();
    }
    
    public RoutePoint getStart() {
		return start;
	}
    
    public RoutePoint getEnd() {
		return end;
	}
    
    public Connection getConnection() {
		return connection;
	}

	public void addTraceLine(RouteLine traceLine) {
		// Created on the first add, so getTraceLines returns null until then; removeTraceLines
		// empties the list but keeps it.
		if (traceLines == null) {
			traceLines = new ArrayList<>();
		}
		traceLines.add(traceLine);
	}

	public List<RouteLine> getTraceLines() {
		return traceLines;
	}

	public void removeTraceLines() {
		if (traceLines != null) {
			traceLines.clear();
		}
	}

}
