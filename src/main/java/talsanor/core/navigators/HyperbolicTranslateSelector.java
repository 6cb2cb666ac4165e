/*
 * Pans a hyperbolic layout while a drag with the configured modifier is held. Instead of shifting
 * the picture, it moves the origin of the graph's HyperbolicSpace2D (the graph's "location_space"),
 * the point that the view shows at its centre, and raises the graph's "need_project" flag so the
 * view embeds and projects the layout again about the new origin. Each drag event makes the point
 * now shown at minus the pointer's movement, in view units, the new origin, so the picture near
 * the centre follows the pointer. Press starts the drag and release ends it; graphs without a
 * "location_space" are left alone.
 */
package talsanor.core.navigators;

import talsanor.core.EventSelector;
import talsanor.core.TalsanorMouseEvent;
import talsanor.core.graphs.Graph;
import talsanor.graphics.Graphics_utils;
import talsanor.points.HyperbolicPoint2D;
import talsanor.points.HyperbolicSpace2D;
import talsanor.points.InnerProductPoint;

import java.awt.Point;
import java.awt.geom.Point2D;

public class HyperbolicTranslateSelector extends EventSelector {

	private Graph myGraph;
	private String myModifierName;
	private boolean isDragging = false;
	private Point lastPointRecorded = null;

	public HyperbolicTranslateSelector(Graph theGraph, String theModifierName) {
		super();
		myGraph = theGraph;
		myModifierName = theModifierName;
		setEventClass(TalsanorMouseEvent.class);
	}

	public boolean isSelected(Object event) {
		TalsanorMouseEvent cast = (TalsanorMouseEvent)event;
		if (! cast.getEventModifier().equals(myModifierName))
			return false;
		// Every 2D graph gets this selector, but only a hyperbolic layout has a space to move.
		if (! myGraph.hasProperty("location_space"))
			return false;

		if (
		(cast.getEventType().equals("pressed") && (!isDragging)) ||
		(cast.getEventType().equals("released") && isDragging) ||
		(cast.getEventType().equals("dragged") && isDragging)
		) {
			return true;
		}
		return false;
	}

	public Object getObject() {
		return myGraph;
	}

	public void handleEvent(Object event) {
		TalsanorMouseEvent cast = (TalsanorMouseEvent)event;
		Graph object = (Graph)getObject();

		if (cast.getEventType().equals("pressed") && (!isDragging)) {
			isDragging = true;
			lastPointRecorded = cast.getPoint();
		}
		if (cast.getEventType().equals("released") && isDragging) {
			isDragging = false;
		}
		if (cast.getEventType().equals("dragged") && isDragging) {
			Point mousePoint = cast.getPoint();
			// The event graphics carry the view's whole transform, so inverting it turns pixels
			// into the view units in which the positions are drawn.
			Point2D.Double from = Graphics_utils.deviceToUser(lastPointRecorded, cast.getGraphics());
			Point2D.Double to = Graphics_utils.deviceToUser(mousePoint, cast.getGraphics());

			HyperbolicSpace2D space = (HyperbolicSpace2D)object.getProperty("location_space");
			HyperbolicPoint2D origin = space.getOrigin();
			// Positions are shown relative to the origin, so the disk point at minus the movement
			// is, as a tangent vector at the disk's centre, the step from the origin to the point
			// shown there. fromTangentVector takes that step from the origin.
			HyperbolicPoint2D shown = space.newPoint(from.x - to.x, from.y - to.y);
			InnerProductPoint step = space.newPoint(0, 0).toTangentVector(shown);
			space.setOrigin((HyperbolicPoint2D)origin.fromTangentVector(step));

			object.setBooleanProperty("need_project", true);
			lastPointRecorded = mousePoint;
		}
	}
}
