package talsanor.graphics;

import talsanor.points.Point3D;

/**
 * <p>
 * Title: Object3D
 * </p>
 * <p>
 * Description: A generic 3D object in the scene
 * </p>
 * 
 */

public abstract class Object3D extends SceneObject {
	/**
	 * Gets a point which represents the central position of this object, in
	 * object space (untransformed space).
	 * 
	 * @return the center point. May return "null".
	 */
	public abstract Point3D getCenterPoint3D(RenderingParameters params);

	/**
	 * Gets a point which represents the central position of this object, in
	 * "world" space, or space transformed by the supplied transform3D.
	 * 
	 * @return the center point. May return "null".
	 */
	public Point3D getTransformedCenterPoint3D(RenderingParameters params) {
		// A missing center stays null rather than being transformed.
		Point3D rv = getCenterPoint3D(params);
		if(rv == null) {
			return null;
		}
		return getTransform().transform(rv);
	}

	public void setTransform(Transform3D transform) {
		myTransform3D = transform;
	}

	public Transform3D getTransform() {
		return myTransform3D;
	}

	/**
	 * Each object gets this object's current Transform3D reference; a later setTransform here does
	 * not reach them.
	 */
	public void transformObjects(Object3D[] objects) {
		for (int i = 0; i < objects.length; i++) {
			objects[i].setTransform(myTransform3D);
		}
	}

	/**
	 * Defaults to identity, so getTransform returns non-null until set to null.
	 */
	Transform3D myTransform3D = new IdentityTransform3D();
}
