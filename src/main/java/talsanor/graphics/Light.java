/*
 * Abstract light source whose subclasses supply a location and the colour it gives at a point.
 */
package talsanor.graphics;

import talsanor.points.Point3D;

import java.awt.Color;

public abstract class Light {
	public abstract Point3D getLocation();

	public abstract Color colorAt(Point3D p);

	/**
	 * The vector runs from the light to p, so it points away from the light, for example light
	 * (0,5,0) and p (1,0,0) give (1,-5,0).
	 */
	public Point3D directionAt(Point3D p) {
		return (new Point3D(p)).subtract3D(getLocation());
	}
}
