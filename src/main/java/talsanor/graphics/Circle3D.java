package talsanor.graphics;

import talsanor.points.Point2D;
import talsanor.points.Point3D;

import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;

/**
 * This class represents a circle.
 */

public class Circle3D extends AtomicObject3D{

    /**
     * Creates a circle around the point passed in.  The radius is
     * set to be one.
     */
    public Circle3D(Point3D center){
	this(center,1);
    }
    
    /**
     * Creates a circle around the point passed in with the radius
     * passed in.
     */
    public Circle3D(Point3D center,double radius){
	myCenter = center;
	myRadius = radius;
    }

    /**
     * Creates a circle around the point passed in with the radius
     * passed in, made up of the number of sides passed in.
     */
    public Circle3D(Point3D center,double radius,int numSides){
	myCenter = center;
	myRadius = radius;
	myCircleSegments = numSides;
    }

    public void drawSelf(RenderingParameters params) {
	//project the center and scale the radius:
	Point3D transCenter = getTransform().transform(myCenter);
	// Radius is scaled by the camera at the transformed center, so size changes with depth.
	double rad = params.getCamera().getScalingFactor(transCenter)*myRadius;
	Point2D center = params.getCamera().project(transCenter);
	Point2D min = center.subtract(rad,rad);
	Point2D max = center.add(rad,rad);

	//draw the circle and it's textures:
	paintTextures(new Ellipse2D.Double(min.x,min.y,max.x-min.x,max.y-min.y),params.getGraphics(),createTextureParameters(params));
    }

    public Point3D getCenterPoint3D(RenderingParameters params) {
	return myCenter;
    }
    
    /**
     * Returns true if the given rectangle intersects part of this circle.
     */
    public boolean intersects(RenderingParameters p,double x,double y,double w,double h
                              ) {
	//getCamera returns the same camera as the one used to draw the circle.
	return projectedCircle(p.getCamera()).intersects(x,y,w,h);
    }

 /**
     * Set the center of the circle.
     */
    public void setCenter(Point3D center){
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

    //returns a projected circle as a general path:
    private GeneralPath projectedCircle(Camera cam){
	//compute the coordinates of the circle
	//don't forget to apply the transformation to the center.
	Point3D transCenter = getTransform().transform(myCenter);
	Point2D center = cam.project(transCenter);
	// Same scaling as drawSelf, so the hit polygon matches the drawn disc.
	double   rad   = cam.getScalingFactor(transCenter)*myRadius;

	GeneralPath circle = new GeneralPath();
	circle.moveTo((float)(center.x+rad),(float)center.y);
	for(int i=1;i <= myCircleSegments;i++){
	    double angle = 2*Math.PI*i/myCircleSegments;
	    circle.lineTo((float)(center.x+rad*Math.cos(angle)),(float)(center.y+rad*Math.sin(angle)));
	}

	//close the path
	circle.closePath();
	return circle;
    }
    
    /**
     * This is the routine to create the texture parameters object
     * for the circle.
     */
    private TextureParameters createTextureParameters(RenderingParameters params){
	TextureParameters tp = new TextureParameters();

	//copy paameters into the TextiureParameters
	tp.copyParameters(params);

	//create the points here which define the circle

	//set the control points.  All the circle textures will
	//pretty much assume this circle is a plane parallel to
	//the x,y plane.  The third point must just be different
	//from the others enough to make the normals work.
	Point3D transCenter = getTransform().transform(myCenter);
	double rad = params.getCamera().getScalingFactor(transCenter)*myRadius;
	Point2D center = params.getCamera().project(transCenter);
	Point2D p1= center.add(rad,0);
	Point2D p2= center.add(0,rad);

	// Control points are offset one unit along x and y from the center in world space, while the
	// projected points use the scaled screen radius.
	tp.setControlPoints(transCenter,transCenter.add(1,0,0),transCenter.add(0,1,0));
	tp.setTexurePoints(new Point2D(0,0),new Point2D(1,0),new Point2D(0,1));
	tp.setProjectedPoints(new Point2D[]{center,p1,p2});
	// All three normals are the same, so shading treats the circle as flat.
	tp.setNormals(new Point3D(0,0,1),new Point3D(0,0,1),new Point3D(0,0,1));

	return tp;

    }

    private Point3D myCenter;
    private double myRadius;
    private int myCircleSegments = 32;
}
