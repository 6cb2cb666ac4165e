/*
 * Shows the NodeInfoDrawer2D text box in a 3D scene by wrapping an anonymous subclass whose
 * refreshPosition reads the node's Point3D position into this wrapper and whose get2DPlacement
 * projects it through the camera on every graphics refresh. All drawing, hit testing and refresh
 * calls are passed on to the inner drawer.
 */
package talsanor.core.drawers;

import talsanor.core.GraphElement;
import talsanor.core.graphs.Node;
import talsanor.core.navigators.NodeOptions;
import talsanor.graphics.AtomicObject3D;
import talsanor.graphics.RenderingParameters;
import talsanor.points.Point2D;
import talsanor.points.Point3D;

/**
 * Wrapper class that uses an NodeInfoDrawer2D to produce a rectangle with Node info inside it,
 * placed at the camera projection of the node position.
 */

public class NodeInfoDrawer3D extends AtomicObject3D implements NodeDrawer {

    private NodeInfoDrawer2D baseDrawer;
    
    private Point3D position3D;
    
    /**
     * Standard constructor.
     */
    public NodeInfoDrawer3D (Node node, NodeOptions nodeOptions, String viewID) {
        super();

        baseDrawer = new NodeInfoDrawer2D(node, nodeOptions, viewID) {
            protected void refreshPosition() {
                GraphElement drawData = myNode.getFolder(myViewID);
                position3D = (Point3D)drawData.getProperty("position");
            }
            protected Point2D get2DPlacement(RenderingParameters rp) {
                return rp.getCamera().project(position3D);
            }
        };
    }
    
    public Point3D getCenterPoint3D (RenderingParameters rp) {
        // Null while the inner drawer has no text box, so hidden or suppressed info reports no
        // centre.
        if (! baseDrawer.isVisible()) { return null; }
        return position3D;
    }

    public void drawSelf (RenderingParameters rp) {
        baseDrawer.drawSelf(rp);
    }

    public boolean intersects (RenderingParameters rp, double xlower, double xupper, double ylower, double yupper) { 
        return baseDrawer.intersects(rp, xlower, xupper, ylower, yupper);
    }
    
    public void refreshGraphState () {
        baseDrawer.refreshGraphState();
    }
    
    public void refreshGraphicsState (RenderingParameters rp) {
        baseDrawer.refreshGraphicsState(rp);
        // Mirrors the precedence the inner drawer chose, 280 or 300 when a box is built.
        setPrecedence(baseDrawer.getPrecedence());
    }
    
}
