package talsanor.graphics;

/**
 * A SceneObject that is atomic, as opposed to being a collection of
 * several objects.  Everything that implements this interface must
 * do several things.
 * 
 * (1) They must implement the intersects routine.
 *
 * (2) They must implement the UserObject.drawSelf interface to do
 *     the drawing.
 * 
 * (3) They must call UserObject.paintTextures, passing in a
 *     TextureParameter object created from the RenderingParameters.
 *
 * (4) They must extend Object2D or Object3D depending on whether
 *     they operate in a 2 or 3 dimensional space.
 */
public interface AtomicObject {
}
