package talsanor.graphics;

import talsanor.points.Point2D;

/**
 * <p>
 * Title: Object2D
 * </p>
 * <p>
 * Description: A generic 2D object in the scene
 * </p>
 * 
 */

public abstract class Object2D extends SceneObject {
	/**
	 * Gets a point that represents the center of the object. May be
	 * approximate.
	 * 
	 * @return the center of the object.
	 */
	public abstract Point2D getCenterPoint2D(RenderingParameters params);

}
