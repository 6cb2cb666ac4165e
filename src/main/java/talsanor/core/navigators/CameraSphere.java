package talsanor.core.navigators;

import talsanor.points.Point3D;

/** Represents a rotation of a thing (i.e. the camera) around the origin.
 * Rotations are saved as a set of angles about the cartesian axes. If a
 * relative rotation is called by applying a 3D rotation to the current
 * rotation, the total rotation can be re-expressed as a set of angles
 * about the cartesian axes (using complicated / obsignt decomposition of a rotation matrix).
 *
 * For intuitive rotation, use assorted rotation methods.
 *
 * TODO: deal with the situation where the angles drift out of bounds.
 **/
public class CameraSphere {

	/** Creates a CameraSphere object with the current rotation set
	 * to 0.
	 **/
	public CameraSphere() {
		reset();
	}

	/** Resets the object to the 0-rotation.*/
	public void reset() {
		rotX = 0;
		rotY = 0;
		rotZ = 0;
		// Default pose is the camera at (0,0,-1) with up along +y. calcNewAngles maps this pose to
		// all-zero angles.
		cameraLoc = new Point3D(0, 0, -1);
		cameraUp = new Point3D(0, 1, 0);
	}

	/** Rotates the location of the camera about the  <Point3D>
	 * y-vector Point3D</> by the specified amount.
	 **/
	public void rotateRight(double amt) {	
		// The step is first applied around an unrotated camera at (0,0,-1). The stored angles then
		// carry it into the current view, so the turn is relative to what the camera sees. up is a
		// point one unit above loc, not a vector.
		Point3D loc=new Point3D(0,0,-1), up = new Point3D(0, 1, -1);
		loc.r_rotateAbout(yvec, amt);
		up.r_rotateAbout(yvec, amt);

		Point3D newloc=getPointAfterRotation(loc,rotX,rotY,rotZ);
		Point3D newup=getPointAfterRotation(up,rotX,rotY,rotZ);

		cameraLoc = newloc;
		// The stored up is the difference of the two points, so it is a direction.
		cameraUp = newup.subtract3D(newloc);

		calcNewAngles(newloc, newup);
	}

	/** Rotates the vertical location of the camera about the 
	 * <Point3D> x-vector</Point3D> by the amount specified.
	 **/
	public void rotateUp(double amt) {	
		Point3D loc=new Point3D(0,0,-1), up = new Point3D(0, 1, -1);
		loc.r_rotateAbout(xvec, amt);
		up.r_rotateAbout(xvec, amt);

		Point3D newloc=getPointAfterRotation(loc,rotX,rotY,rotZ);
		Point3D newup=getPointAfterRotation(up,rotX,rotY,rotZ);

		cameraLoc = newloc;
		cameraUp = newup.subtract3D(newloc);

		calcNewAngles(newloc, newup);
	}
	
	public void tiltRight(double amt){
		double newangle = rotZ+amt;		
		Point3D cameraloc0 = getPointAfterRotation(new Point3D(0, 0, -1), rotX, rotY, newangle);
		Point3D cameraup0 = getPointAfterRotation(new Point3D(0, 1, -1), rotX, rotY, newangle);
		cameraLoc = cameraloc0;
		cameraUp = cameraup0.subtract3D(cameraloc0);

		rotZ += amt;
	}

	public Point3D getCameraLocation() {
		return cameraLoc;
	}
	public Point3D getCameraUpVector() {
		return cameraUp;
	}

	/** Applies the z, x and y rotations, in that order, to a copy of the point. */
	private Point3D getPointAfterRotation(Point3D p0, double rx, double ry, double rz) {
		// rotateAbout returns a new point, so p0 stays unchanged, and r_rotateAbout then turns p1
		// in place. calcNewAngles undoes these in reverse order: y, then x, then z.
		Point3D p1=p0.rotateAbout(zvec, rz);
		p1.r_rotateAbout(xvec, rx);
		p1.r_rotateAbout(yvec, ry);
		return p1;
	}

	/** Calculates new theta, phi and zeta (aka x,y,z) rotation angles
	 * based on a new camera vector.
	 **/
	private void calcNewAngles(Point3D loc, Point3D up) {
		// Separate things into y-rotation, x-rotation, z-rotation.
		// This decomposition is a problem.
		loc=new Point3D(loc);
		// Both copies matter. cameraLoc is the same object as loc, and the undo rotations below
		// work in place.
		up=new Point3D(up);

		// When loc is near the y axis, atan2 has no stable answer, so the previous rotY is kept;
		// the two later checks work the same way. For loc (0,0,-1), atan2(-1,0)+PI/2 gives 0.
		if (Math.abs(loc.z)+Math.abs(loc.x) > 0.001) {
			// Note this is a different form of tan^-1
			// Add 90 degrees because the method is cartesian-based, whereas we deal in polar coords.
			rotY=Math.atan2(loc.z, loc.x)+Math.PI/2;
		}
		loc.r_rotateAbout(yvec, -rotY);
		up.r_rotateAbout(yvec,-rotY);

		if (Math.abs(loc.y)+Math.abs(loc.z)>0.001){
			rotX=Math.atan2(loc.y, -loc.z);
		}

		up.r_rotateAbout(xvec, -rotX);

		// Once the y and x rotations are undone, an unrolled up points along +y, so atan2 gives
		// PI/2 and rotZ is 0.
		if (Math.abs(up.y)+Math.abs(up.x)>0.001)
			rotZ=-(Math.atan2(up.y, up.x)-Math.PI/2);
	}

	private double rotX, rotY,rotZ;
	private Point3D cameraLoc, cameraUp;

	// One vector for each cartesian axis.
	private static final Point3D xvec=new Point3D(-1, 0, 0);
	private static final Point3D yvec=new Point3D(0, 1, 0);
	private static final Point3D zvec=new Point3D(0, 0, 1);
}
