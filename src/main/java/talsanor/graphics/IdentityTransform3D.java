package talsanor.graphics;

import talsanor.points.Point3D;

public class IdentityTransform3D extends Transform3D {

    /**
     * Transform method for points.
     */
    public Point3D transform(Point3D p){
	// Returns the same instance rather than a copy.
	return p;
    }

    /**
     * Transform method for normals.
     */
    public Point3D transformNormal(Point3D n){
	return n;
    }
}
