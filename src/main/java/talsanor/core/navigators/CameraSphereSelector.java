/*
 * Turns mouse presses, drags and releases that carry a given modifier name into rotations of a
 * shared CameraSphere. isSelected filters events and records which button started the press.
 * handleEvent then tracks the drag state, converts each drag's pointer movement into rotation
 * amounts and flags the graph with need_update.
 */
package talsanor.core.navigators;

import talsanor.core.EventSelector;
import talsanor.core.TalsanorMouseEvent;
import talsanor.core.graphs.Graph;

import java.awt.Point;
import java.awt.geom.Point2D;

public class CameraSphereSelector extends EventSelector {
	private boolean isDragging=false;
	private Point initialPoint=null, referencePoint=null;
	private String myModifierName;
	private Graph myGraph;
	private boolean rmb=false;
	private CameraSphere myCameraLoc;
	private double myChangeX, myChangeY;
	
	public CameraSphereSelector(Graph g, String modifier, CameraSphere c, double changeX, double changeY){
		// The event class is looked up by name once and cached in the static field for later
		// instances.
		setEventClass(talsanorMouseEventClass==null ? (talsanorMouseEventClass=classForName("talsanor.core.TalsanorMouseEvent")) : talsanorMouseEventClass);
		myGraph=g;
		myModifierName=modifier;
		myCameraLoc= c;
		myChangeX = changeX;
		myChangeY = changeY;
	}

	public boolean isSelected(Object eventCandidate) {
		TalsanorMouseEvent e=(TalsanorMouseEvent)eventCandidate;
		
		if (!(e.getEventModifier().equals(myModifierName)))
			return false;
		
		if (e.getEventType().equals("pressed"))
			rmb=(e.getButton() == 3);
		
		// A press is accepted only when no drag is running, and a drag or release only while one
		// is.
		if (((e.getEventType().equals("pressed") && !isDragging) ||
				(e.getEventType().equals("released") && isDragging)
				|| (e.getEventType().equals("dragged") && isDragging)))
		{
			return true;
		}
		
		return false;
	}

	public Object getObject() {
		return myGraph;
	}
	
	

	public void handleEvent(Object eventObj) {
		TalsanorMouseEvent e=(TalsanorMouseEvent)eventObj;
		
		Graph g=(Graph)getObject();
		
		if (e.getEventType().equals("pressed") && !isDragging){
			isDragging=true;
			initialPoint=e.getPoint();
			referencePoint=e.getPoint();
		}
		else if (e.getEventType().equals("released") && isDragging){
			isDragging=false;
		}
		
		if ((e.getEventType().equals("dragged") && isDragging)){
			Point newPoint=e.getPoint();
			
			// compute change and scale by constant.
			Point2D.Double change=new Point2D.Double(newPoint.x-referencePoint.x, newPoint.y-referencePoint.y);
			// Example: reference (100,50), new point (104,47) and both factors 0.01 give
			// rotateRight(0.04) and then rotateUp(-0.03).
			change.x*=myChangeX;
			change.y*=myChangeY;
			
			// Rotate
			if (!rmb){
				myCameraLoc.rotateRight(change.x);
				myCameraLoc.rotateUp(change.y);
			}
			else
				myCameraLoc.tiltRight(change.x);

			// Moving the reference means each step applies only the movement since the previous
			// drag event, not since the press.
			referencePoint=newPoint;
			
			g.setBooleanProperty("need_update", true);
		}
	}
	
	static Class talsanorMouseEventClass;
	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {throw new NoClassDefFoundError(e.getMessage());}
	}

}
