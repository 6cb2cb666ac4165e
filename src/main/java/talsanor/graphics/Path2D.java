/*
 * 2D polyline that is stroked on screen and hit-tested against a rectangle. Drawing builds a
 * GeneralPath from the stored points and strokes it with the set width and paint. Hit-testing
 * widens the test rectangle by half the stroke width instead of testing the stroke outline. The
 * centre is the midpoint of the first and last points.
 */
package talsanor.graphics;

import talsanor.points.Point2D;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Stroke;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;

public class Path2D extends AtomicObject2D {
	public Path2D(Point2D[] points) {
		myPoints = points;
	}

	public Path2D(Point2D[] points, Paint paint) {
		myPoints = points;
		myPaint = paint;
	}

	/**
	 * Paint and stroke are saved and restored so later drawing on the same Graphics2D is
	 * unchanged. A null paint keeps whatever paint the graphics already has.
	 */
	public void drawSelf(RenderingParameters params) {
		Graphics2D g = params.getGraphics();
		Paint oldPaint = g.getPaint();
		Stroke oldStroke = g.getStroke();
		if (myPaint != null)
			g.setPaint(myPaint);
		g.setStroke(new BasicStroke((float) myWidth, BasicStroke.CAP_ROUND,
				BasicStroke.JOIN_MITER));
		g.draw(makePath());
		g.setStroke(oldStroke);
		g.setPaint(oldPaint);
	}

	/**
	 * Three widened rectangles approximate a thick line. For example, width 4 grows the rectangle
	 * by 2 on each side horizontally, by 2 vertically, and by about 1.41 diagonally.
	 */
	public boolean intersects(RenderingParameters params, double x, double y,
			double w, double h) {
		double halfWidth = (myWidth / 2);
		double cos45halfWidth = 0.7071067811 * halfWidth;
		// widen the test area horizontally, vertically and diagonally
		if (allLineIntersect(x - halfWidth, y, w + myWidth, h)) {
			return true;
		}
		if (allLineIntersect(x, y - halfWidth, w, h + myWidth)) {
			return true;
		}
		if (allLineIntersect(x - cos45halfWidth, y - cos45halfWidth, w + 2
				* cos45halfWidth, h + 2 * cos45halfWidth)) {
			return true;
		}
		return false;
	}

	/**
	 * Fewer than two points give no segments, so the result is false.
	 */
	public boolean allLineIntersect(double x, double y, double w, double h) {
		for (int i = 0; i < myPoints.length - 1; i++) {
			if ((new Line2D.Double(myPoints[i], myPoints[i + 1])).intersects(x,
					y, w, h)) {
				return true;
			}
		}
		return false;
	}

	public void setPath(Point2D[] points) {
		myPoints = points;
	}

	public Point2D[] getPath() {
		return myPoints;
	}

	/**
	 * At least one point is needed, because the first point starts the path.
	 */
	private GeneralPath makePath() {
		Point2D pt = myPoints[0];
		GeneralPath path = new GeneralPath();
		path.moveTo((float) pt.x, (float) pt.y);
		for (int i = 1; i < myPoints.length; i++) {
			pt = myPoints[i];
			path.lineTo((float) pt.x, (float) pt.y);
		}
		return path;
	}

	public void setPaint(Paint paint) {
		myPaint = paint;
	}

	public Paint getPaint() {
		return myPaint;
	}

	public void setWidth(double width) {
		myWidth = width;
	}

	public double getWidth() {
		return myWidth;
	}

	/**
	 * Only the endpoints count, so (0,0),(10,10),(4,0) gives (2,0).
	 */
	public Point2D getCenterPoint2D(RenderingParameters params) {
		return (myPoints[0].add2D(myPoints[myPoints.length - 1])).divide2D(2d);
	}

	private Point2D[] myPoints;
	private Paint myPaint = Color.BLACK;
	private double myWidth = 0;
}
