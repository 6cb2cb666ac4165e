package talsanor.graphics;

import talsanor.points.Point2D;
import talsanor.points.Point3D;

/**
 * This class stores texture parameters: three control points with their
 * texture points and normals, the projected points, the camera and the
 * light.
 */

public class TextureParameters {
    /**
     * Sets the control points.
     * 
     * @param p0
     * @param p1
     * @param p2
     */
    public void setControlPoints( Point3D p0, Point3D p1, Point3D p2 ) {
        myControlPoint1 = p0;
        myControlPoint2 = p1;
        myControlPoint3 = p2;
    }

    /**
     * @return Returns the control points.
     */
    public Point3D[] getControlPoints() {
        // A new array is built on each call, so writing into it does not change the stored points,
        // though the points themselves are shared.
        return new Point3D[]{myControlPoint1, myControlPoint2,
                myControlPoint3};
    }

    /**
     * Sets the projected points.
     * 
     * @param points
     */
    public void setProjectedPoints( Point2D[] points ) {
        myProjectedPoints = points;
    }

    /**
     * @return Returns the projected points, or the control points projected
     *         by the camera if none were set.
     */
    public Point2D[] getProjectedPoints() {
        // Explicit projections take priority; otherwise the camera is used and must be set, or
        // this throws NullPointerException.
        if ( myProjectedPoints != null )
            return myProjectedPoints;
        else
            return new Point2D[]{
                    getCamera().project( myControlPoint1 ),
                    getCamera().project( myControlPoint2 ),
                    getCamera().project( myControlPoint3 )};
    }

    /**
     * Sets the texture points.
     * 
     * @param p0
     * @param p1
     * @param p2
     */
    public void setTexurePoints( Point2D p0, Point2D p1, Point2D p2 ) {
        myTexturePoint1 = p0;
        myTexturePoint2 = p1;
        myTexturePoint3 = p2;
    }

    /**
     * @return Returns the texture points.
     */
    public Point2D[] getTexturePoints() {
        return new Point2D[]{myTexturePoint1, myTexturePoint2,
                myTexturePoint3};
    }

    /**
     * Sets the normals at the points. It is a good idea to make them unit
     * vectors.
     * 
     * @param n0
     * @param n1
     * @param n2
     */
    public void setNormals( Point3D n0, Point3D n1, Point3D n2 ) {
        myNormal1 = n0;
        myNormal2 = n1;
        myNormal3 = n2;
    }

    /**
     * @return Returns the normals at the points.
     */
    public Point3D[] getNormals() {
        return new Point3D[]{myNormal1, myNormal2, myNormal3};
    }

    /**
     * @param camera
     *            The myCamera to set.
     */
    public void setCamera( Camera camera ) {
        this.myCamera = camera;
    }

    /**
     * @return Returns the myCamera.
     */
    public Camera getCamera() {
        return myCamera;
    }

    /**
     * Sets the light.
     * 
     * @param aLight
     */
    public void setLight( Light aLight ) {
        myLight = aLight;
    }

    /**
     * Returns the light.
     * 
     * @return Light
     */
    public Light getLight() {
        return myLight;
    }

    /**
     * Copies the camera and the light from the RenderingParameters object to
     * this TextureParameters object. The control points must be set outside
     * this method.
     * 
     * @param p
     *            the parameters
     */
    public void copyParameters( RenderingParameters p ) {
        // Copy necessary variables.
        setCamera( p.getCamera() );
        // Only camera and light are copied; points, normals and projections set earlier stay as
        // they were.
        setLight( p.getLight() );
    }

    // Projected points
    private Point2D[] myProjectedPoints = null;

    // The control points in 3D space
    private Point3D myControlPoint1;

    private Point3D myControlPoint2;

    private Point3D myControlPoint3;

    // Texture points
    private Point2D myTexturePoint1;

    private Point2D myTexturePoint2;

    private Point2D myTexturePoint3;

    // The normal at each control point
    private Point3D myNormal1;

    private Point3D myNormal2;

    private Point3D myNormal3;

    // Camera
    private Camera myCamera;

    // Light
    private Light myLight;
}
