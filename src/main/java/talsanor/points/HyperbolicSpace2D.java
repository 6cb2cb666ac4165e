/*
 * Holds the curvature and origin shared by a family of HyperbolicPoint2D objects, creates points
 * bound to it, and converts a point to Euclidean coordinates relative to that origin. Points read
 * the curvature each time they convert lengths, so setCurvature affects all of them at once.
 */
package talsanor.points;

/**
 * HyperbolicSpace simply acts as a factory to create hyperbolic points
 * and convert them to euclidean points.
 */
public class HyperbolicSpace2D {
	
	private double myCurvature;
	private HyperbolicPoint2D myCenter;

	public HyperbolicSpace2D() {this(1);}

	public HyperbolicSpace2D(double curvature) {
		this.myCurvature=curvature;
		// Without a given center, the origin is a disk point (0,0) bound to this same space.
		this.myCenter = new HyperbolicPoint2D(0,0,this);
	}
	
	public HyperbolicSpace2D(double curvature, HyperbolicPoint2D center) {
		this.myCurvature=curvature;
		this.myCenter=center;
	}
	
	public HyperbolicPoint2D newPoint(double pos_x, double pos_y) {
		return new HyperbolicPoint2D(pos_x, pos_y, this);
	}
	
	/**
	 * Applies the same Möbius transform as HyperbolicPoint2D.toTangentVector, (p - c)/(1 -
	 * conj(c)·p) with c the origin, but keeps the Euclidean length; with origin (0,0) it returns
	 * p's own coordinates.
	 */
	public EuclideanPoint toEuclideanPoint(HyperbolicPoint2D p) {
		double tmpcx = myCenter.getPoincareX();
		double tmpcy = myCenter.getPoincareY();
		double tmppx = p.getPoincareX();
		double tmppy = p.getPoincareY();
		
		double x1=tmppx-tmpcx;
		double y1=tmppy-tmpcy;

		
		// Then invert the position vector about this point (the spheres center.)
		double denomenator1 = 1 - (tmpcx*tmppx + tmpcy*tmppy);
		double numerator1 = -(-tmpcx*tmppy + tmpcy*tmppx);
		// invert each term
		double denomenator2 = denomenator1 / ((denomenator1*denomenator1) + (numerator1*numerator1));
		double numerator2 = numerator1 / ((denomenator1*denomenator1) + (numerator1*numerator1));
		
		// multiply each term to form a single complex number
		double finalX = x1*denomenator2-y1*numerator2;
		double finalY = x1*numerator2+y1*denomenator2;
		
		return new Point2D(finalX,finalY);
		
		
	}
	
	public double getCurvature() {
		return myCurvature;
	}
	public void setCurvature(double curv) {
		myCurvature = curv;
	}
	public HyperbolicPoint2D getOrigin() {
		return myCenter;
	}
	
	public void setOrigin(HyperbolicPoint2D o) {
		myCenter=o;
	}
	
	/**
	 * Uses the same strict bound as HyperbolicPoint2D.setXY, so coordinates passing this test are
	 * stored unchanged.
	 */
	public boolean isInSpace(double x, double y) {
		double norm = Math.sqrt(x*x + y*y);
		if (norm < 1) {
			return true;
		}
		return false;
	}

}
