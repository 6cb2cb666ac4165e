/*
 * Removes a callback edge when it is clicked, keeping the modifier and hit test of
 * ProgramEdgeRemoveSelector and changing only what a click does.
 */
package talsanor.gui;

import talsanor.core.TalsanorMouseEvent;
import talsanor.core.programgraph.Supporting;

public class ProgramCallbackEdgeRemoveSelector extends ProgramEdgeRemoveSelector{
   public ProgramCallbackEdgeRemoveSelector(){
      super();
   }
   public ProgramCallbackEdgeRemoveSelector(ProgramEdgeDrawer drawable){
      super(drawable);
   }
   public void handleEvent(Object o){
      TalsanorMouseEvent e = (TalsanorMouseEvent)o;
      if (e.getEventType().equals("clicked")) {
	 doClicked(e);
      }
   }
   public Object clone(){
      ProgramCallbackEdgeRemoveSelector clone = 
         new ProgramCallbackEdgeRemoveSelector(myDrawable);
      clone.setModifier(myModifier);
      clone.setProgramGraphPanel(myProgramGraphPanel);
      return clone;
   }
   /**
    * The edge is identified by the program objects of its two end nodes, not by node IIDs as in
    * creation, with the source as parent and the target as child.
    */
   private void doClicked(TalsanorMouseEvent e){
      Supporting parent = 
	 myDrawable.getSource().getSupportingProgramNode().getProgram();
      Supporting child = 
	 myDrawable.getTarget().getSupportingProgramNode().getProgram();
      myProgramGraphPanel.getProgramGraph().removeCallbackEdge(parent, child);
   } 
}
