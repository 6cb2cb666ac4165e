/*
 * Zooms the view evenly while a drag with the configured modifier is held, using only horizontal
 * movement. Each drag event multiplies the shared aspect scale and raises the graph's
 * "need_update" flag. The reference point moves forward with every event, so each step uses only
 * the movement since the last event.
 */
package talsanor.core.navigators;

import talsanor.core.EventSelector;
import talsanor.core.TalsanorMouseEvent;
import talsanor.core.graphs.Graph;
import talsanor.points.Point2D;

import java.awt.Dimension;
import java.awt.Point;

public class ScreenCenterZoomSelector extends EventSelector{
	
	private Graph myGraph;
	private String myModifierName;
	private boolean isDragging = false;
	private Point referencePoint = null;
	private Point2D myAspectScale;
	private double myZoomFactor;
	
	public ScreenCenterZoomSelector(Graph theGraph, String theModifierName, Point2D theAspectScale, double theZoomFactor){
		super();
		setEventClass(TalsanorMouseEvent.class);
		myGraph = theGraph;
		myModifierName = theModifierName;
		myAspectScale = theAspectScale;
		myZoomFactor = theZoomFactor;
	}
	
	public boolean isSelected(Object event){
		TalsanorMouseEvent cast = (TalsanorMouseEvent)event;
		if (! cast.getEventModifier().equals(myModifierName))
			return false;
		
		if(
		(cast.getEventType().equals("pressed") && (!isDragging)) ||
		(cast.getEventType().equals("released") && isDragging) ||
		(cast.getEventType().equals("dragged") && isDragging)
		){
			return true;
		}
		return false;
	}
	
	public Object getObject(){
		return myGraph;
	}
	
	public void handleEvent(Object event){
		TalsanorMouseEvent cast = (TalsanorMouseEvent)event;
		Graph object = (Graph)getObject();

		// A press with no drag in progress starts a drag. A release ends it, and only drags in
		// between change the zoom.
		if(cast.getEventType().equals("pressed") && (!isDragging)){
			isDragging = true;
			referencePoint = cast.getPoint();		
		}
		if(cast.getEventType().equals("released") && isDragging){
			isDragging = false;
		}
		if(cast.getEventType().equals("dragged") && isDragging){ 
			Point mousePoint = cast.getPoint();
			java.awt.geom.Point2D.Double currentMoveVector = new java.awt.geom.Point2D.Double(mousePoint.x - referencePoint.x,mousePoint.y - referencePoint.y);
			Dimension d = cast.getComponent().getSize();
			d.width = (int)(d.width/2.0);
			d.height = (int)(d.height/2.0);
			// The exponent is the x movement times the zoom factor. Rightward drags use
			// 1.25^amount and leftward drags use 0.8^-amount. With factor 0.1, 10 pixels right
			// gives 1.25 and 10 pixels left gives 0.8. Since 0.8 = 1/1.25, going out and back
			// restores the scale.
			double zoomAmount = myZoomFactor*currentMoveVector.x;
			double pow;
			if(zoomAmount > 0){
				 pow = Math.pow(1.25,zoomAmount);
			}else{
				 pow = Math.pow(0.80,-zoomAmount);
			}
			myAspectScale.r_scale(pow,pow);
			object.setBooleanProperty("need_update",true);
			referencePoint = mousePoint;
		}
	}

}
