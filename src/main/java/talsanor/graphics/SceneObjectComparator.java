package talsanor.graphics;

import talsanor.points.Point3D;

import java.util.Comparator;

/**
 * Lower precedence sorts first and is drawn first. At equal precedence 2D objects follow 3D ones,
 * and 3D objects sort farthest first.
 */
public class SceneObjectComparator implements Comparator {
	public SceneObjectComparator(Point3D comparisonPoint) {
		myComparisonPoint = comparisonPoint;
	}

	public int compare(Object a, Object b) {
		SceneObject A = (SceneObject) a;
		SceneObject B = (SceneObject) b;

		// first, check the precedence
		if (A.getPrecedence() < B.getPrecedence()) {
			return -1;
		} else if (A.getPrecedence() > B.getPrecedence()) {
			return 1;
		}

		// then, check the types
		if (A instanceof Object2D) { // A is O2D
			if (B instanceof Object2D) { // B is O2D
				return 0;
			} else if (B instanceof Object3D) { // B is O3D
				return 1; // Object 2ds always on top
			} else { // B is SOMETHING ELSE
				return -1; // O2d is always less than
			}
		} else if (A instanceof Object3D) { // A is O3D
			if (B instanceof Object2D) { // B is O2D
				return -1; // Object 2ds always on top
			} else if (B instanceof Object3D) { // B is O3D
				Object3D OA = (Object3D) a;
				Object3D OB = (Object3D) b;

				// Both must belong to the same non-null scene, whose rendering parameters are used
				// to compute centers.
				if (OA.getScene() != OB.getScene()) {
					throw new RuntimeException(
							"Cannot compare objects of two different scenes!");
				}

				RenderingParameters params = OA.getScene()
						.getRenderingParameters();

				Point3D aCent = OA.getTransformedCenterPoint3D(params);
				Point3D bCent = OB.getTransformedCenterPoint3D(params);
				
				// Objects without a center sort before all others, so the order stays consistent.
				if(aCent == null || bCent == null) {
					return (aCent == null ? 0 : 1) - (bCent == null ? 0 : 1);
				}
				
				// farther objects sort first so they are drawn underneath
				double distA = aCent.distanceFrom(myComparisonPoint);
				double distB = bCent.distanceFrom(myComparisonPoint);
				if (distA < distB) {
					return 1;
				} else if (distA > distB) {
					return -1;
				} else {
					return 0;
				}
			} else { // B is SOMETHING ELSE
				return -1; // O3d is always less than
			}
		} else { // A is SOMETHING ELSE
			return 0;
		}
	}

	private Point3D myComparisonPoint;
}
