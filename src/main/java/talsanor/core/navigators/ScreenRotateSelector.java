/*
 * Rotates the view while a drag with the configured modifier is held. Each drag event turns its
 * pixel movement since the previous event into an angle and applies it to the shared screen
 * transform. It also raises the graph's "need_update" flag. Press starts the drag and release ends
 * it, and isSelected lets through only the events that fit the current drag state.
 */
package talsanor.core.navigators;

import talsanor.core.EventSelector;
import talsanor.core.TalsanorMouseEvent;
import talsanor.core.graphs.Graph;

import java.awt.Point;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;

public class ScreenRotateSelector extends EventSelector{
	
	private Graph myGraph;
	private String myModifierName;
	private boolean isDragging = false;
	private Point referencePoint = null;
	private Point initialPoint = null;
	private AffineTransform myScreenTransform;
	private double myChangeX;
	private double myChangeY;
	
	public ScreenRotateSelector(Graph theGraph, String theModifierName, AffineTransform theScreenTransform, double changeX, double changeY){
		super();
		setEventClass(TalsanorMouseEvent.class);
		myGraph = theGraph;
		myModifierName = theModifierName;
		myScreenTransform = theScreenTransform;
		myChangeX = changeX;
		myChangeY = changeY;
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

		if(cast.getEventType().equals("pressed") && (!isDragging)){
			isDragging = true;
			initialPoint = cast.getPoint();
			referencePoint = cast.getPoint();
		}
		if(cast.getEventType().equals("released") && isDragging){
			isDragging = false;
		}
		if(cast.getEventType().equals("dragged") && isDragging){
			Point mousePoint = cast.getPoint();
			Point2D.Double currentMoveVector = new Point2D.Double(mousePoint.x - referencePoint.x,mousePoint.y - referencePoint.y);
			// The angle in radians is dx*changeX + dy*changeY. With changeX 0.01 and changeY 0,
			// moving 5 pixels right turns the view by 0.05 radians.
			currentMoveVector.x *= myChangeX;
			currentMoveVector.y *= myChangeY;
			AffineTransform rotatePiece = AffineTransform.getRotateInstance(currentMoveVector.x+currentMoveVector.y);
			// preConcatenate applies the rotation after the existing transform, so it turns the
			// already-transformed view about the origin.
			myScreenTransform.preConcatenate(rotatePiece);
			// Moving the reference forward makes each step use only the movement since the last
			// drag event, not the total since the press.
			referencePoint = mousePoint;
			object.setBooleanProperty("need_update",true);
		}
	}

}
