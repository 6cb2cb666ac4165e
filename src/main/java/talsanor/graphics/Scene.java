/*
 * Holds top-level scene objects and paints them. It flattens each object into its atomic parts,
 * sorts those with SceneObjectComparator against the camera location, and draws them in sorted
 * order, so later items paint over earlier ones. Rendering parameters must be set before paint.
 */
package talsanor.graphics;

import talsanor.points.Point3D;

import java.util.ArrayList;
import java.util.Arrays;

public class Scene {
	public void paint() {
		if (myParameters == null) {
			throw new RuntimeException("Rendering parameters must not be null!");
		}
		Point3D comparator;
		if (myParameters.getCamera() != null) {
			comparator = myParameters.getCamera().getLocation();
		} else {
			// Without a camera, distances are measured from the origin.
			comparator = new Point3D(0, 0, 0);
		}
		SceneObjectComparator soc = new SceneObjectComparator(comparator);
		// Atomics are rebuilt here so changes made inside objects after addObject are picked up
		// before sorting.
		generateAtomics();
		Arrays.sort(myAtomics, soc);
		for (int i = 0; i < myAtomics.length; i++) {
			myAtomics[i].drawSelf(myParameters);
		}
	}

	public void setRenderingParameters(RenderingParameters params) {
		myParameters = params;
	}

	public RenderingParameters getRenderingParameters() {
		return myParameters;
	}

	public void addObject(SceneObject object) {
		// The comparator rejects 3D atomics from different scenes, so the owner scene is recorded.
		object.setScene(this);
		myObjects.add(object);
		generateAtomics();
	}

	public SceneObject[] getObjectArray() {
		return (SceneObject[]) myObjects.toArray(new SceneObject[0]);
	}

	/**
	 * The first pass collects each object's atomics and counts them. The second pass copies them
	 * into one array and tags each with this scene, which the comparator uses to find the
	 * rendering parameters.
	 */
	private void generateAtomics() {
		SceneObject[][] processed = new SceneObject[myObjects.size()][];
		int length = 0;
		for (int i = 0; i < processed.length; i++) {
			SceneObject o = (SceneObject) myObjects.get(i);
			processed[i] = o.getAtomics();
			length += processed[i].length;
		}
		myAtomics = new SceneObject[length];
		int currentIndex = 0;
		for (int i = 0; i < processed.length; i++) {
			for (int j = 0; j < processed[i].length; j++) {
				myAtomics[currentIndex] = processed[i][j];
				myAtomics[currentIndex].setScene(this);
				currentIndex++;
			}
		}
	}

	private ArrayList myObjects = new ArrayList();
	private SceneObject[] myAtomics;
	private RenderingParameters myParameters;
}
