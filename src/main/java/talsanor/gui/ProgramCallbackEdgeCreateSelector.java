/*
 * Lets the user join two program nodes with a callback edge by pressing on one node and releasing
 * on another, reusing the modifier check and hit test of ProgramEdgeCreateSelector. All selectors
 * that share one SelectableGroup cooperate: the press marks the source node as selected, and the
 * release handled by the node under the pointer pairs every selected node with that node.
 */
package talsanor.gui;

import talsanor.core.TalsanorMouseEvent;

public class ProgramCallbackEdgeCreateSelector extends ProgramEdgeCreateSelector{
 
   /**
    * Filled lazily by doReleased on first use, so the class lookup runs only once.
    */
   static Class graphCallbackingClass;
   public ProgramCallbackEdgeCreateSelector(){
      super();
   }
   public ProgramCallbackEdgeCreateSelector(ProgramNodeDrawer drawable){
      super(drawable);
   }
   public ProgramCallbackEdgeCreateSelector(ProgramNodeDrawer drawable, 
					    SelectableGroup selectableGroup){
      super(drawable, selectableGroup);
   }
   public void handleEvent(Object o){
      TalsanorMouseEvent e = (TalsanorMouseEvent)o;
      if (e.getEventType().equals("pressed")) {
	 doPressed(e);
      } else if (e.getEventType().equals("released")){
	 doReleased(e);
      }
   }
   public Object clone(){
      ProgramCallbackEdgeCreateSelector clone = 
	 new ProgramCallbackEdgeCreateSelector(myDrawable, mySelectableGroup);
      clone.setModifier(myModifier);
      clone.setProgramGraphPanel(myProgramGraphPanel);
      return clone;
   }
   /**
    * This toggles, so a second press on the same node before a release clears its selection again.
    */
   private void doPressed(TalsanorMouseEvent e){
      myDrawable.setSelected(! myDrawable.isSelected());
   }
   private void doReleased(TalsanorMouseEvent e){
      for (int i=0; i < mySelectableGroup.size(); i++){
	 ProgramNodeDrawer pnd = 
	    (ProgramNodeDrawer)mySelectableGroup.get(i);
	 if(pnd.isSelected()){
	    // The edge is added only when the selected node is another node than this one and its
	    // program implements GraphCallbacking according to InterfaceLister; otherwise the node is
	    // just deselected below.
	    if(pnd != myDrawable && InterfaceLister.hasInterface(pnd.getSupportingProgramNode().getProgram().getClass(),
                                            (graphCallbackingClass == null)?(graphCallbackingClass = loadClass("talsanor.core.GraphCallbacking")):graphCallbackingClass)) {
               
	       int parentIID = 
		  pnd.getSupportingProgramNode().getIID();
	       int childIID = 
		  myDrawable.getSupportingProgramNode().getIID();
	       myProgramGraphPanel.getProgramGraph().addCallbackEdge(parentIID, childIID);
	    }
	    pnd.setSelected(false);
	 }
      }
   }    
    /**
     * Turns a missing class into NoClassDefFoundError, an unchecked error, so callers need no
     * checked exception handling.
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
