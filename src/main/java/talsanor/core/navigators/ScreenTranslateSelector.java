/*
 * Pans the view while a drag with the configured modifier is held. Each drag event converts its
 * pixel movement since the previous event into view units and adds that shift to the shared screen
 * transform. It also raises the graph's "need_update" flag. Press starts the drag and release ends
 * it, and isSelected lets through only the events that fit the current drag state.
 */
package talsanor.core.navigators;

import talsanor.core.EventSelector;
import talsanor.core.TalsanorMouseEvent;
import talsanor.core.graphs.Graph;
import talsanor.points.Point2D;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.geom.AffineTransform;

public class ScreenTranslateSelector extends EventSelector{
	
	private Graph myGraph;
	private String myModifierName;
	private boolean isDragging = false;
	private Point lastPointRecorded = null;
	private AffineTransform myScreenTransform;
	private Point2D myAspectScale;
	
	public ScreenTranslateSelector(Graph theGraph, String theModifierName, AffineTransform theScreenTransform, Point2D theAspectScale){
		super();
		myGraph = theGraph;
		myModifierName = theModifierName;
		myScreenTransform = theScreenTransform;
		myAspectScale = theAspectScale;
		setEventClass(TalsanorMouseEvent.class);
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
		Component c = (Component)cast.getSource();
		Graph object = (Graph)getObject();

		if(cast.getEventType().equals("pressed") && (!isDragging)){
			isDragging = true;
			lastPointRecorded = cast.getPoint();		
		}
		if(cast.getEventType().equals("released") && isDragging){
			isDragging = false;
		}
		if(cast.getEventType().equals("dragged") && isDragging){
			Point mousePoint = cast.getPoint();
			Dimension d = cast.getComponent().getSize();
			java.awt.geom.Point2D.Double currentMoveVector = new java.awt.geom.Point2D.Double(mousePoint.x - lastPointRecorded.x,mousePoint.y - lastPointRecorded.y);        
			// Half the component size counts as one view unit, and y is negated because screen y
			// grows downward. Dividing by the aspect scale keeps the pan in step with the pointer
			// at any zoom. On 400x300 with aspect (2,2), a move of 20 right and 15 down gives x =
			// 20/200/2 = 0.05 and y = 15/-150/2 = -0.05.
			currentMoveVector.x /= (d.width/2.0);
			currentMoveVector.y /= -(d.height/2.0);
			currentMoveVector.x /= myAspectScale.getX();
			currentMoveVector.y /= myAspectScale.getY();
			AffineTransform piece = AffineTransform.getTranslateInstance(currentMoveVector.x,currentMoveVector.y);
			// Pre-concatenating applies the shift after the existing transform, so it moves the
			// view in screen axes even after a rotation.
			myScreenTransform.preConcatenate(piece);
			object.setBooleanProperty("need_update",true);
			lastPointRecorded = cast.getPoint();
		}
	}
}
