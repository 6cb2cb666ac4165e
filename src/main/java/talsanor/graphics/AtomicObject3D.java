package talsanor.graphics;

/**
 * used for general atomic drawable objects.
 */
public abstract class AtomicObject3D extends Object3D implements AtomicObject{
    //add stuff here to handle a point nearness test for selection
    //add bounding box checks + some way to do finer detection.

    /**
     * Every atomic object returns a set containing just itself.
     */
    public SceneObject[] getAtomics(){
	// A single-element array holding only this object, so callers can treat atomic and composite
	// objects alike.
	return new SceneObject[]{this};
    }

    /**
     * Draw this object.  Subclasses need to implement this method.
     */
    public abstract void drawSelf(RenderingParameters params);

    /**
     * Tests if the specified rectangle intersects this object.
     * Subclasses need to implemtn this method. 
     */
    public abstract boolean intersects(RenderingParameters params,double x, double y, double w, double h);
} // end of AtomicObject3D
