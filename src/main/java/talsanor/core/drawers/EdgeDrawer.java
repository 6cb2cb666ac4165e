package talsanor.core.drawers;

import talsanor.graphics.RenderingParameters;

/**
 * Generates a <code>SceneObject</code> to render an <code>Edge</code>.  This interface is simple an extension of the <code>SceneObject</code> interface in name only, in order to separate the exact methods required to implement the appropriate dynamic view semantics required for Talsanor.
 */

public interface EdgeDrawer {

    /**
     * This method is a resource-intensive version of <code>refreshGraphicsState</code> which can be called when the <code>Edge</code> has been significantly altered, warranting an update to the internal state of the <code>EdgeDrawer</code>, but not just a change to the presentation parameters. 
     * This method should make sure that all data tied to the <code>Edge</code> has been read in properly, so that there is no more need to read data from it at refreshGraphicsState.
     */
    public void refreshGraphState ();

    /**
     * This method should be called when the <code>Edge</code> does not need an update, just a relayout of all its positions.  Because the bulk of the positional work should have already been handled by the layout, this method is much more lightweight than refreshGraphState.  Therefore, updates such as running layouts, resizing, etc. should call refreshGraphicsState rather than refreshGraphState.
     */
    public void refreshGraphicsState (RenderingParameters rp);

}
