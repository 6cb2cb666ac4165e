/*
 * Stores a 3D box by its min and max corner points and derives its center from them.
 */
package talsanor.graphics;

import talsanor.gui.Console;
import talsanor.points.Point3D;

public class Area3D {

    public Area3D(Point3D min, Point3D max){
	if(max == null)
	    Console.out.println("Fooo!");
	myMin = min;
	myMax = max;
    }

    public Point3D getMax(){
	return myMax;
    }

    public Point3D getMin(){
	return myMin;
    }

    /**
     * Returns the center of this area.
     */
    public Point3D getCenter(){
	// Midpoint of the corners: min (0,0,0) and max (4,2,6) give (2,1,3).
	return myMax.add3D(myMin).divide3D(2);
    }

    private Point3D myMin,myMax;
}
