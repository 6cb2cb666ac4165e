/*
 * A mouse event as the event selectors see it: a copy of an AWT MouseEvent (same component,
 * id, time, modifiers, position, click count and button) that also carries an event-type tag
 * such as "pressed" or "dragged", a modifier tag naming the current mode such as "graph
 * translate", and the Graphics2D and RenderingParameters of the last paint, which selectors use
 * to map device points back to user space for hit tests. The program graph panel builds these
 * without graphics and attaches its own before dispatching; the graph views pass both.
 */
package talsanor.core;

import talsanor.graphics.RenderingParameters;

import java.awt.Graphics2D;
import java.awt.event.MouseEvent;

/**
 * A MouseEvent with a type, a modifier and the graphics context it refers to.
 */
public class TalsanorMouseEvent extends MouseEvent {

	/**
	 * Builds an event without graphics; setGraphics can supply it later.
	 */
	public TalsanorMouseEvent(RenderingParameters params, MouseEvent event,
		Object type, Object modifier)	{
		this(params, event, null, type, modifier);
	}

	/**
	 * Copies the AWT event and keeps the rendering parameters, graphics, type and modifier. The
	 * source stays the AWT component, so getSource and getComponent both return it.
	 */
	public TalsanorMouseEvent(RenderingParameters params, MouseEvent event,
		Graphics2D graphics, Object type, Object modifier)	{
		super(event.getComponent(), event.getID(), event.getWhen(),
			event.getModifiersEx(), event.getX(), event.getY(),
			event.getXOnScreen(), event.getYOnScreen(),
			event.getClickCount(), event.isPopupTrigger(), event.getButton());
		myRenderingParameters = params;
		myGraphics = graphics;
		myEventType = type;
		myEventModifier = modifier;
	}

	/** The event type, e.g. "pressed", "dragged", "released", "moved" or "clicked". */
	public Object getEventType()	{
		return(myEventType);
	}

	/** The mode the event was made in, compared by the selectors with equals. */
	public Object getEventModifier()	{
		return(myEventModifier);
	}

	/** The graphics of the last paint; its transform maps user space to the device. */
	public Graphics2D getGraphics()	{
		return(myGraphics);
	}

	public void setGraphics(Graphics2D graphics)	{
		myGraphics = graphics;
	}

	public RenderingParameters getRenderingParameters()	{
		return(myRenderingParameters);
	}

	private RenderingParameters myRenderingParameters;
	private Graphics2D myGraphics;
	private Object myEventType;
	private Object myEventModifier;
}
