package talsanor.graphics;

import talsanor.points.Point3D;

/**
 * Class describing transformations of 3D points and normals.
 */

public abstract class Transform3D {
    /**
     * Transforms a 3D point.
     */
    public abstract Point3D transform( Point3D p );

    /**
     * Transforms a normal vector.
     * 
     * @param n
     */
    public abstract Point3D transformNormal( Point3D n );
}
