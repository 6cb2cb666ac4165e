/*
 * Pans a DrawableCollection, in practice the program graph drawn by ProgramGraphPanel, with the
 * mouse. It takes only "pressed" and "dragged" events whose modifier equals its own, so events of
 * other modes go on to the nodes and edges. A press records the point; each drag moves the
 * collection's transform by the movement since the previous event, so the graph follows the
 * mouse. No release is needed, because every press starts over.
 */
package talsanor.gui;

import talsanor.core.EventSelector;
import talsanor.core.TalsanorMouseEvent;
import talsanor.graphics.DrawableCollection;

import java.awt.Point;
import java.awt.geom.AffineTransform;

public class DrawableTranslateSelector extends EventSelector	{

	public DrawableTranslateSelector()	{
		super();
		setEventClass(TalsanorMouseEvent.class);
	}

	public boolean isSelected(Object anEvent)	{
		TalsanorMouseEvent e = (TalsanorMouseEvent)anEvent;
		if(!e.getEventModifier().equals(myModifier))
			return(false);
		return(e.getEventType().equals("pressed") ||
			e.getEventType().equals("dragged"));
	}

	public void handleEvent(Object anEvent)	{
		TalsanorMouseEvent e = (TalsanorMouseEvent)anEvent;
		Point pnt = e.getPoint();
		if(e.getEventType().equals("dragged"))	{
			// The panel places the collection with a pure translation, so device movement is
			// the movement in the collection's parent space.
			AffineTransform trans = AffineTransform.getTranslateInstance(
				pnt.x - referencePoint.x, pnt.y - referencePoint.y);
			myCollection.getTransform().preConcatenate(trans);
		}
		referencePoint = pnt;
	}

	public Object getObject()	{
		return(myCollection);
	}

	public void setObject(Object anObject)	{
		myCollection = (DrawableCollection)anObject;
	}

	public void setModifier(Object aModifier)	{
		myModifier = aModifier;
	}

	protected DrawableCollection myCollection;
	private Object myModifier = "translate";
	/** Device point of the last press or drag. */
	protected Point referencePoint;
}
