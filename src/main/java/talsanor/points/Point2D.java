/*
 * Two-dimensional Euclidean vector built on java.awt.geom.Point2D.Double, whose public x and y
 * fields hold the state. It implements every point contract in this package with ordinary vector
 * arithmetic. Plain methods return new Point2D objects, r_ methods mutate this point, and the
 * 2D-suffixed and (a,b) overloads skip the interface types. As a Riemann point it is its own
 * tangent space, group composition is addition, and distances are plain Euclidean ones.
 */
package talsanor.points;

/**
 * Point2D extends java.awt.geom.Point2D.Double
 */

public class Point2D extends java.awt.geom.Point2D.Double implements EuclideanPoint {

	/**
	 * Leaves x and y at the superclass default of (0,0).
	 */
	public Point2D() {}
	public Point2D(Point2D p) {this(p.x,p.y);}
	public Point2D(double a, double b) {super(a,b);}

	/**
	 * Implement java.awt.geom.Point2D 
	 */
	public double getX() {
		return x;
	}

	public double getY() {
		return y;
	}

	public void setX(double x) {
		this.x = x;
	}
	public void setY(double y) {
		this.y = y;
	}
	
	public void setTo(double x, double y) {
		this.x=x;
		this.y=y;
	}
	
	public void setTo(EuclideanPoint p) {
		// Rejects any point whose dimension is not 2 before reading components 0 and 1.
		checkDimension(p);
		this.x=p.getComponent(0);
		this.y=p.getComponent(1);
	}
	
	//################################
	//##  interface EuclideanPoint ###
	//################################	
	
	public Object clone() {
		// Returns a fresh Point2D through toPoint2D rather than through Object.clone.
		return this.toPoint2D();
	}
	
	public int getDimension() {
		return 2;
	}
	
	public double getComponent(int n) {
		// Only indices 0 (x) and 1 (y) exist; any other index throws a RuntimeException.
		switch(n) {
			case 0:
				return x;
			case 1:
				return y;
			default:
				throw new RuntimeException("Invalid Point2D component: "+n);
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
			default:
				throw new RuntimeException("Invalid Point2D component: "+n);
		}
	}
	
	
	public double distanceFrom(EuclideanPoint q) {
		return metricDistance(q);
	}

	public EuclideanPoint add(EuclideanPoint p) {
		// Unlike r_add, this does not call checkDimension; p is converted with toPoint2D, so p's
		// own conversion decides how other dimensions are handled.
		return add2D(p.toPoint2D());
	}
	public Point2D add2D(Point2D p) {
		return new Point2D(x+p.x, y+p.y);
	}
	public Point2D add(double a, double b) {
		return new Point2D(x+a, y+b);
	}
	
	public void r_add(EuclideanPoint p) {
		checkDimension(p);
		x+=p.getComponent(0);
		y+=p.getComponent(1);
	}
	
	public void r_add(double a, double b) {
		this.x+=a;
		this.y+=b;
	}
	
	public EuclideanPoint subtract(EuclideanPoint p) {
		return subtract2D(p.toPoint2D());
	}
	public Point2D subtract2D(Point2D p) {
		return new Point2D(x-p.x, y-p.y);
	}
	public Point2D subtract(double a, double b) {
		return new Point2D(x-a, y-b);
	}
	
	public void r_subtract(EuclideanPoint p) {
		checkDimension(p);
		x=x-p.getComponent(0);
		y=y-p.getComponent(1);
	}
	public void r_subtract(double a, double b) {
		this.x-=a;
		this.y-=b;
	}

	public double length() {
		return vectorNorm();
	}

	public EuclideanPoint makeLength(double d) {
		// Scales by d divided by the current length, e.g. (3,4) with d=10 scales by 2 to (6,8); a
		// zero vector yields NaN components.
		return scale(d/length());
	}
	public Point2D makeLength2D(double d) {
		return scale2D(d/length());
	}
	public void r_makeLength(double d) {
		r_scale(d/length());
	}
	public double dot(EuclideanPoint p) {
		checkDimension(p);
		return x*p.getComponent(0) + y*p.getComponent(1);
	}
	public EuclideanPoint normalize() {
		return makeLength(1);
	}
	public Point2D normalize2D() {
		return makeLength2D(1);
	}
	public void r_normalize() {
		r_makeLength(1);
	}

	public EuclideanPoint scale(double d) {
		return scale2D(d);
	}
	public Point2D scale2D(double d) {
		return new Point2D(x*d, y*d);
	}
	public void r_scale(double d) {
		x*=d;
		y*=d;
	}

	public EuclideanPoint multiply(double d) {
		return scale(d);
	}
	public Point2D multiply2D(double d) {
		return scale2D(d);
	}
	public void r_multiply(double d) {
		r_scale(d);
	}

	public EuclideanPoint divide(double d) {
		// Scales by the reciprocal, so d=0 gives infinite or NaN components rather than an
		// exception.
		return scale(1/d);
	}
	public Point2D divide2D(double d) {
		return scale2D(1/d);
	}
	public void r_divide(double d) {
		r_scale(1/d);
	}
	
	public EuclideanPoint scale(EuclideanPoint p) {
		// Multiplies componentwise, not a dot product: (2,3) scaled by (4,5) is (8,15).
		return scale2D(p.toPoint2D());
	}
	public Point2D scale2D(Point2D p) {
		return new Point2D(x*p.x, y*p.y);
	}
	public Point2D scale(double a, double b) {
		return new Point2D(x*a,y*b);
	}
	
	public void r_scale(EuclideanPoint p) {
		checkDimension(p);
		x*=p.getComponent(0);
		y*=p.getComponent(1);
	}
	public void r_scale(double a, double b) {
		x*=a;
		y*=b;
	}

	public EuclideanPoint negative() {
		return new Point2D(-x, -y);
	}
	public Point2D negative2D() {
		return new Point2D(-x,-y);
	}
	public void r_negative() {
		x=-x;
		y=-y;
	}
	
	public Point2D rotate2D(double angle) {
		// Rotates counterclockwise by angle radians using the standard rotation matrix.
		double newX = Math.cos(angle)*x - Math.sin(angle)*y;
		double newY = Math.sin(angle)*x + Math.cos(angle)*y; 
		return new Point2D(newX,newY);
	}
	public void r_rotate2D(double angle) {
		double newX = Math.cos(angle)*x - Math.sin(angle)*y;
		double newY = Math.sin(angle)*x + Math.cos(angle)*y;
		// Both new coordinates are computed before assignment, so newY still uses the original x.
		x=newX;
		y=newY;
	}
	
	public Point2D toPoint2D() {
		return new Point2D(x,y);
	}
	
	public Point3D toPoint3D() {
		// Always throws; conversion to three dimensions is not supported.
		throw new RuntimeException("Cannot convert a Point2D to a Point3D.");
	}
	
	public PointND toPointND() {
		return new PointND(new double[]{x,y});
	}
	
	
	//####################
	//##  Utility Methods
	//####################
	public void checkDimension(EuclideanPoint p) {
		// Called by setTo, r_add, r_subtract, r_scale and dot before they read components 0 and 1.
		if(p.getDimension()!=2) {
			throw new RuntimeException("Dimension must be 2, but was "+p.getDimension());
		}
	}
	
	/**
	 * Simple, non optimized way to get the angle between this vector and p.
	 * Note that the order of operations does not affect the result of this calculation.
	 * @param p
	 * @return
	 */
	public double angle(Point2D p) {
		// The clamped projection keeps acos inside its domain, so the result lies in [0, π] and
		// does not depend on which vector is the receiver.
		return Math.acos(unitProjection(p));
	}
	
	public double getTheta() {
		// Arguments are passed as atan2(x, y), so the angle is measured from the +y axis toward
		// +x: (0,1) gives 0 and (1,0) gives π/2.
		return Math.atan2(x,y); 
	}
	
	public double unitProjection(Point2D p) {
		// first scale the distance to unit 
		double value = this.normalize().dot(p.normalize());
		// scaling could cause this to go over the edge like: 1.00000000000002
		// catch the error here.
		if (Math.abs(value) > 1) {
			return value > 0 ? 1 : -1;
		} else {
			return value;
		}
	}


    //######## RIEMANN POINT ##############
    public EuclideanPoint toEuclideanPoint() {
        return this.toPoint2D();
    }
    
	public InnerProductPoint toTangentVector(RiemannPoint p) {
		// because a euclidean point is both a riemann point and a tangent vector
		// at the same time, simply do the subtraction here to return the Vector
		return ((EuclideanPoint)p).subtract((EuclideanPoint)this); 
	}
	public RiemannPoint fromTangentVector(InnerProductPoint p) {
		return ((EuclideanPoint)p).add((EuclideanPoint)this);
	}

	
	// ############ NORMALIZED VECTOR POINT ########################
	public double vectorNorm() {
		return (Math.sqrt(x*x + y*y));
	}

	public double vectorNormSq() {
		return (x*x + y*y);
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
		return new Point2D(0,0);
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
        // Identity (0,0), with addition as composition and negation as inverse.
        return this.vectorIdentity();
    }
    

    // ############## METRIC POINT ######################
    public double metricDistance(MetricPoint p) {
        // Any EuclideanPoint is accepted and reduced to two dimensions via toPoint2D; the result
        // is the square root of the same sum that metricDistanceSq returns.
        Point2D sub = ((EuclideanPoint)p).toPoint2D();
        double sub_x = sub.x - x;
        double sub_y = sub.y - y;
        return (Math.sqrt(sub_x*sub_x + sub_y*sub_y));
    }
    public double metricDistanceSq(MetricPoint p) {
        Point2D sub = ((EuclideanPoint)p).toPoint2D();
        double sub_x = sub.x - x;
        double sub_y = sub.y - y;
        return (sub_x*sub_x + sub_y*sub_y);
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
