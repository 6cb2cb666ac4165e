/*
 * Zooms a DrawableCollection, in practice the program graph drawn by ProgramGraphPanel, with the
 * mouse. It takes the events DrawableTranslateSelector takes, with the modifier "scale". A press
 * records the point; each drag scales the collection by a factor from the horizontal movement
 * since the previous event (right enlarges, left shrinks, 10 pixels giving 1.25 or 0.8) about the
 * pressed point, so the graph under that point stays put.
 */
package talsanor.gui;

import talsanor.core.TalsanorMouseEvent;
import talsanor.graphics.Graphics_utils;

import java.awt.Point;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;

public class DrawableScaleSelector extends DrawableTranslateSelector	{

	public DrawableScaleSelector()	{
		setModifier("scale");
	}

	public void handleEvent(Object anEvent)	{
		TalsanorMouseEvent e = (TalsanorMouseEvent)anEvent;
		Point pnt = e.getPoint();
		if(e.getEventType().equals("pressed"))	{
			// The centre is the pressed point in the space the collection is placed in, which
			// is the panel's device space under the panel's own transform.
			ProgramGraphPanel panel = (ProgramGraphPanel)e.getComponent();
			center = Graphics_utils.deviceToUser(
				new Point2D.Double(pnt.x, pnt.y), panel.createGraphicsTransform());
		}
		else	{
			double amount = ZOOM_FACTOR * (pnt.x - referencePoint.x);
			double scale;
			if(amount > 0)
				scale = Math.pow(1.25, amount);
			else
				scale = Math.pow(0.8, -amount);
			AffineTransform trans = new AffineTransform();
			trans.translate(center.x, center.y);
			trans.scale(scale, scale);
			trans.translate(-center.x, -center.y);
			myCollection.getTransform().preConcatenate(trans);
		}
		referencePoint = pnt;
	}

	/** Exponent per pixel of horizontal movement. */
	private static final double ZOOM_FACTOR = 0.1;

	/** The fixed point of the zoom, set on each press. */
	private Point2D.Double center;
}
