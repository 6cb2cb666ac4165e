/*
 * Shows the same edge info box as EdgeInfoDrawer2D in a 3D scene by delegating to an anonymous
 * subclass of it. The subclass replaces the position hooks: refreshPosition stores the 3D midpoint
 * of the endpoints in this wrapper's position3D, and get2DPlacement projects that point through
 * the camera each time the graphics are refreshed. Drawing, hit testing and both refresh calls are
 * forwarded to the inner drawer.
 */
package talsanor.core.drawers;

import talsanor.core.GraphElement;
import talsanor.core.graphs.Edge;
import talsanor.core.graphs.Graph;
import talsanor.core.graphs.Node;
import talsanor.core.navigators.EdgeOptions;
import talsanor.graphics.AtomicObject3D;
import talsanor.graphics.RenderingParameters;
import talsanor.points.Point2D;
import talsanor.points.Point3D;

/**
 * Wrapper class that uses an EdgeInfoDrawer2D to produce a rectangle with Edge info inside it,
 * placed at the camera projection of the midpoint of the edge.
 */

public class EdgeInfoDrawer3D extends AtomicObject3D implements EdgeDrawer {

    private EdgeInfoDrawer2D baseDrawer;
    
    private Point3D position3D;
    
    /**
     * Standard constructor.
     */
    public EdgeInfoDrawer3D (Edge edge, Graph graph, EdgeOptions edgeOptions, String viewID) {
        super();

        baseDrawer = new EdgeInfoDrawer2D(edge, graph, edgeOptions, viewID) {
            protected void refreshPosition() {
                Node sourceNode = myEdge.getSourceNode();
                Node targetNode = myEdge.getTargetNode();
                GraphElement sourceDrawData = sourceNode.getFolder(myViewID);
                GraphElement targetDrawData = targetNode.getFolder(myViewID);
                Point3D srcPosition3D = (Point3D)sourceDrawData.getProperty("position");
                Point3D tgtPosition3D = (Point3D)targetDrawData.getProperty("position");
                // Both endpoints need a Point3D position in the view folder; e.g. (0,0,0) and
                // (2,4,6) give (1,2,3).
                position3D = srcPosition3D.add3D(tgtPosition3D).divide3D(2.0);
            }
            protected Point2D get2DPlacement(RenderingParameters rp) {
                return rp.getCamera().project(position3D);
            }
        };
    }
    
    public Point3D getCenterPoint3D (RenderingParameters rp) {
        // Null while the inner drawer holds no text box, so hidden or suppressed info has no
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
        // Copies the precedence the inner drawer picked (270 or 290 when a box is built) so the
        // wrapper sorts like the box it draws.
        setPrecedence(baseDrawer.getPrecedence());
    }
    
}
