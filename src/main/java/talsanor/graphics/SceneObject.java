/*
 * Base for anything placed in a Scene. It holds a shared or private texture list, a precedence for
 * ordering, and the owning scene. The default drawing and hit-testing work on the atomics from
 * getAtomics, sorted with SceneObjectComparator by precedence, then 2D above 3D, then farther 3D
 * first. Atomic subclasses such as paths override drawSelf and intersects.
 */
package talsanor.graphics;

import talsanor.points.Point3D;

import java.awt.Graphics2D;
import java.awt.Shape;
import java.util.ArrayList;
import java.util.Arrays;

public abstract class SceneObject implements java.lang.Comparable {
	public SceneObject() {
	}

	/**
	 * Draws the atomic elements of this object, sorted by distance from the
	 * camera.
	 * 
	 * @param params
	 *            a RenderingParamaters object which provides needed state
	 */
	public void drawSelf(RenderingParameters params) {
		// Distances default to the origin when there is no camera.
		Point3D comparator = new Point3D(0, 0, 0);
		if (params != null && params.getCamera() != null) {
			comparator = params.getCamera().getLocation();
		}
		SceneObject[] allAtomics = getAtomics();
		SceneObjectComparator soc = new SceneObjectComparator(comparator);

		Arrays.sort(allAtomics, soc);

		for (int i = 0; i < allAtomics.length; i++) {
			allAtomics[i].drawSelf(params);
		}
	}

	/**
	 * Gets the atomic objects (lines, shapes) that comprise this object.
	 * 
	 * @return an array of SceneObjects, describing all the atomic elements in
	 *         this object.
	 */
	public abstract SceneObject[] getAtomics();

	private void setComparator(Point3D point) {
		comparator = point;
	}

	/**
	 * The comparison point is the comparator field, which starts at the origin, not the camera
	 * location.
	 */
	public int compareTo(Object p) {
		return (new SceneObjectComparator(comparator)).compare(this, p);
	}

	public void addTexture(Texture texture) {
		myTextures.add(texture);
	}

	public void setTextures(Texture[] textures) {
		myTextures.clear();
		for (int i = 0; i < textures.length; i++) {
			myTextures.add(textures[i]);
		}
	}

	public Texture[] getTextures() {
		Texture[] rv = new Texture[myTextures.size()];
		for (int i = 0; i < rv.length; i++) {
			rv[i] = (Texture) myTextures.get(i);
		}
		return rv;
	}

	/**
	 * Both objects then share one list, so a texture added to either appears on both until
	 * unsyncTextures gives this object its own copy.
	 */
	public void syncTextures(SceneObject other) {
		myTextures = other.myTextures;
	}

	public void unsyncTextures() {
		myTextures = new ArrayList(myTextures);
	}

	/**
	 * Textures paint in insertion order, so later ones cover earlier ones.
	 */
	public void paintTextures(Shape shape, Graphics2D g,
			TextureParameters params) {
		for (int i = 0; i < myTextures.size(); i++) {
			((Texture) myTextures.get(i)).paintShape(shape, g, params);
		}
	}

	public int getPrecedence() {
		return myPrecedence;
	}

	/**
	 * Lower precedence sorts earlier and is drawn first, underneath.
	 */
	public void setPrecedence(int order) {
		myPrecedence = order;
	}

	public void setScene(Scene scene) {
		myScene = scene;
	}

	public Scene getScene() {
		return myScene;
	}
	
	/**
	 * An object is hit if any of its atomics is hit.
	 */
	public boolean intersects(RenderingParameters params, double ax, double ay, double w, double h) {
		SceneObject[] atomics = getAtomics();
		for(int i = 0; i < atomics.length; i++) {
			if(atomics[i].intersects(params, ax, ay, w, h)) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * A point test uses a tiny 0.0001-square rectangle.
	 */
	public boolean intersects(RenderingParameters params, double ax, double ay) {
		return intersects(params, ax, ay, 0.0001, 0.0001);
	}

	private Point3D comparator = new Point3D(0, 0, 0);
	private ArrayList myTextures = new ArrayList();
	private int myPrecedence = 0;
	private Scene myScene;
}
