/*
 * Represents a point of the hyperbolic plane in Poincaré disk coordinates, kept strictly inside
 * the unit disk, together with the HyperbolicSpace2D whose curvature scales distances.
 * toTangentVector and fromTangentVector are inverse maps between points and Point2D tangent
 * vectors at this point. Each applies the disk Möbius transform that moves this point to the
 * origin, or back, and converts between Euclidean radius and hyperbolic length. metricDistance is
 * the length of that tangent vector, and toEuclideanPoint defers to the space so that results are
 * relative to the space's origin.
 */
package talsanor.points;

import talsanor.gui.Console;

public class HyperbolicPoint2D implements RiemannPoint {
	
	/**
	 * Poincaré disk coordinates; setXY keeps their Euclidean norm below 1.
	 */
	private double myX;
	private double myY;
	
	/**
	 * Read for its curvature on every length conversion, so changing the space's curvature changes
	 * distances for all points that share it.
	 */
	private HyperbolicSpace2D mySpace;
	
	/**
	 * The default and (x,y) constructors build a fresh curvature-1 space per point; since equals
	 * compares spaces by identity, two such points with equal coordinates are not equal.
	 */
	public HyperbolicPoint2D() {this(0,0,1);}

	public HyperbolicPoint2D(double x, double y) {this(x,y,1);}
	
	/**
	 * Copies share the same space object, so a copy equals its source.
	 */
	public HyperbolicPoint2D(HyperbolicPoint2D p) {
		this.myX=p.myX;
		this.myY=p.myY;
		this.mySpace=p.mySpace;
	}
	
	/**
	 * The third argument becomes the curvature of a new space owned by this point alone.
	 */
	public HyperbolicPoint2D(double x, double y, double radius) {
		this.mySpace = new HyperbolicSpace2D(radius);
		setXY(x,y);
	}
	
	public HyperbolicPoint2D(double x, double y, HyperbolicSpace2D s) {
		this.mySpace = s;
		setXY(x,y);
	}
	
	public void setXY(double x, double y) {
		double norm = Math.sqrt(x*x + y*y);
		// Points on or outside the unit circle are snapped to the origin instead of being
		// rejected, e.g. (0.8,0.6) has norm 1 and is stored as (0,0).
		if(norm >= 1) {x=y=0;}
		myX=x; myY=y;
	}
	
	/**
	 * Maps the given point to a tangent vector at this point. The direction
	 * comes from the Mobius transform moving this point to the origin, and the
	 * length is the hyperbolic norm relative to the curvature of the space.
	 * 
	 * @param p
	 * @return
	 */
	public InnerProductPoint toTangentVector(RiemannPoint p) {
		HyperbolicPoint2D a = (HyperbolicPoint2D)p;
		// Identical coordinates return the zero vector directly; the general path would reach
		// r_makeLength with a zero length, divide 0 by 0 and produce NaN.
		if(a.myX==myX && a.myY==myY) {
			return new Point2D(0,0);
		} else {
			// first subtract the position vectors in euclidean space
			double x1=a.myX-myX;
			double y1=a.myY-myY;
			
			
			// Then invert the position vector about this point (the spheres center.)
			double denomenator1 = 1 - (myX*a.myX + myY*a.myY);
			double numerator1 = -(-myX*a.myY + myY*a.myX);
			// invert each term
			double denomenator2 = denomenator1 / ((denomenator1*denomenator1) + (numerator1*numerator1));
			double numerator2 = numerator1 / ((denomenator1*denomenator1) + (numerator1*numerator1));
			
			// multiply each term to form a single complex number
			double finalX = x1*denomenator2-y1*numerator2;
			double finalY = x1*numerator2+y1*denomenator2;
			
			// euclidean length of the transformed vector
			double newLength = Math.sqrt((finalX*finalX) + (finalY*finalY));

			// here we solve for the radius relative to the mySpace
			newLength=toHyperbolicNorm(newLength);
			
			Point2D result = new Point2D(finalX,finalY);
			// Keeps the transformed direction but replaces the Euclidean length with the
			// hyperbolic one.
			result.r_makeLength(newLength);
			return result;
		}
	}
	
	// Note: the given tangent vector is rescaled in place.
	public RiemannPoint fromTangentVector(InnerProductPoint p) {
		Point2D tangent = (Point2D)p;
		// A zero tangent maps back to a copy of this point in the same space.
		if(tangent.x==0 && tangent.y==0) {
			return new HyperbolicPoint2D(myX,myY,mySpace);
		} else {
			// calculate the hyperbolic radius relative to the space of the point
			double radius = fromHyperbolicNorm(tangent.length());
			tangent.r_makeLength(radius);
			// Invert tangent about this point (the spheres center.)
			double denomenator1 = -(myX*tangent.x + myY*tangent.y) -1;
			double numerator1 = -(-myX*tangent.y + myY*tangent.x);
			// invert each term
			double denomenator2 = denomenator1 / ((denomenator1*denomenator1) + (numerator1*numerator1));
			double numerator2 = numerator1 / ((denomenator1*denomenator1) + (numerator1*numerator1));
			double re = -tangent.x-myX, im=-tangent.y-myY;

			// The result passes through setXY, so a value rounded onto the unit circle lands at
			// the origin.
			return new HyperbolicPoint2D(re*denomenator2-im*numerator2,re*numerator2+im*denomenator2,mySpace);
			
		}
	}
	
	private double norm() {
		double myNorm = Math.sqrt(myX*myX + myY*myY);
		return toHyperbolicNorm(myNorm);
	}
	
	private double toHyperbolicNorm(double norm) {
		// Defined for norm in [0,1), where norm 1 gives infinity; the curvature divides, so a
		// larger curvature shortens hyperbolic lengths.
		return Math.log((1+norm)/(1-norm))/mySpace.getCurvature();
	}
	
	private double fromHyperbolicNorm(double hyperbolicNorm) {
		double nr1=hyperbolicNorm*mySpace.getCurvature();
		double nr2=(1-Math.exp(nr1))/(1+Math.exp(nr1));
		return Math.abs(nr2);
	}
	
	//################################
	//## interface NormalizedVectorPoint
	//################################

	
	public int getDimension() {
		return 2;
	}

		
	//####################
	//# interface RiemannPoint
	//#####################
	
	public EuclideanPoint toEuclideanPoint() {
		return mySpace.toEuclideanPoint(this);
	}
	
	

	//#########################
	//###  interface MetricPoint
	//#########################
	public double metricDistance(MetricPoint m) {
		// m must be a HyperbolicPoint2D; the tangent length at this point is the hyperbolic
		// distance, e.g. about 1.763 from the origin to (0.5,0.5).
		InnerProductPoint tangent = this.toTangentVector((HyperbolicPoint2D)m);
		return tangent.vectorNorm();
	}
	public double metricDistanceSq(MetricPoint m) {
		double dist = metricDistance(m);
		return dist*dist;
	}

	public boolean equals(Object o) {
		// Only HyperbolicPoint2D arguments can be equal, and spaces are compared by reference,
		// not by curvature.
		if(!(o instanceof HyperbolicPoint2D)) {return false;}
		HyperbolicPoint2D p = (HyperbolicPoint2D)o;
		return (myX == p.myX && myY == p.myY && mySpace == p.mySpace);
	}

	public int hashCode() {
		// Adding 0.0 maps -0.0 to 0.0, since equals treats them as equal.
		long bx = Double.doubleToLongBits(myX + 0.0);
		long by = Double.doubleToLongBits(myY + 0.0);
		int h = (int)(bx ^ (bx >>> 32));
		h = 31*h + (int)(by ^ (by >>> 32));
		return 31*h + System.identityHashCode(mySpace);
	}


	//#################
	//###  Utilities
	//#################
	public double getPoincareX() {
		return myX;
	}
	public double getPoincareY() {
		return myY;
	}
	
	private static double angle(double x, double y) {
		return Math.atan2(y,x);
	}
	private static double sinh(double n) {
		return (Math.exp(n)-Math.exp(-n))/2;		
	}
	private static double cosh(double n) {
		return (Math.exp(n)+Math.exp(-n))/2;
	}	
	private static double tanh(double n) {
		return (Math.exp(n)-Math.exp(-n))/(Math.exp(n)+Math.exp(-n));
	}
	private static double asinh(double n) {
		return Math.log(n + Math.sqrt(1 + n*n));
	}
	private static double acosh(double n) {
		return Math.log(n + Math.sqrt(n*n -1));
	}	
	private static double atanh(double n) {
		return 1/2.*Math.log((1+n)/(1-n));
	}

	/**
	 * Each S_p(T_p(q)) line maps q into the tangent space at p and back, so matching output shows
	 * the two maps are inverse; the paired metricDistance lines check symmetry.
	 */
	public static void debug() {
		Console.out.println("---------- HyperbolicPoint2D debug ----------");
		HyperbolicPoint2D o = new HyperbolicPoint2D(0,0);
		Console.out.println("o = "+o);
		HyperbolicPoint2D p1 = new HyperbolicPoint2D(.5,.5);
		Console.out.println("p1 = "+p1);
		HyperbolicPoint2D p2 = new HyperbolicPoint2D(-.5,.5);
		Console.out.println("p2 = "+p2);
		HyperbolicPoint2D p3 = new HyperbolicPoint2D(-.5,-.5);
		Console.out.println("p3 = "+p3);
		HyperbolicPoint2D p4 = new HyperbolicPoint2D(.5,-.5);
		Console.out.println("p4 = "+p4);
		Console.out.println("|p1| = "+o.metricDistance(p1)+" = "+p1.metricDistance(o));
		Console.out.println("|p2| = "+o.metricDistance(p2)+" = "+p2.metricDistance(o));
		Console.out.println("dist(p1,p2) = "+p1.metricDistance(p2)+" = "+p2.metricDistance(p1));
		Console.out.println("T_o(p1) = "+o.toTangentVector(p1));
		Console.out.println("T_o(p2) = "+o.toTangentVector(p2));
		Console.out.println("T_p1(p2) = "+p1.toTangentVector(p2));
		Console.out.println("T_p2(p1) = "+p2.toTangentVector(p1));
		Console.out.println("\ttheta = "+((Point2D)p1.toTangentVector(p2)).getTheta());
		Console.out.println();
		Console.out.println("S_o(T_o(p1)) = "+o.fromTangentVector(o.toTangentVector(p1)));
		Console.out.println("S_o(T_o(p2)) = "+o.fromTangentVector(o.toTangentVector(p2)));
		Console.out.println("S_o(T_o(p3)) = "+o.fromTangentVector(o.toTangentVector(p3)));
		Console.out.println("S_o(T_o(p4)) = "+o.fromTangentVector(o.toTangentVector(p4)));
		Console.out.println();
		Console.out.println("S_p1(T_p1(p2)) = "+p1.fromTangentVector(p1.toTangentVector(p2)));
		Console.out.println("S_p2(T_p2(p3)) = "+p2.fromTangentVector(p2.toTangentVector(p3)));
		Console.out.println("S_p3(T_p3(p4)) = "+p3.fromTangentVector(p3.toTangentVector(p4)));
		Console.out.println("S_p4(T_p4(p1)) = "+p4.fromTangentVector(p4.toTangentVector(p1)));
		Console.out.println();
		Console.out.println("S_p2(T_p2(p1)) = "+p2.fromTangentVector(p2.toTangentVector(p1)));
		Console.out.println("S_p3(T_p3(p2)) = "+p3.fromTangentVector(p3.toTangentVector(p2)));
		Console.out.println("S_p4(T_p4(p3)) = "+p4.fromTangentVector(p4.toTangentVector(p3)));
		Console.out.println("S_p1(T_p1(p4)) = "+p1.fromTangentVector(p1.toTangentVector(p4)));
	}
	
	public String toString() {
		return "("+myX+","+myY+")";
	}

}
