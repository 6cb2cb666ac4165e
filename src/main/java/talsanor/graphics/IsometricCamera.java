/*
 * Orthographic camera that maps a 3D point to 2D by taking its offset from the camera location and
 * dotting it with two screen axes, then multiplying by a uniform scale. The axes are rebuilt by
 * recalc from the up vector and the direction toward the look-at point, so any change to location,
 * look-at or up must be followed by recalc. Projection never divides by depth, so distance does
 * not shrink objects.
 */
package talsanor.graphics;

import talsanor.points.Point2D;
import talsanor.points.Point3D;

import java.awt.geom.Rectangle2D;

public class IsometricCamera extends Camera {
	public IsometricCamera(Point3D location, Point3D lookAt) {
		myLocation = location;
		myLookAt = lookAt;
		myScale = 1.0;
		recalc();
	}

	public void setUpVector(Point3D upVec) {
		up = upVec;
		recalc();
	}

	public Point2D project(Point3D life) {
		Point3D lifeRel = life.subtract3D(myLocation);
		return new Point2D(myScale * lifeRel.dot(myUVector), myScale
				* lifeRel.dot(myVVector));
	}

	public void setLocation(Point3D location) {
		myLocation = location;
		recalc();
	}

	public Point3D getLocation() {
		return myLocation;
	}

	/**
	 * The location is ignored because a parallel projection has the same scale at every depth.
	 */
	public double getScalingFactor(Point3D location) {
		return myScale;
	}

	/**
	 * No recalc is needed here, since scale is applied only inside project and not to the axes.
	 */
	public void setScale(double scale) {
		myScale = scale;
	}

	public void setViewed(Area3D area) {
		setViewed(area, 0);
	}

	/**
	 * MARGIN is the fraction of the view left empty and must be below 1. For example, a projected
	 * width of 1.8 with MARGIN 0.1 becomes 2.0, and the scale becomes 2*scale/2.0, so the larger
	 * extent fills a span of 2 units.
	 */
	public void setViewed(Area3D area, double MARGIN) {
		myLookAt = area.getCenter();
		// The axes must already face the new centre before the area is projected to measure its
		// extent.
		recalc();
		Rectangle2D localArea = Graphics_utils.projectArea3D(area, this);

		double w = (localArea.getMaxX() - localArea.getMinX());
		double h = (localArea.getMaxY() - localArea.getMinY());

		w /= (1 - MARGIN);
		h /= (1 - MARGIN);

		if (w > h) {
			setScale(2 * myScale / w);
		} else {
			setScale(2 * myScale / h);
		}
		recalc();
	}

	/**
	 * U is up × forward, normalized and divided by view. V is forward × U, aligned with up so it
	 * does not flip, normalized and divided by view.
	 */
	private void recalc() {
		Point3D f = myLookAt.subtract3D(myLocation);
		myUVector = up.cross(f).normalize3D().divide3D(view);
		myVVector = f.cross(myUVector).align(up).normalize3D().divide3D(view);
	}

	private double view = 1.0;
	private Point3D up = new Point3D(0, 1, 0);
	private Point3D myUVector;
	private Point3D myVVector;
	private double myScale;
	private Point3D myLocation;
	private Point3D myLookAt;
}
