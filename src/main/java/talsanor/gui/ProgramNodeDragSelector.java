/*
 * Lets a ProgramNodeDrawer be picked and dragged with the mouse. isSelected decides whether an
 * event belongs to this node, and handleEvent dispatches on the event type. A press records the
 * device point and marks the drawer selected. Each drag converts the previous and current device
 * points to CFG coordinates through the panel, as the hit test does, and moves the drawer by the
 * difference. A release clears the selection and the press. The drawer and panel must both be set
 * before a press is tested, and clone copies the modifier and panel so the copies can be bound to
 * other drawers.
 */
package talsanor.gui;

import talsanor.core.CloneableEventSelector;
import talsanor.core.TalsanorMouseEvent;
import talsanor.graphics.Graphics_utils;

import java.awt.Point;
import java.awt.geom.Point2D;

public class ProgramNodeDragSelector extends CloneableEventSelector	{
	
	public ProgramNodeDragSelector()	{
		super();
		// The TalsanorMouseEvent class is loaded once and cached in the static field on the first
		// construction.
		setEventClass(talsanorMouseEventClass == null ? 
			(talsanorMouseEventClass = loadClass("talsanor.core.TalsanorMouseEvent")) : 
			talsanorMouseEventClass);
	}
	
	public ProgramNodeDragSelector(ProgramNodeDrawer aDrawable)	{
		this();
		myDrawable = aDrawable;
	}

	public boolean isSelected(Object anEvent)	{
		TalsanorMouseEvent ge = (TalsanorMouseEvent)anEvent;
		// Events with a different modifier never match; the default modifier is "drag". Non-press
		// events match only while the drawer is selected by a press of this selector, so the drags
		// and the release after a press reach the same node, and not a node selected in another
		// mode.
		if(!ge.getEventModifier().equals(myModifier))
			return(false);
		if(!ge.getEventType().equals("pressed"))
			return(myDrawable.isSelected() && referencePoint != null);
		Point devicePnt = ge.getPoint();
		Point2D.Double pnt =
			myProgramGraphPanel.convertPoint(
				new talsanor.points.Point2D(devicePnt.x, devicePnt.y));
		// A one-pixel device box is converted to CFG coordinates and its corners are ordered, so
		// the width and height are non-negative even if the transform flips an axis. That box is
		// then tested against the node shape.
		Point2D.Double pntSlightlyOver =
			myProgramGraphPanel.convertPoint(
				new talsanor.points.Point2D(devicePnt.x + 1, devicePnt.y + 1));
		Graphics_utils.orderPoints(pnt, pntSlightlyOver);
		return(myDrawable.intersects(
			ge.getGraphics(), pnt.x, pnt.y,
			pntSlightlyOver.x - pnt.x, pntSlightlyOver.y - pnt.y));
	}
	
	/**
	 * Device point of the last press or drag. It is updated on every drag, so each translation is
	 * relative to the previous event and not to the press.
	 */
	private Point referencePoint;

	public void handleEvent(Object anEvent)	{
		TalsanorMouseEvent ge = (TalsanorMouseEvent)anEvent;
		if(ge.getEventType().equals("pressed"))	{
			doPressed(ge);
		}
		else if(ge.getEventType().equals("dragged"))	{
			doDragged(ge);
		}
		else if(ge.getEventType().equals("released"))	{
			doReleased(ge);
		}
	}

	/**
	 * The copy shares this drawer until setObject rebinds it. The reference point is not copied.
	 */
	public Object clone()	{
		ProgramNodeDragSelector ret =
			new ProgramNodeDragSelector(myDrawable);
		ret.setModifier(myModifier);
		ret.setProgramGraphPanel(myProgramGraphPanel);
		return(ret);
	}

	public Object getObject()	{
		return(myDrawable);
	}

	public void setObject(Object anObject)	{
		myDrawable = (ProgramNodeDrawer)anObject;
	}
	
	public void setProgramGraphPanel(ProgramGraphPanel aPanel)	{
		myProgramGraphPanel = aPanel;
	}
	
	public void setModifier(Object aModifier)	{
		myModifier = aModifier;
	}
	
	private void doPressed(TalsanorMouseEvent anEvent)	{
		referencePoint = anEvent.getPoint();
		myDrawable.setSelected(true);
	}
	
	private void doReleased(TalsanorMouseEvent anEvent)	{
		myDrawable.setSelected(false);
		referencePoint = null;
	}

	private void doDragged(TalsanorMouseEvent anEvent)	{
		// Both points go through the panel's whole transform, including the pan and zoom of the
		// graph. For example, with a reference of (10,10), an event at (15,12) and no pan or zoom,
		// the drawer moves by (5,2) and (15,12) becomes the new reference.
		Point2D.Double pnt1 =
			myProgramGraphPanel.convertPoint(
				new talsanor.points.Point2D(referencePoint.x, referencePoint.y));
		Point2D.Double pnt2 =
			myProgramGraphPanel.convertPoint(
				new talsanor.points.Point2D(anEvent.getX(), anEvent.getY()));
		referencePoint = anEvent.getPoint();
		double xOfs = pnt2.x - pnt1.x;
		double yOfs = pnt2.y - pnt1.y;
		myDrawable.translate(xOfs, yOfs);
	}
	
	private ProgramNodeDrawer myDrawable;
	/**
	 * Compared with equals() against each event's modifier.
	 */
	private Object myModifier = "drag";
	private ProgramGraphPanel myProgramGraphPanel;
	/**
	 * Cache for the event class, filled on first construction.
	 */
	static Class talsanorMouseEventClass;
	/**
	* Retrieve a class, possibly generating an exception. The exception type
	* matches what the code would have generated had the code been inline (i.e.,
	* NoClassDefFound)
	*/
	static Class loadClass(String className) {
		// Converts a checked ClassNotFoundException into an unchecked NoClassDefFoundError,
		// keeping the message.
		try	{
			return Class.forName(className);
		}
		catch (ClassNotFoundException e)	{
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
	
}
