/*
 * Draws a node label in a 3D scene by wrapping a 2D label drawer whose position hooks are
 * overridden. refreshPosition stores the view's 3D position in position3D, and get2DPlacement
 * projects that point through the camera. All other calls are forwarded to the wrapped drawer, so
 * the same refresh order applies.
 */
package talsanor.core.drawers;

import talsanor.core.GraphElement;
import talsanor.core.graphs.Node;
import talsanor.core.navigators.NodeOptions;
import talsanor.graphics.AtomicObject3D;
import talsanor.graphics.RenderingParameters;
import talsanor.points.Point2D;
import talsanor.points.Point3D;

public class NodeLabelDrawer3D extends AtomicObject3D
	implements NodeDrawer
{
    private NodeLabelDrawer2D baseDrawer;
    Point3D position3D;
    
    public NodeLabelDrawer3D(Node n, NodeOptions o, String id)
    {
	// The anonymous subclass writes into the outer field position3D, which getCenterPoint3D then
	// returns.
	this.baseDrawer = new NodeLabelDrawer2D (n, o, id) {
	    protected void refreshPosition() {
		GraphElement folder = myNode.getFolder(myViewID);
		position3D = (Point3D) folder.getProperty("position");
	    }
	    protected Point2D get2DPlacement(RenderingParameters p) {
		return p.getCamera().project(position3D);
	    }
	};
    }
    
    public Point3D getCenterPoint3D(RenderingParameters p)
    {
	// Returns the raw 3D position only while the wrapped drawer currently shows a label, else
	// null.
	if(baseDrawer.isVisible()) return position3D;
	return null;
    }
    public void drawSelf (RenderingParameters p)
    {
	baseDrawer.drawSelf(p);
    }
    public boolean intersects (RenderingParameters p, double x1, double y1,
		 double x2, double y2)
    {
	return baseDrawer.intersects(p, x1, y1, x2, y2);
    }
    public void refreshGraphState()
    {
	baseDrawer.refreshGraphState();
    }
    public void refreshGraphicsState (RenderingParameters p)
    {
	baseDrawer.refreshGraphicsState(p);
	// Inherit precedence from base drawer
	setPrecedence(baseDrawer.getPrecedence());
    }
}
