/*
 * Three-dimensional Euclidean vector, the twin of Point2D, whose public x, y and z fields hold the
 * state. It implements every point contract in this package with ordinary vector arithmetic.
 * Plain methods return new Point3D objects, r_ methods mutate this point, and the 3D-suffixed and
 * (a,b,c) overloads skip the interface types. It adds the cross product, a sign alignment and a
 * rotation about an axis through the origin. As a Riemann point it is its own tangent space, group
 * composition is addition, and distances are plain Euclidean ones.
 */
package talsanor.points;

public class Point3D implements EuclideanPoint {

	public double x;
	public double y;
	public double z;

	public Point3D(Point3D p) {this(p.x,p.y,p.z);}
	public Point3D(double a, double b, double c) {
		this.x=a;
		this.y=b;
		this.z=c;
	}

	//################################
	//##  interface EuclideanPoint ###
	//################################

	public Object clone() {
		// Returns a fresh Point3D through toPoint3D rather than through Object.clone.
		return this.toPoint3D();
	}

	public int getDimension() {
		return 3;
	}

	public double getComponent(int n) {
		// Only indices 0 (x), 1 (y) and 2 (z) exist; any other index throws a RuntimeException.
		switch(n) {
			case 0:
				return x;
			case 1:
				return y;
			case 2:
				return z;
			default:
				throw new RuntimeException("Invalid Point3D component: "+n);
		}
	}

	public void setComponent(int n, double val) {
		switch(n) {
			case 0:
				this.x=val;
				break;
			case 1:
				this.y=val;
				break;
			case 2:
				this.z=val;
				break;
			default:
				throw new RuntimeException("Invalid Point3D component: "+n);
		}
	}


	public double distanceFrom(EuclideanPoint q) {
		return metricDistance(q);
	}

	public EuclideanPoint add(EuclideanPoint p) {
		// As in Point2D, p is converted with toPoint3D, so p's own conversion decides how other
		// dimensions are handled.
		return add3D(p.toPoint3D());
	}
	public Point3D add3D(Point3D p) {
		return new Point3D(x+p.x, y+p.y, z+p.z);
	}
	public Point3D add(double a, double b, double c) {
		return new Point3D(x+a, y+b, z+c);
	}

	public void r_add(EuclideanPoint p) {
		checkDimension(p);
		x+=p.getComponent(0);
		y+=p.getComponent(1);
		z+=p.getComponent(2);
	}

	public EuclideanPoint subtract(EuclideanPoint p) {
		return subtract3D(p.toPoint3D());
	}
	public Point3D subtract3D(Point3D p) {
		return new Point3D(x-p.x, y-p.y, z-p.z);
	}

	public void r_subtract(EuclideanPoint p) {
		checkDimension(p);
		x-=p.getComponent(0);
		y-=p.getComponent(1);
		z-=p.getComponent(2);
	}

	public double length() {
		return vectorNorm();
	}

	public EuclideanPoint makeLength(double d) {
		// Scales by d divided by the current length; a zero vector yields NaN components.
		return multiply3D(d/length());
	}
	public void r_makeLength(double d) {
		r_scale(d/length());
	}
	public double dot(EuclideanPoint p) {
		checkDimension(p);
		return x*p.getComponent(0) + y*p.getComponent(1) + z*p.getComponent(2);
	}
	public EuclideanPoint normalize() {
		return makeLength(1);
	}
	public Point3D normalize3D() {
		return multiply3D(1/length());
	}
	public void r_normalize() {
		r_makeLength(1);
	}

	public EuclideanPoint scale(double d) {
		return multiply3D(d);
	}
	public void r_scale(double d) {
		x*=d;
		y*=d;
		z*=d;
	}

	public EuclideanPoint multiply(double d) {
		return multiply3D(d);
	}
	public Point3D multiply3D(double d) {
		return new Point3D(x*d, y*d, z*d);
	}
	public void r_multiply(double d) {
		r_scale(d);
	}

	public EuclideanPoint divide(double d) {
		// Scales by the reciprocal, so d=0 gives infinite or NaN components rather than an
		// exception.
		return multiply3D(1/d);
	}
	public Point3D divide3D(double d) {
		return multiply3D(1/d);
	}
	public void r_divide(double d) {
		r_scale(1/d);
	}

	public EuclideanPoint scale(EuclideanPoint p) {
		// Multiplies componentwise, not a dot product: (1,2,3) scaled by (4,5,6) is (4,10,18).
		Point3D q = p.toPoint3D();
		return scale(q.x, q.y, q.z);
	}
	public Point3D scale(double a, double b, double c) {
		return new Point3D(x*a, y*b, z*c);
	}

	public void r_scale(EuclideanPoint p) {
		checkDimension(p);
		x*=p.getComponent(0);
		y*=p.getComponent(1);
		z*=p.getComponent(2);
	}

	public EuclideanPoint negative() {
		return new Point3D(-x, -y, -z);
	}
	public void r_negative() {
		x=-x;
		y=-y;
		z=-z;
	}

	public Point2D toPoint2D() {
		// Always throws, mirroring Point2D.toPoint3D; dropping z is left to the caller.
		throw new RuntimeException("Cannot convert a Point3D to a Point2D.");
	}

	public Point3D toPoint3D() {
		return new Point3D(x,y,z);
	}

	public PointND toPointND() {
		return new PointND(new double[]{x,y,z});
	}


	//####################
	//##  3D Methods
	//####################

	/**
	 * The right-handed cross product this × p, e.g. (1,0,0) × (0,1,0) = (0,0,1).
	 */
	public Point3D cross(Point3D p) {
		return new Point3D(y*p.z - z*p.y,
		                   z*p.x - x*p.z,
		                   x*p.y - y*p.x);
	}

	/**
	 * Returns a copy of this vector pointing to the same side as p: it is negated when its dot
	 * product with p is negative, so it stays parallel to itself.
	 */
	public Point3D align(Point3D p) {
		if (dot(p) < 0) {
			return new Point3D(-x, -y, -z);
		}
		return toPoint3D();
	}

	/**
	 * Returns this point rotated by angle radians about the axis through the origin; see
	 * r_rotateAbout for the sense of rotation.
	 */
	public Point3D rotateAbout(Point3D axis, double angle) {
		Point3D p = toPoint3D();
		p.r_rotateAbout(axis, angle);
		return p;
	}

	/**
	 * Rotates this point in place by angle radians about the axis through the origin. The turn is
	 * clockwise when seen from the axis tip (the opposite sense to Point2D.rotate2D): about
	 * (0,1,0), a quarter turn takes (1,0,0) to (0,0,1). CameraSphere's angle decomposition and
	 * SpherePoint2D's tangent maps rely on this sense. The axis is normalized first.
	 */
	public void r_rotateAbout(Point3D axis, double angle) {
		Point3D k = axis.normalize3D();
		double cos = Math.cos(angle);
		double sin = Math.sin(angle);
		// v cos a + (v × k) sin a + k (k · v)(1 − cos a)
		Point3D vk = cross(k);
		double kv = k.x*x + k.y*y + k.z*z;
		double newX = x*cos + vk.x*sin + k.x*kv*(1-cos);
		double newY = y*cos + vk.y*sin + k.y*kv*(1-cos);
		double newZ = z*cos + vk.z*sin + k.z*kv*(1-cos);
		x=newX;
		y=newY;
		z=newZ;
	}


	//####################
	//##  Utility Methods
	//####################
	public void checkDimension(EuclideanPoint p) {
		// Called by r_add, r_subtract, r_scale and dot before they read components 0 to 2.
		if(p.getDimension()!=3) {
			throw new RuntimeException("Dimension must be 3, but was "+p.getDimension());
		}
	}


	//######## RIEMANN POINT ##############
	public EuclideanPoint toEuclideanPoint() {
		return this.toPoint3D();
	}

	public InnerProductPoint toTangentVector(RiemannPoint p) {
		// A euclidean point is its own tangent space: the vector from this point to p.
		return ((EuclideanPoint)p).subtract(this);
	}
	public RiemannPoint fromTangentVector(InnerProductPoint p) {
		return ((EuclideanPoint)p).add(this);
	}


	// ############ NORMALIZED VECTOR POINT ########################
	public double vectorNorm() {
		return (Math.sqrt(x*x + y*y + z*z));
	}

	public double vectorNormSq() {
		return (x*x + y*y + z*z);
	}

	// ################ VECTOR POINT ##########################
	public VectorPoint vectorAdd(VectorPoint p) {
		return add((EuclideanPoint)p);
	}

	public void r_vectorAdd(VectorPoint p) {
		r_add((EuclideanPoint)p);
	}

	public VectorPoint vectorMultiply(double scalar) {
		return scale(scalar);
	}

	public void r_vectorMultiply(double scalar) {
		r_scale(scalar);
	}

	public VectorPoint vectorSubtract(VectorPoint p) {
		return subtract((EuclideanPoint)p);
	}

	public void r_vectorSubtract(VectorPoint p) {
		r_subtract((EuclideanPoint)p);
	}

	public VectorPoint vectorMultiply(FieldElement a) {
		// Only FieldDouble scalars are accepted; the cast fails for other field elements.
		return scale(((FieldDouble)a).doubleValue());
	}
	public void r_vectorMultiply(FieldElement a) {
		r_scale(((FieldDouble)a).doubleValue());
	}

	public VectorPoint vectorIdentity() {
		return new Point3D(0,0,0);
	}


	// ########### GROUP ELEMENT ################
	public GroupElement groupCompose(GroupElement g) {
		return this.add((EuclideanPoint)g);
	}
	public void r_groupCompose(GroupElement g) {
		this.r_add((EuclideanPoint)g);
	}
	public GroupElement groupInverse(){
		return this.negative();
	}
	public GroupElement groupIdentity() {
		// Identity (0,0,0), with addition as composition and negation as inverse.
		return this.vectorIdentity();
	}


	// ############## METRIC POINT ######################
	public double metricDistance(MetricPoint p) {
		return Math.sqrt(metricDistanceSq(p));
	}
	public double metricDistanceSq(MetricPoint p) {
		// Any EuclideanPoint is accepted and brought to three dimensions via toPoint3D.
		Point3D sub = ((EuclideanPoint)p).toPoint3D();
		double sub_x = sub.x - x;
		double sub_y = sub.y - y;
		double sub_z = sub.z - z;
		return (sub_x*sub_x + sub_y*sub_y + sub_z*sub_z);
	}


	// ############# INNER PRODUCT POINT #######################
	public double doubleInnerProduct(InnerProductPoint p) {
		return dot((EuclideanPoint)p);
	}
	public FieldElement innerProduct(InnerProductPoint p) {
		// Wraps the dot product in a FieldDouble, the only scalar type vectorMultiply accepts.
		return new FieldDouble(doubleInnerProduct(p));
	}

}
