/*
 * Turns mouse events on a program node into new edges of the program graph. isSelected accepts
 * only events whose modifier equals myModifier and that hit the node. handleEvent then toggles
 * selection on a press and, on a release, adds an edge from each selected node in the shared
 * SelectableGroup to this selector's node. A ProgramGraphPanel must be set before any event
 * arrives, because hit testing and edge creation both go through it.
 */
package talsanor.gui;

import talsanor.core.CloneableEventSelector;
import talsanor.core.TalsanorMouseEvent;
import talsanor.graphics.Graphics_utils;

import java.awt.Point;
import java.awt.geom.Point2D;

public class ProgramEdgeCreateSelector extends CloneableEventSelector{
    protected SelectableGroup mySelectableGroup;
    protected ProgramNodeDrawer myDrawable;
    
    //this is the default creation code:
    protected Object myModifier = "create";
    protected Point referencePoint;
    protected ProgramGraphPanel myProgramGraphPanel;
    static Class talsanorMouseEventClass;
    /**
     * Each selector starts with a private group; pass or set a shared group so that a press on one
     * node is visible to a release on another.
     */
    public ProgramEdgeCreateSelector(){
	super();
	mySelectableGroup = new SelectableGroup();
	setEventClass((talsanorMouseEventClass == null)?(talsanorMouseEventClass = loadClass("talsanor.core.TalsanorMouseEvent")):talsanorMouseEventClass);
    }
    public ProgramEdgeCreateSelector(ProgramNodeDrawer drawable){
	this();
	myDrawable = drawable;
	mySelectableGroup.add(myDrawable);
    }
    public ProgramEdgeCreateSelector(ProgramNodeDrawer drawable, 
				     SelectableGroup selectableGroup){
	this();
	myDrawable = drawable;
	// The drawable joins the passed group, which replaces the private one built by this().
	selectableGroup.add(drawable);
	mySelectableGroup = selectableGroup;
    }
    public boolean isSelected(Object o) {
	TalsanorMouseEvent e = (TalsanorMouseEvent)o;
	if (!e.getEventModifier().equals(myModifier)) return false;
	return eventOnNode(e);
    }
    protected boolean eventOnNode(TalsanorMouseEvent e){
	// Only presses and releases are accepted; clicks and other event types never reach
	// handleEvent.
	if ( (! e.getEventType().equals("pressed"))
	     && (! e.getEventType().equals("released"))) {
	    return false;
	}
	Point gp = e.getPoint();
	// The pointer and the point one pixel down and right of it are both converted to graph
	// coordinates, so the hit box covers one screen pixel at whatever scale the panel applies.
	Point2D.Double sp = 
	    myProgramGraphPanel.convertPoint(new talsanor.points.Point2D(gp.x, gp.y));
	Point2D.Double ep =
	    myProgramGraphPanel.convertPoint(new talsanor.points.Point2D(gp.x + 1, gp.y + 1));
	// Ordering the corners keeps the box width and height non-negative if the conversion flips an
	// axis.
	Graphics_utils.orderPoints(sp, ep);
	return myDrawable.intersects(e.getGraphics(), 
				     sp.x, sp.y, 
				     ep.x - sp.x, ep.y - sp.y);
    }
    
    public void handleEvent(Object o){
	TalsanorMouseEvent e = (TalsanorMouseEvent)o;
	if (e.getEventType().equals("pressed")) {
	    doPressed(e);
	} else if (e.getEventType().equals("released")){
	    doReleased(e);
	}
    }
    /**
     * The clone shares the drawable, group and panel with the original.
     */
    public Object clone(){
	ProgramEdgeCreateSelector clone = 
	    new ProgramEdgeCreateSelector(myDrawable, mySelectableGroup);
	clone.setModifier(myModifier);
	clone.setProgramGraphPanel(myProgramGraphPanel);
	return clone;
    }
    
    //simple get/set methods:
    public Object getObject(){
	return myDrawable;
    }
    /**
     * Swapping the drawable also moves group membership from the old node to the new one.
     */
    public void setObject(Object o){
	mySelectableGroup.remove(myDrawable);
	myDrawable = (ProgramNodeDrawer)o;
	mySelectableGroup.add(myDrawable);
    }
    public void setProgramGraphPanel(ProgramGraphPanel pgp){
	myProgramGraphPanel = pgp;
    }
    public void setModifier(Object o){
	myModifier = o;
    }
    public void setSelectableGroup(SelectableGroup s){
	mySelectableGroup = s;
	mySelectableGroup.add(myDrawable);
    }
    private void doPressed(TalsanorMouseEvent e){
	myDrawable.setSelected(! myDrawable.isSelected());
    }
    /**
     * Example: a press on node A selects it; a release over node B makes B's selector find A
     * selected, add an edge from A to B, and deselect A.
     */
    private void doReleased(TalsanorMouseEvent e){
	for (int i=0; i < mySelectableGroup.size(); i++){
	    ProgramNodeDrawer pnd = 
		(ProgramNodeDrawer)mySelectableGroup.get(i);
	    if(pnd.isSelected()){
		int parentIID = 
		    pnd.getSupportingProgramNode().getIID();
		int childIID = 
		    myDrawable.getSupportingProgramNode().getIID();
                // Edges are keyed by IID, with the selected node as parent and this selector's
                // node as child. A press and release on one node makes no edge, as a program
                // feeding itself would run forever.
                if(parentIID != childIID)
                    myProgramGraphPanel.getProgramGraph().addEdge(parentIID, childIID);
		pnd.setSelected(false);
	    }
	}
    }    
    static Class loadClass(String className) {
	try {
	    return Class.forName(className);
	}
	catch(ClassNotFoundException e) {
	    throw new NoClassDefFoundError(e.getMessage());
	}
    }
}
