/*
 * Represents a point on a sphere by two angles and a radius, and provides great-circle distance
 * plus the log and exp maps to a 2D tangent plane. Both maps build an orthonormal tangent frame
 * from uTangent and vTangent and work on the 3D position from toEuclideanPoint. fromEuclidean
 * turns a 3D result back into angles. The setters keep theta in [0, 2π) and phi in [0, π].
 */
package talsanor.points;

public class SpherePoint2D implements RiemannPoint {

    // Stored as spherical coordinates (r, theta, phi).
    // Convention: theta is azimuth in xz-plane and phi is angle from y-axis.

    private Point2D myPoint;
    /**
     * Distances and 3D positions scale by this value; myPoint.x holds theta and myPoint.y holds
     * phi.
     */
    private double myRadius;

    public SpherePoint2D() {
        myPoint = new Point2D();
        myRadius = 1.0;
    }

    public SpherePoint2D(double theta, double phi) {
        myPoint = new Point2D();
        myRadius = 1.0;
        setThetaPhi(theta, phi);
    }

    public SpherePoint2D(SpherePoint2D spherePoint2D) {
        myPoint = new Point2D(spherePoint2D.myPoint);
        myRadius = spherePoint2D.myRadius;
    }

    public SpherePoint2D(double theta, double phi, double radius) {
        myPoint = new Point2D();
        myRadius = radius;
        setThetaPhi(theta, phi);
    }

    public void setThetaPhi(double theta, double phi) {
        // Theta wraps around, so −1 becomes about 5.28, but phi is clamped to the nearest pole.
        theta = wrapTo(theta, 0, 2 * Math.PI);
        phi = clipTo(phi, 0, Math.PI);
        myPoint.setTo(theta, phi);
    }

    // *********************************************************
    // *** RiemannPoint Interface Implementation ***
    // *********************************************************

    public InnerProductPoint toTangentVector(RiemannPoint rp) {
        // Only the angles are compared, so a point in the same direction with a different radius
        // also gives the zero vector.
        if (equals(rp)) {
            return new Point2D(0, 0);
        }

        Point3D u = uTangent();
        Point3D v = vTangent();
        Point3D p = (Point3D)rp.toEuclideanPoint();
        Point2D tangentPoint = new Point2D(p.dot(u), p.dot(v));
        // A zero projection means rp lies directly opposite this point, where every direction
        // reaches it, so (1, 0) is chosen.
        if (tangentPoint.x == 0 && tangentPoint.y == 0) {
            tangentPoint = new Point2D(1, 0);
        }
        // The projection gave only the direction; its length becomes the geodesic distance.
        tangentPoint.r_makeLength(metricDistance(rp));
        return tangentPoint;
    }

    public RiemannPoint fromTangentVector(InnerProductPoint ipp) {
        Point2D tangentPoint = (Point2D)ipp;
        // The zero vector is answered with a copy, because it would give a zero rotation axis.
        if (tangentPoint.x == 0 && tangentPoint.y == 0) {
            return new SpherePoint2D(this);
        }

        Point3D u = uTangent();
        Point3D v = vTangent();
        // The quarter-turned vector lies in the tangent plane across the direction of travel.
        // Rotating the position about it moves the point along the great circle in that direction.
        Point2D rotatedPoint = perpendicular2D(tangentPoint);
        Point3D axis = u.multiply3D(rotatedPoint.x).add3D(v.multiply3D(rotatedPoint.y));
        axis.r_normalize();

        Point3D point = (Point3D)toEuclideanPoint();
        // The angle is arc length over radius: a vector of length π·r turns the point by π, to its
        // antipode.
        point.r_rotateAbout(axis, tangentPoint.length() / myRadius);

        SpherePoint2D result = new SpherePoint2D();
        result.fromEuclidean(point, myRadius);
        return result;
    }

    public int getDimension() {
        return 2;
    }

    public EuclideanPoint toEuclideanPoint() {
        return new Point3D(myRadius * Math.cos(myPoint.x) * Math.sin(myPoint.y),
                           myRadius * Math.cos(myPoint.y),
                           myRadius * Math.sin(myPoint.x) * Math.sin(myPoint.y));
    }

    public void fromEuclidean(Point3D p) {
        // Normalizing makes the angles independent of p's length and keeps p.y within acos's
        // domain. The radius is left unchanged here.
        p = p.normalize3D();
        myPoint.x = wrapTo(Math.atan2(p.z, p.x), 0, 2 * Math.PI);
        myPoint.y = Math.acos(p.y);
    }

    public void fromEuclidean(Point3D p, double radius) {
        fromEuclidean(p);
        myRadius = radius;
    }

    // *********************************************************
    // *** MetricPoint Interface Implementation ***
    // *********************************************************

    public double metricDistance(MetricPoint sp) {
        // Only the other point's angles are read; the result uses this point's radius.
        Point2D p = ((SpherePoint2D)sp).myPoint;
        double theta1 = myPoint.x;
        // Phi becomes latitude for the spherical law of cosines. For example, two equator points a
        // quarter turn apart give acos(0) = π/2, times the radius.
        double phi1 = Math.PI / 2 - myPoint.y;
        double theta2 = p.x;
        double phi2 = Math.PI / 2 - p.y;
        // Rounding can push the cosine just past ±1 for near or opposite points, where acos
        // gives NaN.
        return myRadius * Math.acos(Math.max(-1, Math.min(1,
                                    Math.cos(phi1) * Math.cos(phi2) * Math.cos(theta1 - theta2) +
                                    Math.sin(phi1) * Math.sin(phi2))));
    }

    public double metricDistanceSq(MetricPoint sp) {
        double metricDistance = metricDistance(sp);
        return metricDistance * metricDistance;
    }

    // ************************************
    // *** Our own unique functionality ***
    // ************************************

    public void setTheta(double theta) {
    	theta = wrapTo(theta, 0, 2 * Math.PI);
    	myPoint.x = theta;
    }

    public double getTheta() {
    	return myPoint.x;
    }

    public void setPhi(double phi) {
    	phi = clipTo(phi, 0, Math.PI);
    	myPoint.y = phi;
    }

    public double getPhi() {
    	return myPoint.y;
    }

    public void setRadius(double r) {
        myRadius = r;
    }

    public double getRadius() {
    	return myRadius;
    }

    public void setGaussianCurvature(double k) {
        // Curvature is 1/r², so k = 0.25 gives radius 2.
        myRadius = Math.sqrt(1.0 / k);
    }

    public boolean equals(Object p) {
        if (!(p instanceof SpherePoint2D)) {
            return false;
        }
        SpherePoint2D sp2D = (SpherePoint2D)p;
        return myPoint.equals(sp2D.myPoint);
    }

    private Point3D uTangent() {
        Point3D vec;
        // Away from the poles this is the normalized derivative of the 3D position with respect to
        // theta; at either pole fixed x-axis vectors are used.
        if (myPoint.y <= 0) {
            vec = new Point3D(-1, 0, 0);
        } else if (myPoint.y >= Math.PI) {
            vec = new Point3D(1, 0, 0);
        } else {
            vec = new Point3D(-Math.sin(myPoint.x), 0, Math.cos(myPoint.x));
        }
        vec.r_normalize();
        return vec;
    }

    private Point3D vTangent() {
        Point3D vec;
        if (myPoint.y <= 0) {
            vec = new Point3D(0, 0, 1);
        } else if (myPoint.y >= Math.PI) {
            vec = new Point3D(0, 0, 1);
        } else {
            // This is the derivative of the 3D position with respect to phi, already of unit
            // length; together with uTangent it spans the tangent plane.
            vec = new Point3D(Math.cos(myPoint.x) * Math.cos(myPoint.y),
                              -Math.sin(myPoint.y),
                              Math.sin(myPoint.x) * Math.cos(myPoint.y));
        }
        vec.r_normalize();
        return vec;
    }

    private Point2D perpendicular2D(Point2D p) {
        // Turns the vector a quarter turn, so (1, 0) becomes (0, −1).
        return new Point2D(p.y, -p.x);
    }

    /**
     * The result lies in [0, modulus): −1 with modulus 2π gives 2π − 1, and 7 gives 7 − 2π.
     */
    private double mod(double val, double modulus) {
        if (val < 0) {
            return Math.ceil(-val / modulus) * modulus + val;
        } else {
            return val - Math.floor(val / modulus) * modulus;
        }
    }

    private double wrapTo(double val, double min, double max) {
        // Shifting by min lets mod serve any range, so val lands in [min, max).
        return mod(val - min, max - min) + min;
    }

    private double clipTo(double val, double min, double max) {
        if (val < min) {
            return min;
        }
        if (val > max) {
            return max;
        }
        return val;
    }

}
