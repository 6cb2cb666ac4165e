package talsanor.graphics;

import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.util.ArrayList;

public class DrawableCollection implements Drawable{

    public DrawableCollection(){
	myObjects = new ArrayList();
	myTransform = new AffineTransform();
    }
    
    /**
     * Draws all the objects and sets the AffineTransform of the Graphics2D
     * so that it returns to its previous state.
     */
    public void drawOn(Graphics2D g) {
	AffineTransform savedTrans = g.getTransform();
	// The collection transform is concatenated onto the current one, so nested collections
	// compose.
	g.transform(myTransform);

	for(int i=0;i < myObjects.size();i++){
	    ((Drawable)myObjects.get(i)).drawOn(g);
	}

	// Restoring the saved transform keeps sibling drawing unaffected by this collection's
	// transform.
	g.setTransform(savedTrans);
    }

    /**
     * Returns the AffineTransform associated with this DrawableCollection.
     */
    public AffineTransform getTransform(){
	return myTransform;
    }

    /**
     * Sets the AffineTransform to be applied to all the 
     * Drawables in this DrawableCollection.
     */
    public void setTransform(AffineTransform trans){
	// The transform is kept by reference, so later changes by the caller affect drawing.
	myTransform = trans;
    }

    /**
     * Add a Drawable to this DrawableCollecction so it will be drawn.
     */
    public void add(Drawable object){
	myObjects.add(object);
    }

    /**
     * Clear all Drawables from this DrawableCollecction.
     */
    public void clear(){
	myObjects.clear();
    }

    /**
     * Returns the number of Drawables in this DrawableCollecction.
     */
    public int size(){
	return myObjects.size();
    }

    /**
     * Returns the Drawables contained at the specified index in this DrawableCollecction.
     */
    public Drawable get(int index){
	return (Drawable)myObjects.get(index);
    }

    /**
     * Returns true if an area partially intersects this DrawableCollecction.
     */
    public boolean intersects(Graphics2D screenGraphics,double x,double y,double w,double h){
	AffineTransform oldTrans = screenGraphics.getTransform();
	screenGraphics.transform(myTransform);
	for (int i=0;i<myObjects.size();i++){
	    // Stops at the first hit, but must restore the graphics transform before returning.
	    if (((Drawable)myObjects.get(i)).intersects(screenGraphics,x,y,w,h)){
		screenGraphics.setTransform(oldTrans);
		return true;
	    }
	}
	screenGraphics.setTransform(oldTrans);
	return false;
    }

    /**
     * Returns an array containing the Drawables that intersect the specified area
     */
    public Drawable[] getIntersecting(Graphics2D screenGraphics,double x,double y,double w,double h){
	AffineTransform oldTrans = screenGraphics.getTransform();
	screenGraphics.transform(myTransform);
	ArrayList returnMe = new ArrayList();
	for (int i=0;i<myObjects.size();i++){
	    Drawable temp = (Drawable)myObjects.get(i);
	    // Each child is tested under this collection's transform, the same one used by drawOn.
	    if (temp.intersects(screenGraphics,x,y,w,h)){
		returnMe.add(temp);
	    }
	}
	screenGraphics.setTransform(oldTrans);
	Drawable[] ret = new Drawable[returnMe.size()];
	for (int i=0;i<returnMe.size();i++){
	    ret[i] = (Drawable)returnMe.get(i);
	}
	return ret;
    }

    /**
     * Applys this DrawableCollections transform to the specified Point2D
     */
    public Point2D transformPoint(Point2D pt){
	Point2D.Double dest = new Point2D.Double();
	// Only this collection's own transform is applied, not the one of the graphics it is drawn on.
	return myTransform.transform(pt,dest);
    }

    private ArrayList     myObjects;
    private AffineTransform myTransform;
}
