/*
 * Lets the user drag a rubber-band box with the configured mouse modifier and then zooms the view
 * so that the box fills it. isSelected passes a press only when no drag is active, and passes
 * drags and releases only during one. handleEvent keeps the current box in the graph's "zoom_box"
 * property and raises "need_update" so it gets redrawn. On release, scaleFromZoomBox changes the
 * screen transform and aspect scale objects in place, and the box is cleared. Any other navigator
 * built with the same instances sees the change.
 */
package talsanor.core.navigators;

import talsanor.core.EventSelector;
import talsanor.core.TalsanorMouseEvent;
import talsanor.core.graphs.Graph;
import talsanor.points.Point2D;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;

public class ScreenBoxZoomSelector extends EventSelector{
	
	private Graph myGraph;
	private String myModifierName;
	private boolean isDragging = false;
	private Point referencePoint = null;
	private Point2D myAspectScale;
	private AffineTransform myScreenTransform;
	private boolean isFixedAspect;
	private static final double ZOOM_FACTOR = 0.2;

	public ScreenBoxZoomSelector(Graph theGraph, String theModifierName, boolean fixedAspect, Point2D theAspectScale,
	        AffineTransform theScreenTransform){
		super();
		myGraph = theGraph;
		myModifierName = theModifierName;
		isFixedAspect = fixedAspect;
		myAspectScale = theAspectScale;
		myScreenTransform = theScreenTransform;
		setEventClass(TalsanorMouseEvent.class);
	}

	/**
	 * Only an exact match on the modifier name counts. The isDragging checks stop a second press
	 * from restarting an active drag, and make stray drags or releases with no press fall through.
	 */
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
			referencePoint = cast.getPoint();
			// The box starts with zero size at the press point, so the drag and release branches
			// can always cast the property they read back.
			object.setProperty("zoom_box", new Rectangle2D.Double(referencePoint.x,referencePoint.y,0,0));
		}else if(isDragging){
			Rectangle2D.Double dragRect = (Rectangle2D.Double)object.getProperty("zoom_box"); 
			if(cast.getEventType().equals("released")){
				// A click with no movement leaves width 0, and 2/0 would make the aspect scale
				// infinite. Boxes of 3 pixels or less in either direction are therefore dropped
				// without zooming.
				if((dragRect.width > 3) && (dragRect.height > 3)){
					Dimension componentSize = cast.getComponent().getSize();
					scaleFromZoomBox(dragRect, cast);
				}
				isDragging = false;
				object.setProperty("zoom_box", null);
			}
			if(cast.getEventType().equals("dragged")){
				Point mousePoint = cast.getPoint();
        java.awt.geom.Point2D.Double currentMoveVector = new java.awt.geom.Point2D.Double(mousePoint.x - referencePoint.x,
                mousePoint.y - referencePoint.y);        
				object.setProperty("zoom_box",makeProperRectangle(cast, referencePoint, mousePoint));
			}
			object.setBooleanProperty("need_update", true);
		}

	}
	/**
	 * Builds a box with non-negative width and height from two corners, in any drag direction.
	 * With fixed aspect, the end y is moved so that the box matches the component's height/width
	 * ratio while keeping the drag's vertical direction. For example, on a 400x300 component, a
	 * drag from (100,100) to (180,50) gives dx=80 and y = -80*300/400 + 100 = 40. Integer division
	 * truncates.
	 */
	private Rectangle2D.Double makeProperRectangle(TalsanorMouseEvent event, Point start, Point end){
		Point flipEnd = (Point)end.clone();
		Dimension d = event.getComponent().getSize();
		if(isFixedAspect){
			flipEnd.y = (flipEnd.y<start.y?-1:1)*Math.abs(flipEnd.x - start.x)*d.height/d.width + start.y;
		}
		int left = Math.min(start.x,flipEnd.x);
		int right = Math.max(start.x,flipEnd.x);
		int top = Math.min(start.y,flipEnd.y);
		int bottom = Math.max(start.y,flipEnd.y);
		return new Rectangle2D.Double(left, top, right - left, bottom - top);
	}

	/**
	 * Turns the pixel box into view units, where half the component size spans 1 and the top-left
	 * pixel maps to -1. On a 400x300 component, a box at (200,0) of size 100x75 becomes minX 0,
	 * minY -1, size 0.5x0.5, with center (0.25,-0.75). The view moves by -0.25/aspectX and
	 * +0.75/aspectY, with y positive because screen y grows downward. Then 2/0.5=4 is passed to
	 * r_scale for both axes.
	 */
	private void scaleFromZoomBox(Rectangle2D z, TalsanorMouseEvent event){
	  Dimension d = (Dimension)event.getComponent().getSize().clone();
	  //panel coordinates go from 0,0 at the upper left to d.width, d.height
		//this should be the new center of the view (in [-1,1]x[-1,1] coordinates)
	  d.width = (int)(d.width/2.0);
	  d.height = (int)(d.height/2.0);
	  Rectangle2D newCenter = 
	  	new Rectangle2D.Double(z.getMinX()/d.width - 1,z.getMinY()/d.height - 1,
		z.getWidth()/d.width, z.getHeight()/d.height);

		AffineTransform myTranslate = AffineTransform.getTranslateInstance(
	  	-newCenter.getCenterX()/myAspectScale.getX(),newCenter.getCenterY()/myAspectScale.getY());
		myScreenTransform.preConcatenate(myTranslate);
		myAspectScale.r_scale(2.0/newCenter.getWidth(), 2.0/newCenter.getHeight());
	}
}
