/*
 * Holds the components of an N-dimensional point, as Point2D.toPointND and Point3D.toPointND hand
 * them over.
 */
package talsanor.points;

public class PointND {

	/**
	 * The components, indexed from 0 like EuclideanPoint's; the array is kept, not copied.
	 */
	private double[] myComponents;

	public PointND(double[] components) {
		this.myComponents = components;
	}

}
