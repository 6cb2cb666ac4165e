/*
 * Turns a click on a program node into removal of that node's program from the panel's graph. The
 * selector framework first asks isSelected whether a mouse event hits the node: the pointer's
 * one-pixel box is mapped into graph coordinates and tested against the drawer. handleEvent then
 * acts only on clicks. The drawer is registered in a SelectableGroup it may share with other
 * selectors. setProgramGraphPanel must be called before any event arrives, since both the hit test
 * and the removal go through that panel.
 */
package talsanor.gui;

import talsanor.core.CloneableEventSelector;
import talsanor.core.TalsanorMouseEvent;
import talsanor.debug.Dbg;

import java.awt.Point;
import java.awt.geom.Point2D;

public class ProgramNodeRemoveSelector
    extends    CloneableEventSelector
{
    
    private ProgramNodeDrawer         myDrawable;
    private Object               myModifier         = "select";
    private boolean              myIsSingleSelect   = true;
    private boolean              canSelectNone      = true;
    private SelectableGroup      mySelectableGroup  = new SelectableGroup();
    private ProgramGraphPanel          myProgramGraphPanel;

    public ProgramNodeRemoveSelector() {
	// The Class for TalsanorMouseEvent is looked up by name only when the static field is still
	// null and then cached there, so later instances reuse it.
	setEventClass(talsanorMouseEventClass == null ?
		      (talsanorMouseEventClass = classForName("talsanor.core.TalsanorMouseEvent")) : talsanorMouseEventClass);
    }

    public ProgramNodeRemoveSelector(ProgramNodeDrawer drawable) {
	this();
	myDrawable = drawable;
	mySelectableGroup.add(drawable);
    }

    public ProgramNodeRemoveSelector(ProgramNodeDrawer drawable, SelectableGroup selectables) {
	this();
	myDrawable = drawable;
	selectables.add(drawable);
	mySelectableGroup = selectables;
    }
    
    public boolean isSelected(Object o) {
	TalsanorMouseEvent e = (TalsanorMouseEvent) o;
	if (!e.getEventModifier().equals(myModifier)) { return false; }

	Point p = e.getPoint();
	Point2D.Double p1 = myProgramGraphPanel.convertPoint(
								       new talsanor.points.Point2D(p.x, p.y));
	// Converting the pixel's opposite corner as well gives a box one screen pixel across in graph
	// units. Its width and height are the differences of the two converted corners after
	// orderPoints has been applied to them.
	Point2D.Double p2 = myProgramGraphPanel.convertPoint(
								       new talsanor.points.Point2D(p.x + 1, p.y + 1));
	talsanor.graphics.Graphics_utils.orderPoints(p1, p2);
	return myDrawable.intersects ( e.getGraphics(), p1.x, p1.y, p2.x - p1.x, p2.y - p1.y);
    }


    public void handleEvent(Object o) {
	TalsanorMouseEvent e = (TalsanorMouseEvent) o;
	if (e.getEventType().equals("clicked")) {
	    doClicked(e);
	}
    }

    public Object clone() {
        // The copy passes the same drawer and group to the two-argument constructor, which adds
        // the drawer to the group again, so the group gains one more entry for that drawer with
        // each clone.
        ProgramNodeRemoveSelector clone =
	    new ProgramNodeRemoveSelector(myDrawable, mySelectableGroup);
       
    
	clone.setModifier ( myModifier );
	clone.setProgramGraphPanel ( myProgramGraphPanel );
	
	return clone;

    }

    public Object getObject() { return myDrawable; }
	    

    public void setObject ( Object obj ) {
	// Swapping the drawer moves its group membership too, and remove drops only the first matching
	// entry.
	mySelectableGroup.remove(myDrawable);
	myDrawable = (ProgramNodeDrawer) obj;
	mySelectableGroup.add(myDrawable);
    }
	
    public void setModifier ( Object obj ) { myModifier = obj; }
    public void setProgramGraphPanel ( ProgramGraphPanel panel ) { myProgramGraphPanel = panel; }


    public void setSelectableGroup(SelectableGroup selectables) {
	mySelectableGroup = selectables;
	selectables.add(myDrawable);
    }


    private void doClicked(TalsanorMouseEvent e) {

	// A removed node leaves no selection behind for the selectors that share its drawer.
	myDrawable.setSelected(false);
        Dbg.disp (this, "REMOVED BEFORE");

       	// Removed as a program, so the callback listeners of its callback edges go with it.
       	myProgramGraphPanel.getProgramGraph().removeProgram(myDrawable.getSupportingProgramNode().getProgram());

        Dbg.disp (this, "REMOVED NODE");

    }

    /** Returns the Class object associated with the class or interface with the given string name. */
    static Class classForName(String name) {
	try {
	    return Class.forName(name);
	}
	catch(ClassNotFoundException e) {
	    throw new NoClassDefFoundError(e.getMessage());
	}
    }

    // Optimization class vars:
    static Class talsanorMouseEventClass;

}
