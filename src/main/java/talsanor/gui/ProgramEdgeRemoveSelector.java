/*
 * Turns clicks on a program edge into removal of that non-callback edge from the program graph.
 * isSelected accepts an event when its modifier equals myModifier and a one-pixel box at the
 * pointer, converted to graph coordinates by the panel, hits the edge. handleEvent then acts only
 * on clicked events. The panel must be set before any event arrives.
 */
package talsanor.gui;

import talsanor.core.CloneableEventSelector;
import talsanor.core.TalsanorMouseEvent;
import talsanor.core.programgraph.Supporting;
import talsanor.debug.Dbg;
import talsanor.graphics.Graphics_utils;

import java.awt.Point;
import java.awt.geom.Point2D;

public class ProgramEdgeRemoveSelector extends CloneableEventSelector{
   protected ProgramEdgeDrawer myDrawable;
   //this is the default removal code:
   protected Object myModifier = "remove";
   protected Point referencePoint;
   protected ProgramGraphPanel myProgramGraphPanel;
   static Class talsanorMouseEventClass;
   public ProgramEdgeRemoveSelector(){
      super();
      setEventClass((talsanorMouseEventClass == null)?(talsanorMouseEventClass = loadClass("talsanor.core.TalsanorMouseEvent")):talsanorMouseEventClass);
   }
   public ProgramEdgeRemoveSelector(ProgramEdgeDrawer drawable){
      this();
      myDrawable = drawable;
   }
   /**
    * No event type is filtered here, unlike in the create selector, so presses on the edge also
    * count as selected; only handleEvent limits the action to clicks.
    */
   public boolean isSelected(Object o) {
      TalsanorMouseEvent e = (TalsanorMouseEvent)o;
      if (!e.getEventModifier().equals(myModifier)) return false;
      Point gp = e.getPoint();
      Point2D.Double sp = 
	 myProgramGraphPanel.convertPoint(new talsanor.points.Point2D(gp.x, gp.y));
      Point2D.Double ep =
	 myProgramGraphPanel.convertPoint(new talsanor.points.Point2D(gp.x + 1, gp.y + 1));
      // Ordering keeps the box width and height non-negative if the conversion flips an axis.
      Graphics_utils.orderPoints(sp, ep);
      return myDrawable.intersects(e.getGraphics(),
				   sp.x, sp.y,
				   ep.x - sp.x, ep.y - sp.y);
   }
   

   public void handleEvent(Object o){
      Dbg.disp(this, "handling event");
      TalsanorMouseEvent e = (TalsanorMouseEvent)o;
      if (e.getEventType().equals("clicked")) {
	 Dbg.disp(this, "handle clicked");
	 doClicked(e);
      }
   }
   /**
    * The clone shares the drawable and panel with the original.
    */
   public Object clone(){
      ProgramEdgeRemoveSelector clone = 
         new ProgramEdgeRemoveSelector(myDrawable);
      clone.setModifier(myModifier);
      clone.setProgramGraphPanel(myProgramGraphPanel);
      return clone;
   }
   //simple get/set methods:
   public Object getObject(){
      return myDrawable;
   }
   /**
    * Throws ClassCastException if o is not a ProgramEdgeDrawer.
    */
   public void setObject(Object o){
      myDrawable = (ProgramEdgeDrawer)o;
   }
   public void setProgramGraphPanel(ProgramGraphPanel pgp){
      myProgramGraphPanel = pgp;
   }
   public void setModifier(Object o){
      myModifier = o;
   }
   /**
    * The edge is identified by its end nodes' program objects, with the source as parent and the
    * target as child.
    */
   private void doClicked(TalsanorMouseEvent e){
      Dbg.disp(this, "attempting to remove non-cb");
      Supporting parent = 
	 myDrawable.getSource().getSupportingProgramNode().getProgram();
      Supporting child = 
	 myDrawable.getTarget().getSupportingProgramNode().getProgram();
      myProgramGraphPanel.getProgramGraph().removeNonCallbackEdge(parent, child);
   }    
   /**
    * A missing class becomes NoClassDefFoundError, so the cached lookup in the constructor needs
    * no checked exception handling.
    */
   static Class loadClass(String className) {
       try {
	   return Class.forName(className);
       }
       catch(ClassNotFoundException e) {
	   throw new NoClassDefFoundError(e.getMessage());
       }
   }
}
