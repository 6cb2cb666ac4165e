/*
 * Declares the coordinate-vector operations shared by fixed-dimension Euclidean points and joins
 * them with the inner-product and Riemann point contracts. Most operations come in pairs. The
 * plain form returns a new point and leaves the receiver unchanged, while the r_ form writes its
 * result into the receiver, as Point2D implements them. Components are indexed from 0 to
 * getDimension()-1, and the conversions bring mixed-type arguments to one representation.
 */
package talsanor.points;

/**
 * Methods which are common to either a Point2D or a Point3D
 */
public interface EuclideanPoint extends InnerProductPoint, RiemannPoint, Cloneable {
	public int getDimension();
	public double getComponent(int i);
	public void setComponent(int i, double value);
	public double distanceFrom(EuclideanPoint p);
	public EuclideanPoint add(EuclideanPoint p);
	public void r_add(EuclideanPoint p);
	public EuclideanPoint subtract(EuclideanPoint p);
	public void r_subtract(EuclideanPoint p);
	public double length();
	public EuclideanPoint makeLength(double d);
	public void r_makeLength(double d);
	public double dot(EuclideanPoint p);
	public EuclideanPoint normalize();
	public void r_normalize();
	public EuclideanPoint scale(double d);
	public void r_scale(double d);
	public EuclideanPoint multiply(double d);
	public void r_multiply(double d);
	public EuclideanPoint divide(double d);
	public void r_divide(double d);
	public EuclideanPoint scale(EuclideanPoint p);
	public void r_scale(EuclideanPoint p);
	public EuclideanPoint negative();
	public void r_negative();
	// Some conversion utilities
	public Point2D toPoint2D();
	public Point3D toPoint3D();
	public PointND toPointND();
}
