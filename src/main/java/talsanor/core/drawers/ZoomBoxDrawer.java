/*
 * Draws a dashed rectangle read from the root graph's "zoom_box" property, stroked in device
 * coordinates. setSubgraph must be called first. Without a subgraph, without the property, or when
 * the property is null, drawing does nothing. The box never reports an intersection, and asking
 * for its center always throws.
 */
package talsanor.core.drawers;

import talsanor.core.graphs.Graph;
import talsanor.core.graphs.Subgraph;
import talsanor.graphics.AtomicObject2D;
import talsanor.graphics.RenderingParameters;
import talsanor.points.Point2D;

import java.awt.BasicStroke;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;

/**
 *  Draws a dashed box that only shows when the rectangle graph
 *  property "zoom_box" is set.  Mainly used to show a rubber-band
 *  of what portion of the graph is about to be zoomed in upon.
 */

public class ZoomBoxDrawer extends AtomicObject2D implements SubgraphDrawer {
    private Subgraph mySubgraph;

    public ZoomBoxDrawer() {
	super();
	setPrecedence(1000);
    }

    public void drawSelf(RenderingParameters p) {
	if (mySubgraph == null) return;

	Graph root = mySubgraph.getGraph();
	if (! root.hasProperty("zoom_box")) return;

	// The cast assumes a Rectangle2D.Double; any other type stored under this property throws
	// ClassCastException.
	Rectangle2D.Double box =
	    (Rectangle2D.Double)root.getProperty("zoom_box");

	if (box == null) return;

	Graphics2D g = p.getGraphics();
	// The transform and stroke are saved here and restored at the end, so drawers that paint later
	// are unaffected.
	AffineTransform oldTrans = g.getTransform();
	Stroke oldStroke = g.getStroke();

	// The pattern is 2 units drawn and 2 skipped; with the identity transform these are device
	// pixels.
	float dashes[] = new float[2];
	dashes[0] = 2.0f;
	dashes[1] = 2.0f;
	// draw in device coordinates
	g.setTransform(new AffineTransform());
	g.setStroke(new BasicStroke (1.0f, BasicStroke.CAP_BUTT,
				     BasicStroke.CAP_BUTT, 1.0f, dashes, 0.0f));
	g.draw(box);

	g.setStroke(oldStroke);
	g.setTransform(oldTrans);
    }

    public boolean intersects(RenderingParameters p,
			      double x, double y,
			      double width, double height) {
	return false;
    }

    public Point2D getCenterPoint2D(RenderingParameters p) {
	// Always throws, so callers must not ask this drawer for a center point.
	throw new UnsupportedOperationException();
    }

    public void setSubgraph(Subgraph s) {
	mySubgraph = s;
    }
    public Subgraph getSubgraph() {
	return mySubgraph;
    }
}
