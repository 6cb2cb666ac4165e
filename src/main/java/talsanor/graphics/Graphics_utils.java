package talsanor.graphics;

import talsanor.points.Point3D;

import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.geom.AffineTransform;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 * This class contains methods that help in working with Graphics2D
 * objects.
 */

public class Graphics_utils{

    /**
     * Takes a device point and converts it to user space coordinates.
     */
     public static Point2D.Double deviceToUser(Point devPt,Graphics2D g){
	return deviceToUser(new Point2D.Double(devPt.x,devPt.y),g);
     }

    /**
     * Takes a device point and converts it to user space coordinates.
     */
    public static Point2D.Double deviceToUser(Point2D.Double devPt,Graphics2D g){
	return deviceToUser(devPt,g.getTransform());
    }    

    /**
     * Takes a device point and converts it to user space coordinates given the
     * passed transform
     */
    public static Point2D.Double deviceToUser(Point2D.Double devPt,AffineTransform g){
	//find the inverse transform to take us back to user space
	AffineTransform inverse ;

	//if there isn't one, just return null and get out of here.
	try{
	    inverse = g.createInverse();
	} catch (NoninvertibleTransformException e) {
	    // Callers must handle null when the transform is singular, for example a scale of zero.
	    return null;
	}

	//take the device location and find out where that is in user space
	Point2D.Double point = new Point2D.Double(devPt.x,devPt.y);
	Point2D.Double retval = new Point2D.Double();
	inverse.transform(point,retval);
	return retval;
    }

    /**
     * Given two point sets that bound a rectangular region, this
     * method goes through and changes them so they point to the
     * upper left and lower right corners of the rectangle.
     */
    public static void orderPoints(Point2D.Double min,Point2D.Double max){
	// Swaps coordinates independently, so corners (5,1) and (2,7) become min (2,1) and max (5,7).
	if (min.x > max.x){
	    double temp = min.x;
	    min.x = max.x;
	    max.x = temp;
	}
	if (min.y > max.y){
	    double temp = min.y;
	    min.y = max.y;
	    max.y = temp;
	}
    }

    /**
     * Returns a rectangle that represents the screen area taken
     * up by the 3D AABB given.
     */
    public static java.awt.geom.Rectangle2D projectArea3D(Area3D area,Camera camera){
	Point3D min        = new Point3D(area.getMin());
	Point3D max        = new Point3D(area.getMax());
	// Only six corners are listed here because min and max themselves are projected separately,
	// making eight.
	Point3D[] corners  = new Point3D[6];
	corners[0]             = new Point3D(min.x,min.y,max.z);
	corners[1]             = new Point3D(min.x,max.y,min.z);
	corners[2]             = new Point3D(min.x,max.y,max.z);
	corners[3]             = new Point3D(max.x,min.y,min.z);
	corners[4]             = new Point3D(max.x,min.y,max.z);
	corners[5]             = new Point3D(max.x,max.y,min.z);
	talsanor.points.Point2D minProj    = camera.project(min);
	talsanor.points.Point2D maxProj    = camera.project(max);
	
	// Projection can flip axes, for example a screen y that points down, so the two projections
	// are ordered before the corners widen the bounds.
	orderPoints(minProj,maxProj);

	for (int i=0;i<corners.length;i++){
	    talsanor.points.Point2D curProj = camera.project(corners[i]);
	    if (curProj.x < minProj.x){minProj.x = curProj.x;}
	    if (curProj.y < minProj.y){minProj.y = curProj.y;}
	    if (curProj.x > maxProj.x){maxProj.x = curProj.x;}
	    if (curProj.y > maxProj.y){maxProj.y = curProj.y;}
	}

	return new java.awt.geom.Rectangle2D.Double(minProj.x,minProj.y,
						    maxProj.x-minProj.x,
						    maxProj.y-minProj.y);	
    }
}
