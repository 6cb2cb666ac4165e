/*
 * Holds one angle about the x-axis and one about the y-axis, and derives a camera location and up
 * vector from them by rotating fixed start points. The setters and reset only store angles and set
 * the recalc flag. The two getters rebuild both vectors from the current angles whenever that flag
 * is set.
 */
package talsanor.core.navigators;

import talsanor.points.Point3D;

public class SimpleCameraRotation {
    
    private double rotX;
    private double rotY;
    private boolean recalc;
    
    public SimpleCameraRotation(double startX, double startY){
        initX = startX;
        initY = startY;
        // Must come after initX and initY are stored, because reset copies them into rotX and
        // rotY.
        reset();
    }


    public void reset(){
        rotX = initX;
        rotY = initY;
        recalc = true;
    }
    
    public void setXRotation(double newX){
        // Only X is clamped. For example, 2.0 becomes 1.5697963267948967. Y takes any value, so it
        // can pass a full turn.
        if (newX < minX){
            newX = minX;
        }
        if (newX > maxX){
            newX = maxX;
        }
        rotX = newX;
        recalc = true;
    }
    
    public double getXRotation(){
        return rotX;
    }

    
    public void setYRotation(double newY){
        rotY = newY;
        recalc = true;
    }

    public double getYRotation(){
        return rotY;
    }

    public Point3D getCameraLocation(){
        if (recalc) { recalcCamera(); }
        return cameraLoc;
    }

    public Point3D getCameraUp(){
        if (recalc) { recalcCamera(); }
        return cameraUp;
    }

    /**
     * Starts from fresh points each time, so rotations never pile up. X is applied before Y, and
     * swapping them gives a different camera because rotations do not commute.
     */
    private void recalcCamera(){
        cameraLoc = new Point3D(0,0,-1);
        cameraUp  = new Point3D(0,1,-1);
        cameraLoc.r_rotateAbout(xVec,rotX);
        cameraUp.r_rotateAbout(xVec,rotX);
        cameraLoc.r_rotateAbout(yVec,rotY);
        cameraUp.r_rotateAbout(yVec,rotY);
        cameraUp.r_subtract(cameraLoc);
    }
    
    /**
     * The getters hand back these objects themselves, not copies.
     */
    Point3D cameraLoc    = new Point3D(0,0,-1);
    Point3D cameraUp     = new Point3D(0,1,0);
    
    private double initX;
    private double initY;
    // Just short of +/- pi/2 so the camera never looks straight up or down
    private static final double minX =  -1.5697963267948967;
    private static final double maxX =   1.5697963267948967;
    private static final Point3D xVec = new Point3D(1,0,0);
    private static final Point3D yVec = new Point3D(0,1,0);
}
