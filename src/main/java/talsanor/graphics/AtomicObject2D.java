package talsanor.graphics;

/**
 * used for general atomic drawable objects. 
 */
public abstract class AtomicObject2D extends Object2D implements AtomicObject{
    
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
}
