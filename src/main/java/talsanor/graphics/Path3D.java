/*
 * 3D polyline that is drawn and hit-tested through the camera. Each point goes through the
 * object's transform and then camera.project. The projected path is handed to the textures, along
 * with TextureParameters built from the two endpoints and a derived third point. Width is used
 * only by intersects and not by drawing.
 */
package talsanor.graphics;

import talsanor.points.Point2D;
import talsanor.points.Point3D;

import java.awt.Graphics2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;

public class Path3D extends AtomicObject3D {
	public Path3D(Point3D[] points) {
		myPoints = points;
	}

	/**
	 * The path is not stroked here; each texture paints the projected shape in list order.
	 */
	public void drawSelf(RenderingParameters params) {
		Graphics2D g = params.getGraphics();

		GeneralPath path = projectedPath(params.getCamera());

		paintTextures(path, g, createTextureParameters(params));
	}

	/**
	 * The centre is in object space, the midpoint of the endpoints, and is not transformed.
	 */
	public Point3D getCenterPoint3D(RenderingParameters params) {
		return (myPoints[0].add3D(myPoints[myPoints.length - 1])).divide3D(2d);
	}

	public boolean intersects(RenderingParameters params, double x, double y,
			double w, double h) {
		double halfWidth = (myWidth / 2);
		double cos45halfWidth = 0.7071067811 * halfWidth;
		// widen the test area horizontally, vertically and diagonally

		Point2D[] projPts = new Point2D[myPoints.length];

		// Points are transformed and projected again on every call, so the test follows the
		// current camera.
		for (int i = 0; i < myPoints.length; i++) {
			projPts[i] = params.getCamera().project(
					getTransform().transform(myPoints[i]));
		}

		if (allLineIntersect(projPts, x - halfWidth, y, w + myWidth, h)) {
			return true;
		}
		if (allLineIntersect(projPts, x, y - halfWidth, w, h + myWidth)) {
			return true;
		}
		if (allLineIntersect(projPts, x - cos45halfWidth, y - cos45halfWidth,
				w + 2 * cos45halfWidth, h + 2 * cos45halfWidth)) {
			return true;
		}
		return false;
	}

	public boolean allLineIntersect(Point2D[] projectedPoints, double x,
			double y, double w, double h) {
		// The loop bound comes from myPoints, so projectedPoints must be at least that long.
		for (int i = 0; i < myPoints.length - 1; i++) {
			if ((new Line2D.Double(projectedPoints[i], projectedPoints[i + 1]))
					.intersects(x, y, w, h)) {
				return true;
			}
		}
		return false;
	}

	public void setPath(Point3D[] points) {
		myPoints = points;
	}

	public void setWidth(double width) {
		myWidth = width;
	}

	public double getWidth() {
		return myWidth;
	}

	private GeneralPath projectedPath(Camera camera) {
		Point3D pt = getTransform().transform(myPoints[0]);
		Point2D proj = camera.project(pt);
		GeneralPath path = new GeneralPath();
		path.moveTo((float) proj.x, (float) proj.y);
		for (int i = 1; i < myPoints.length; i++) {
			pt = getTransform().transform(myPoints[i]);
			proj = camera.project(pt);
			path.lineTo((float) proj.x, (float) proj.y);
		}
		return path;
	}

	private TextureParameters createTextureParameters(RenderingParameters params) {
		TextureParameters rv;

		rv = new TextureParameters();
		rv.copyParameters(params);

		// project the control points
		Point3D basePoint = getTransform().transform(myPoints[0]);
		Point3D topPoint = getTransform()
				.transform(myPoints[myPoints.length - 1]);
		// The third control point swaps the x and y of the end-minus-start vector and adds it back
		// to the start. For example, start (0,0,0) and end (3,1,2) give a clip point of (1,3,2),
		// which is then transformed like the others.
		Point3D clipPoint = myPoints[myPoints.length - 1]
				.subtract3D(myPoints[0]);
		double temp;
		temp = clipPoint.x;
		clipPoint.x = clipPoint.y;
		clipPoint.y = temp;
		clipPoint = clipPoint.add3D(myPoints[0]);
		clipPoint = getTransform().transform(clipPoint);

		Point2D basePointProj = params.getCamera().project(basePoint);
		Point2D topPointProj = params.getCamera().project(topPoint);
		Point2D clipPointProj = params.getCamera().project(clipPoint);

		rv.setControlPoints(basePoint, topPoint, clipPoint);
		// Base, top and clip map to texture corners (0,0), (1,0) and (0,1) in that order.
		rv.setTexurePoints(new Point2D(0d, 0d), new Point2D(1d, 0d),
				new Point2D(0d, 1d));
		rv.setProjectedPoints(new Point2D[] { basePointProj, topPointProj,
				clipPointProj });
		// All three normals point along +y whatever the path's direction.
		rv.setNormals(new Point3D(0d, 1d, 0d), new Point3D(0d, 1d, 0d),
				new Point3D(0d, 1d, 0d));
		return rv;
	}

	private Point3D[] myPoints;
	private double myWidth;
}
