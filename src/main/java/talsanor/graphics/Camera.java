package talsanor.graphics;

import talsanor.points.Point2D;
import talsanor.points.Point3D;

/**
 * Turns 3D scene points into 2D drawing positions and sizes.
 */
public abstract class Camera {

    /**
     * Project a 3D point onto the viewing plane.  Returns the 2D
     * point on the viewing plane.
     */
    public abstract Point2D project(Point3D p);

    /**
     * Returns the location of the camera.
     */
    public abstract Point3D getLocation();

    /**
     * Returns the value that needs to be multiplied by an objects dimentions for it to
     * be scalled properly at the specified Point.
     * Note: graphics like circles that do not have 2 dimentions should use 
     * getScallingFactor(Point3D .5,0,0) to get a scaling factor for their dimentions
     */
    public abstract double getScalingFactor(Point3D pt);
}
