package talsanor.graphics;

import talsanor.points.Point2D;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Stroke;
import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;

/**
 * This class represents a circle.  It must be atomic.
 */

public class Circle2D extends AtomicObject2D{

    /**
     * Creates a circle around the point passed in.  The radius is
     * set to be one.
     */
    public Circle2D(Point2D center){
	// Defaults to radius 1.
	this(center,1);
    }
    
    /**
     * Creates a circle around the point passed in with the radius
     * passed in.
     */
    public Circle2D(Point2D center,double radius){
	myCenter = center;
	myRadius = radius;
    }

    /**
     * Creates a circle around the point passed in with the radius
     * passed in and the color passed in.
     */
    public Circle2D(Point2D center,double radius,Paint fill,Paint border){
	myCenter = center;
	myRadius = radius;
	myFillPaint = fill;
	myBorderPaint = border;
    }

    /**
     * Creates a circle around the point passed in with the radius
     * passed in, made up of the number of sides passed in.
     */
    public Circle2D(Point2D center,double radius,int numSides){
	// The fill stays black, the default.
	myCenter = center;
	myRadius = radius;
	myCircleSegments = numSides;
    }

    public void drawSelf(RenderingParameters params) {
	Graphics2D g = params.getGraphics();
	Paint oldPaint = g.getPaint();
	if (myFillPaint != null){
	    g.setPaint(myFillPaint);
	    // Drawn as a true ellipse, while hit testing in intersects uses the polygon from
	    // makeCircle.
	    g.fill(new Ellipse2D.Double(myCenter.x-myRadius,myCenter.y-myRadius,myRadius*2,myRadius*2));
	}
	if (myBorderPaint != null){
	    Stroke oldStroke = g.getStroke();
	    // The default stroke has width 0, which draws the thinnest line the device can show.
	    g.setStroke(myBorderStroke);
	    g.setPaint(myBorderPaint);
	    g.draw(new Ellipse2D.Double(myCenter.x-myRadius,myCenter.y-myRadius,myRadius*2,myRadius*2));
	    g.setStroke(oldStroke);
	}
	// Restores the paint so later drawing is unaffected.
	g.setPaint(oldPaint);
    }

    public Point2D getCenterPoint2D(RenderingParameters params) {
	return myCenter;
    }
    
    /**
     * Returns true if the given rectangle intersects part of this circle.
     */
    public boolean intersects(RenderingParameters params,double x, double y, double w, double h) {
	// Hit testing uses the segmented polygon, so it can differ slightly from the drawn ellipse
	// near the edge.
	return makeCircle().intersects(x,y,w,h);
    }


    /**
     * Set the center of the circle.
     */
    public void setCenter(Point2D center){
	myCenter = center;
    }

    /**
     * Set the radius of the circle.
     */
    public void setRadius(double rad){
	myRadius = rad;
    }

    /**
     * Returns the radius of the circle.
     */
    public double getRadius(){
	return myRadius;
    }
    
    /**
     * Makes a polygon approximation of a circle.
     */
    private GeneralPath makeCircle(){
	GeneralPath circle = new GeneralPath();
	circle.moveTo((float)(myCenter.x+myRadius),(float)myCenter.y);
	// Runs to i == segments, so the last point lands back on the start at angle 2π; with 32
	// segments each step is π/16.
	for(int i=1;i <= myCircleSegments;i++){
	    double angle = 2*Math.PI*i/myCircleSegments;
	    circle.lineTo((float)(myCenter.x+myRadius*Math.cos(angle)),(float)(myCenter.y+myRadius*Math.sin(angle)));
	}
	circle.closePath();
	return circle;
    }

    /**
     * Set the fill associated with this shape.
     */
    public void setFill(Paint p){
	myFillPaint = p;
    }

    /**
     * Set the border associated with this shape.
     */
    public void setBorder(Paint p){
	myBorderPaint = p;
    }

    /**
     * Returns the paint used to fill this shape.
     */
    public Paint getFill(){
	return myFillPaint;
    }

    /**
     * Returns the paint used to draw this shape's border.
     */
    public Paint getBorder(){
	return myBorderPaint;
    }

    private Point2D myCenter;
    private double myRadius;
    private int myCircleSegments = 32;

    private Paint myFillPaint = Color.black;
    private Paint myBorderPaint = null;
    private Stroke myBorderStroke = new BasicStroke(0);
}
