package com.renritor.ui.editors.erd.ortho;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Geometry;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.PointList;
import org.eclipse.draw2d.geometry.Rectangle;

public class OrthoPathUtils {
	

	/**
	 * the availably distance between shapes for ortho connections
	 */
	private static final int DISTANCE =  70;
	


	public  enum OrthoPathDirection{
		LEFT(180),
		RIGHT(0),
		UP(90),
		DOWN(-90),
		CONNECTION_TO_OURSELF(-360),
		NONE(-1)
		;
		
		private final int direction;

	
		OrthoPathDirection(int direction) {
			this.direction = direction;
		}

		public int getDirection() {
			return direction;
		}
	}
	
	/**
	 * returns the horizontal direction from the first rectangle to the second one,
	 * or NONE if they overlap by x
	 */
	public static OrthoPathDirection getDirectionByX(Rectangle srcEntitybounds, Rectangle trgEntitybounds) {		
		OrthoPathDirection direction = OrthoPathDirection.NONE;
		int deltaByX = 0;
		// Deltas are measured edge to edge. Source x 100..200 and target x 250..300 give a delta
		// of 50 and RIGHT; a target at x 150..300 gives -50 and NONE.
		if (trgEntitybounds.getTopRight().x < srcEntitybounds.getTopLeft().x
				&& trgEntitybounds.getTopRight().x < srcEntitybounds.getTopRight().x) {
			deltaByX = srcEntitybounds.getLeft().x - trgEntitybounds.getRight().x;
			direction = OrthoPathDirection.LEFT;
		} else {
			deltaByX = trgEntitybounds.getLeft().x - srcEntitybounds.getRight().x;
			direction = OrthoPathDirection.RIGHT;
		}
		if (deltaByX < 0) {
			direction = OrthoPathDirection.NONE;
		}
		return direction;
	}

	/**
	 * checks whether the direction from p1 to p2 is bottom-to-top.
	 */
	public static boolean isBottomToTop(Point p1, Point p2) {
		return p1.y > p2.y;
	}
	
	/**
	 * checks is the point array in the bottom-to-top direction.
	 * 
	 * @param points
	 */
	public static boolean isBottomToTop(PointList points) {
		return isBottomToTop(points.getFirstPoint(), points.getLastPoint());
	}
	
	/**
	 * checks whether the direction from p1 to p2 is right-to-left.
	 */
	public static boolean isRightToLeft(Point p1, Point p2) {
		return p1.x > p2.x;
	}
	
	/**
	 * returns vector intercetion by two provided vector, where each vector consists of two dots
	 * @param lineA [x1, y1, x2, y2]
	 * @param lineB [x3, y3. x4, y4]
	 * @return intersection point of the lines, or null if they are parallel
	 */
	public static Point getIntersectionPoint(RouteLine lineA, RouteLine lineB) {
		return getIntersectionPoint(lineA.getFirst(),lineA.getLast(), lineB.getFirst(), lineB.getLast());
	}
	
	/**
	 * returns vector intercetion by two provided vector, where each vector consists of two dots
	 * (the line through pointA and pointB and the line through pointC and pointD);
	 * null if the lines are parallel
	 */
	public static Point getIntersectionPoint(Point pointA, Point pointB, Point pointC, Point pointD) {
		
	    // Each line is written as a*x + b*y = c and solved with Cramer's rule. The lines are
	    // treated as infinite, so the point may lie outside both segments. For example,
	    // (0,0)-(10,0) and (5,-5)-(5,5) give a determinant of 100 and the point (5,0).
	    double a1 = pointB.y - pointA.y;
	    double b1 = pointA.x - pointB.x;
	    double c1 = a1*pointA.x + b1*pointA.y;

	    double a2 = pointD.y - pointC.y;
	    double b2 = pointC.x - pointD.x;
	    double c2 = a2*pointC.x + b2*pointC.y;

	    double determinant = a1*b2 - a2*b1;

	    // A zero determinant means the lines are parallel or coincident, so there is no single
	    // point.
	    if (determinant == 0) {
	        return null;
	    } 

	    // The cast truncates toward zero, so fractional results lose up to one pixel.
	    int x = (int) ((b2*c1 - b1*c2)/determinant);
	    int y = (int) ((a1*c2 - a2*c1)/determinant);
	    
	    return new Point(x, y);
	}
	
	/**
	 * returns whether the given rectangle intersects with the specified line segment. Note that
	 * containment of an end point is considered an intersection.
	 * @param line taget line route
	 * @param r RouteRectangle for geometric calculation
	 * @return <code>true</code> if this rectangle intersects the <code>line</code>
	 */
	public static boolean isIntersects(RouteLine line, RouteRectangle r) {
		
		if (r.isEmpty()) {
			return false;
		}
		
		// if the line segment is within bounds area
		if (r.contains(line.getFirst()) || r.contains(line.getLast())) {
			return true;
		}
		
		//a rest elements of points below describes bounds corners
		int diagonal1x1 = r.x;
		int diagonal1y1 = r.y;
		// The -1 keeps the far corners on the last pixel inside the bounds.
		int diagonal1x2 = r.x + r.width - 1;
		int diagonal1y2 = r.y + r.height - 1;
		
		int diagonal2x1 = r.x + r.width - 1;
		int diagonal2y1 = r.y;
		int diagonal2x2 = r.x;
		int diagonal2y2 = r.y + r.height - 1;
				
		if (Geometry.linesIntersect(diagonal1x1, diagonal1y1, diagonal1x2, diagonal1y2, line.getFirst().x, line.getFirst().y, line.getLast().x, line.getLast().y)) {
			return true;
		}
		
		if (Geometry.linesIntersect(diagonal2x1, diagonal2y1, diagonal2x2, diagonal2y2, line.getFirst().x, line.getFirst().y, line.getLast().x, line.getLast().y)) {
			return true;
		}

		return false;
	}
	
	
	/**
	 * inserts an intermediate point between each pair of points, shifted according to the direction angle,
	 * and aligns the result along the x or y axis
	 * @param points source points
	 * @param direction angle in degrees
	 * @return orthogonal route points
	 */
	public static PointList calcOrthoRoutePoints(PointList points, int direction) {
		
		boolean fromBottomToTop = isBottomToTop(points);
		// True when the first point lies to the right of the last. fromBottomToTop is true when
		// the first point has the larger y.
		boolean fromRightToLeft = isRightToLeft(points.getFirstPoint(), points.getLastPoint());
		
		// With n points the result has 2n-1 slots: the originals at even indices and one inserted
		// point at each odd index.
		Point[] retval = new Point[2 * points.size() -1];
	
		for (int i = 0; i < points.size(); i++) {
			retval[2 * i] = points.getPoint(i);
		}
		
		for (int i = 0; i < points.size() - 1; i++) {
			Point pointCurrent = points.getPoint(i);
			Point nextPoint = points.getPoint(i + 1);
			int dx = Math.abs(pointCurrent.x - nextPoint.x);
			int dy = Math.abs(pointCurrent.y - nextPoint.y);

            //build the matrix for each angle
			if (pointCurrent.x == nextPoint.x || pointCurrent.y == nextPoint.y) {
                // If the pair already shares an axis, the inserted point duplicates the current
                // point and adds no bend.
                retval[2 * i + 1] =  new Point(pointCurrent.x, pointCurrent.y);
            } else {
            	if (fromBottomToTop) {
            		if (fromRightToLeft) {
//					 |
//	                target
//			      
//					source
					 
					int dxTransformed = (int) (Math.sin(Math.toRadians(direction)) * dx);
					// The casts truncate, so near-zero trigonometric results such as sin(180°)
					// become exactly 0 instead of a one-pixel drift.
					int dyTransformed = (int) (Math.cos(Math.toRadians(direction)) * dy);

					retval[2 * i + 1] = new Point(pointCurrent.x + dxTransformed, pointCurrent.y + dyTransformed);

            		} else {
//					target  ---   source
//					      _|
					int dxTransformed = (int) (Math.cos(Math.toRadians(direction)) * dx);
					int dyTransformed = (int) (Math.sin(Math.toRadians(direction)) * dy);
					
					retval[2 * i + 1] = new Point(pointCurrent.x + dxTransformed, pointCurrent.y + dyTransformed);
            			
				
            		}
				} else {
//					|------target
//					|
//					source
					int dxTransformed = (int) (Math.cos(Math.toRadians(direction)) * dx);
					// Example with direction 0, from (0,100) to (100,0): dx = dy = 100 and cos =
					// 1, sin = 0, so the inserted point is (100,100), giving an L-shaped route.
					int dyTransformed = (int) (Math.sin(Math.toRadians(direction)) * dy);
					
					retval[2 * i + 1] = new Point(pointCurrent.x + dxTransformed, pointCurrent.y + dyTransformed);
				}
            }
		}
		
		// align the points by x or y axis
		PointList arrayToPointList = arrayToPointList(retval);
		PointList alignedPointList = new PointList();

		// Second pass: any step that is still diagonal is replaced by (previous.x, next.y), so
		// consecutive points share an axis. The start has no previous point: it stays, followed
		// by (start.x, next.y).
		for (int i = 0; i < arrayToPointList.size() - 1; i++) {
			Point pointCurrent = arrayToPointList.getPoint(i);
			Point nextPoint = arrayToPointList.getPoint(i + 1);
			
			if (pointCurrent.x == nextPoint.x || pointCurrent.y == nextPoint.y) {
				alignedPointList.addPoint(pointCurrent);
			} else if (i == 0) {
				alignedPointList.addPoint(pointCurrent);
				alignedPointList.addPoint(new Point(pointCurrent.x, nextPoint.y));
			} else {
				Point beforePoint = arrayToPointList.getPoint(i -1);
				alignedPointList.addPoint(new Point(beforePoint.x, nextPoint.y));
			}
		}
		// The loop stops one short, so the final point is added here unchanged.
		alignedPointList.addPoint(arrayToPointList.getLastPoint());
		
		return alignedPointList;
	}
	
    private static PointList arrayToPointList(Point[] array) {
        PointList list = new PointList();
        
        for (Point p : array) {
            list.addPoint(p);
        }
        return list;
    }
	
	
	/**
	 * returns a list collected elbow points 
	 * @param points
	 * @return
	 */
	public static PointList getCornerPoints(PointList points) {
		
		PointList corners = new PointList();
		
		// The first and last points are never reported. A middle point counts only when one
		// neighbour shares its x and the other its y, so collinear and diagonal joints are
		// skipped.
		for (int i = 1; i < points.size(); i++) {
			
			Point pointBefore = points.getPoint(i-1);
			Point pointCurrent = points.getPoint(i);
			
			if ((i + 1) < points.size()) {
				Point pointNext = points.getPoint(i+1);
				
				if ((pointCurrent.x == pointBefore.x && pointCurrent.x == pointNext.x)||(pointCurrent.y == pointBefore.y && pointCurrent.y == pointNext.y)) {
					// collience found, skip
					continue;							
				} else 
					if ((pointCurrent.x == pointBefore.x && pointCurrent.y == pointNext.y)|| (pointCurrent.y == pointBefore.y && pointCurrent.x == pointNext.x)) {
					corners.addPoint(pointCurrent);
				} 
			}
		}
		
		return corners;
	}
	
	/**
	 * detects intersection between target lines 
	 * @param pointListA
	 * @param pointListB
	 */
	public static List<OrthogonalIntersection> detectOrthogonalIntersections(PointList pointListA, PointList pointListB) {
		List<OrthogonalIntersection> intersection = new ArrayList<OrthogonalIntersection>();
		
		for (int j = 1; j < pointListA.size() ; j++) {

			Point pointA = pointListA.getPoint(j);
			Point pointB = pointListA.getPoint(j-1);

			
			for (int k = 1 ; k < pointListB.size(); k++) {
				
				Point pointC = pointListB.getPoint(k);
				Point pointD = pointListB.getPoint(k-1);
				
				// Pairs lying on a common horizontal or vertical line are skipped, so overlapping
				// collinear runs are never reported as crossings.
				if (pointA.x == pointB.x && pointA.x == pointC.x || pointA.x == pointB.x && pointA.x == pointD.x || pointA.y == pointB.y && pointA.y == pointC.y || pointA.y == pointB.y && pointA.y == pointD.y) {
					// collinear
					continue;
				}
				
				if (pointC.x == pointD.x && pointC.x == pointA.x || pointC.y == pointD.y && pointC.y == pointA.y || pointC.x == pointD.x && pointC.x == pointB.x || pointC.y == pointD.y && pointC.y == pointB.y) {
					// collinear
					continue;
				}
				
				RouteLine lineA = new RouteLine(pointA, pointB);
				RouteLine lineB = new RouteLine(pointC, pointD);
				
				Point intersectionPoint = getIntersectionPoint(lineA, lineB);
				
				// The infinite-line intersection is kept only if it lies on both segments, within
				// a tolerance of 1 pixel.
				if (intersectionPoint != null 
						&& Geometry.polylineContainsPoint(toPointList(lineA), intersectionPoint.x, intersectionPoint.y, 1)
						&& Geometry.polylineContainsPoint(toPointList(lineB), intersectionPoint.x, intersectionPoint.y, 1)) {
					// The reported line is a new RouteLine built from the segment of pointListA,
					// not an element of either input.
					intersection.add(new OrthogonalIntersection(lineA, intersectionPoint));
				}
				}
			}
		
		return intersection;
	}
	
	/**
	 * detects intersection between target lines 
	 * @param pointListA
	 * @param pointListB
	 */
	public static Map<RouteLine, List<Point>> detectLineIntersections(PointList pointListA, PointList pointListB) {
		
		Map<RouteLine, List<Point>> line2intersection = new HashMap<RouteLine, List<Point>>();
		
		Set<Point> setOfPoints = new HashSet<>();
		
		for (int j = 1; j < pointListA.size() ; j++) {

			Point pointA = pointListA.getPoint(j);
			Point pointB = pointListA.getPoint(j-1);

			
			for (int k = 1 ; k < pointListB.size(); k++) {
				
				Point pointC = pointListB.getPoint(k);
				Point pointD = pointListB.getPoint(k-1);
				
				if (pointA.x == pointB.x && pointA.x == pointC.x || pointA.x == pointB.x && pointA.x == pointD.x || pointA.y == pointB.y && pointA.y == pointC.y || pointA.y == pointB.y && pointA.y == pointD.y) {
					// collinear
					continue;
				}
				
				if (pointC.x == pointD.x && pointC.x == pointA.x || pointC.y == pointD.y && pointC.y == pointA.y || pointC.x == pointD.x && pointC.x == pointB.x || pointC.y == pointD.y && pointC.y == pointB.y) {
					// collinear
					continue;
				}
				
				RouteLine lineA = new RouteLine(pointA, pointB);
				RouteLine lineB = new RouteLine(pointC, pointD);
				
				Point intersectionPoint = getIntersectionPoint(lineA, lineB);
				
				if (intersectionPoint != null 
						&& Geometry.polylineContainsPoint(toPointList(lineA), intersectionPoint.x, intersectionPoint.y, 1)
						&& Geometry.polylineContainsPoint(toPointList(lineB), intersectionPoint.x, intersectionPoint.y, 1)) {
					setOfPoints.add(intersectionPoint);
					// Keys are new RouteLine objects, so several crossings are grouped under one
					// key only as far as RouteLine equality allows.
					line2intersection.computeIfAbsent(lineA, l -> new ArrayList<>()).add(intersectionPoint);
				}
			}
		}
		
		// collected intersection points, currently unused
		PointList list = new PointList();
		if (!setOfPoints.isEmpty()) {
			for (Point p : setOfPoints) {
				list.addPoint(p);
			}
		}
		
		return line2intersection;
	}
	
	/**
	 * detects intersection between the line and the target lines 
	 * @param line
	 * @param points
	 */
	public static PointList detectIntersections(RouteLine line, PointList points) {
		return detectIntersections(toPointList(line), points);
	}
	
	/**
	 * detects intersection between target lines 
	 * @param pointListA
	 * @param pointListB
	 */
	public static PointList detectIntersections(PointList pointListA, PointList pointListB) {
		
		PointList list = new PointList();
		
		Set<Point> setOfPoints = new HashSet<>();
		
		for (int j = 1; j < pointListA.size() ; j++) {

			Point pointA = pointListA.getPoint(j);
			Point pointB = pointListA.getPoint(j-1);

			
			for (int k = 1 ; k < pointListB.size(); k++) {
				
				Point pointC = pointListB.getPoint(k);
				Point pointD = pointListB.getPoint(k-1);
				
				if (pointA.x == pointB.x && pointA.x == pointC.x || pointA.x == pointB.x && pointA.x == pointD.x || pointA.y == pointB.y && pointA.y == pointC.y || pointA.y == pointB.y && pointA.y == pointD.y) {
					// collinear
					continue;
				}
				
				if (pointC.x == pointD.x && pointC.x == pointA.x || pointC.y == pointD.y && pointC.y == pointA.y || pointC.x == pointD.x && pointC.x == pointB.x || pointC.y == pointD.y && pointC.y == pointB.y) {
					// collinear
					continue;
				}
				
				RouteLine lineA = new RouteLine(pointA, pointB);
				RouteLine lineB = new RouteLine(pointC, pointD);
				
				Point intersectionPoint = getIntersectionPoint(lineA, lineB);
				
				if (intersectionPoint != null 
						&& Geometry.polylineContainsPoint(toPointList(lineA), intersectionPoint.x, intersectionPoint.y, 1)
						&& Geometry.polylineContainsPoint(toPointList(lineB), intersectionPoint.x, intersectionPoint.y, 1)) {
					// The set merges crossings found at the same coordinates, so the result order
					// follows set iteration, not path order.
					setOfPoints.add(intersectionPoint);
				}
			}
		}
		
		if (!setOfPoints.isEmpty()) {
			for (Point p : setOfPoints) {
				list.addPoint(p);
			}
		}
		
		return list;
	}
	
	public static List<RouteLine> toRouteLines(PointList points) {
		
		// n points give n-1 segments; fewer than two points give an empty list.
		List<RouteLine> lines = new LinkedList<RouteLine>();
		for (int j = 1; j < points.size(); j++) {
			Point pointA = points.getPoint(j-1);
			Point pointB = points.getPoint(j);
			lines.add(new RouteLine(pointA, pointB));
		}
		
		return lines;
	}
	
	public static PointList toPointList(List<RouteLine> lines) {
		// Shared endpoints are added twice, so n lines give 2n points; this is not the inverse of
		// toRouteLines.
		PointList points = new PointList();
		
		for (RouteLine line : lines) {
			points.addPoint(line.getFirst());
			points.addPoint(line.getLast());
		}
		return points;
	}
	
	public static boolean polylineContainsPoint(RouteLine line, Point cornerPoint) {
		// Only horizontal lines qualify, and the point must lie strictly between the endpoints.
		// Endpoints and vertical lines yield false.
		if (line.getFirst().y == cornerPoint.y && line.getLast().y == cornerPoint.y) {
			if ((line.getFirst().x > cornerPoint.x && cornerPoint.x > line.getLast().x) || (line.getLast().x > cornerPoint.x && cornerPoint.x > line.getFirst().x))
				return true;
		}
		return false;
	}
	

	 /** Checks if two line segments intersect. Only segments whose start and end y coordinates
	 differ by less than 5 are considered.

	 @param ax The x coordinate of the beginning of the first line.
	 @param ay The y coordinate of the beginning of the first line.
	 @param bx The x coordinate of the end of the first line.
	 @param by The y coordinate of the end of the first line.
	 @param cx The x coordinate of the beginning of the second line.
	 @param cy The y coordinate of the beginning of the second line.
	 @param dx The x coordinate of the end of the second line.
	 @param dy The y coordinate of the end of the second line.
	 @return the first line if the lines intersect, otherwise null.
	 */
	public static RouteLine linesIntersect(int ax, int ay, int bx, int by,
										   int cx, int cy, int dx, int dy) {
		
		// Pre-filter: both start y values and both end y values must differ by less than 5, so
		// only segments running at nearly the same height are tested.
		if (Math.abs(ay -cy) < 5 && Math.abs(by - dy) < 5) {
			
            if (ax == bx && ay == by || cx == dx && cy == dy) {
            	return null; //  line cannot intersect with nothing
            }

            double alphaNumerator = (cy - dy) * (ax - cx) + (dx - cx) * (ay - cy);
            double commonDenominator = (by - ay) * (cx - dx) - (bx - ax) * (cy - dy);

            // Parametric test: the crossing lies within a segment only when its numerator falls
            // between 0 and the denominator, whatever the denominator's sign.
            if (commonDenominator > 0) {
                if (alphaNumerator < 0 || alphaNumerator > commonDenominator) {
                    return null;
                }
            } else if (commonDenominator < 0) {
                if (alphaNumerator > 0 || alphaNumerator < commonDenominator) {
                    return null;
                }
            }

            double betaNumerator = (ax - bx) * (cy - ay) + (ax - cx) * (ay - by);

            if (commonDenominator > 0) {
                if (betaNumerator < 0 || betaNumerator > commonDenominator) {
                    return null;
                }
            } else if (commonDenominator < 0) {
                if (betaNumerator > 0 || betaNumerator < commonDenominator) {
                    return null;
                }
            }

            // parallel lines: they intersect only if collinear and overlapping

            if (commonDenominator == 0) {
                // without this check colinear but non-intersecting line segments
                // (e.g., (0,0,2,0) and (3,0,4,0)) would be detected as intersecting.
                double y3LessY1 =  cy - ay;
                double collinearityTestForP3 = ax * (by - cy) + bx * y3LessY1 + cx * (
                        ay - by);

                // If p3 is collinear with p1 and p2 then p4 will also be collinear,
                // since p1-p2 is parallel with p3-p4
                if (collinearityTestForP3 == 0) {
                    if (((ax >= cx && ax <= dx) || (ax <= cx && ax >= dx) || (
                            bx >= cx && bx <= dx) || (bx <= cx && bx >= dx)
                                || (cx >= ax && cx <= bx) || (cx <= ax && cx >= bx))
                                && ((ay >= cy && ay <= dy) || (ay <= cy && ay >= dy) || (
                            by >= cy && by <= dy) || (by <= cy && by >= dy)
                                    || (cy >= ay && cy <= by) || (cy <= ay && cy >= by))) {
                        return new RouteLine(new Point(ax,ay), new Point(bx, by));
                    }
                }
                return null;
            }
            
            // Returns a new copy of the first segment, not one of the inputs.
            return new RouteLine(new Point(ax,ay), new Point(bx, by));
        }
        return null;
    }

	public static PointList toPointList(RouteLine line) {
		PointList points = new PointList();
		points.addPoint(line.getFirst());
		points.addPoint(line.getLast());
		return points;
	}

	public static PointList toPointList(Collection<Point> collection) {
		PointList pointlist = new PointList();
		Iterator<Point> iterator = collection.iterator();
		while (iterator.hasNext()) {
			pointlist.addPoint(iterator.next());
		}
		return pointlist;
	}

	public static List<Point> toListPoint(PointList list) {
		List<Point> listOfPoints = new ArrayList<>();
		for (int j = 0; j < list.size(); j++ ) {
			Point p = list.getPoint(j);
			listOfPoints.add(p);
		}
		return listOfPoints;
	}

	/**
	 * checks whether the horizontal gap between rectangles s and t exceeds DISTANCE
	 * @param s
	 * @param t
	 */
	public static boolean isEnoughDistance(Rectangle s, Rectangle t) {
		
		int distX  = 0;
		// The gap is measured from whichever rectangle lies left. Overlapping rectangles give a
		// negative gap and false.
		if (s.getTopRight().x < t.getTopLeft().x
				&& s.getTopRight().x < t.getTopRight().x) {
			distX = t.getLeft().x - s.getRight().x;
		} else {
			distX = s.getLeft().x - t.getRight().x;
		}
		
		// The test is strict: s at x 0..100 and t at x 170..250 have a gap of exactly 70 and fail;
		// a gap of 71 passes.
		return distX > DISTANCE;
	}
	
	public static OrthoPathDirection getDirectionByY(IFigure src, IFigure trg) {
		// Bounds of the parent figures are compared, so both figures need a parent.
		Rectangle srcEntitybounds = src.getParent().getBounds();
		Rectangle trgEntitybounds = trg.getParent().getBounds();
		// UP only when the source top lies more than the target's height below the target top.
		// With target y 0 and height 50, a source at y 60 is UP, while one at y 50 is NONE.
		if (srcEntitybounds.y > trgEntitybounds.y && srcEntitybounds.y - trgEntitybounds.y > trgEntitybounds.height) {
			return OrthoPathDirection.UP;
		} else if (trgEntitybounds.y > srcEntitybounds.y && trgEntitybounds.y - srcEntitybounds.y > srcEntitybounds.height) {
			return OrthoPathDirection.DOWN;
		} 
		
		return OrthoPathDirection.NONE;
	}
	
	
	
}
