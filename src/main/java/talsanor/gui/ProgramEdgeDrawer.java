/*
 * Draws a plain program edge as a filled band 1.5 units wide from the source node's out-point to
 * the target node's in-point, and hit-tests against that same band; subclasses reuse makeLine with
 * other widths.
 */
package talsanor.gui;

import talsanor.graphics.Drawable;

import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;

public class ProgramEdgeDrawer implements Drawable{  
    private ProgramNodeDrawer mySource;
    private ProgramNodeDrawer myTarget;   

    public ProgramEdgeDrawer(ProgramNodeDrawer source,
                         ProgramNodeDrawer target) {
        mySource = source;
        myTarget = target;
    }

    /**
     * The shape is both outlined and filled, so the visible edge is wider than the band by the
     * current stroke.
     */
    public void drawOn(Graphics2D g) {
        Shape s = makeEdgeShape(g);
        g.draw(s);
        g.fill(s);
    }
    public boolean intersects(Graphics2D g,
                              double x,
                              double y,
                              double w,
                              double h) {
        return makeEdgeShape(g).intersects(x,y,w,h);
    }
    /**
     * Endpoints are read from the node drawers on every call, so the edge follows its nodes when
     * they move and no geometry is stored.
     */
    private Shape makeEdgeShape(Graphics2D g) {
        Point2D start = getSource().getOutPoint(g);
        Point2D end = getTarget().getInPoint(g);

        return makeLine(new talsanor.points.Point2D(start.getX(), start.getY()), 
                        new talsanor.points.Point2D(end.getX(), end.getY()), 
			1.5);
    }
    
    /**
     * Builds the band from four corners offset by half the width, perpendicular to the line from
     * p0 to p1. Example: p0 (0,0), p1 (10,0) and width 2 give angle 0, xinc 0 and yinc 1, so the
     * corners are (0,-1), (10,-1), (10,1), (0,1). If p0 equals p1, atan2 returns 0 and the band
     * has zero length.
     */
    protected GeneralPath makeLine(talsanor.points.Point2D p0, talsanor.points.Point2D p1, double lineWidth) {
	double xoff = p1.x - p0.x;
	double yoff = p1.y - p0.y;
	double angle = Math.atan2(yoff, xoff);
	double xinc = Math.sin(angle) * lineWidth / 2;
	double yinc = Math.cos(angle) * lineWidth / 2;
	talsanor.points.Point2D off1 = new talsanor.points.Point2D(p0.x + xinc, p0.y - yinc);
	talsanor.points.Point2D off2 = new talsanor.points.Point2D(p1.x + xinc, p1.y - yinc);
	talsanor.points.Point2D off3 = new talsanor.points.Point2D(p1.x - xinc, p1.y + yinc);
	talsanor.points.Point2D off4 = new talsanor.points.Point2D(p0.x - xinc, p0.y + yinc);

	GeneralPath shape = new GeneralPath();
	// Use move to for first point of a closed or open shape
	shape.append(new Line2D.Double(off1, off2), false);
	// Use line to for all other segments
	shape.append(new Line2D.Double(off2, off3), true);
	shape.append(new Line2D.Double(off3, off4), true);
	// The last segment returns to off1, which closes the outline without closePath; appending with
	// connect true keeps all four segments in one subpath.
	shape.append(new Line2D.Double(off4, off1), true);

	return shape;
    }

    public ProgramNodeDrawer getSource() {
        return mySource;
    }

    public ProgramNodeDrawer getTarget() {
        return myTarget;
    }
}
