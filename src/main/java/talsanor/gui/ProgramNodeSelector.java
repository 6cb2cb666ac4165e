/*
 * Selects or deselects a program node when it is clicked and tells the panel about the change.
 * isSelected hit-tests the event by converting the pointer's one-pixel box into graph coordinates
 * and asking the drawer whether it intersects it. handleEvent passes only clicks on to doClicked.
 * Clones share one SelectableGroup with the selector they came from, which is what lets single
 * selection clear other nodes. The panel must be set before events arrive.
 */
package talsanor.gui;

import talsanor.core.CloneableEventSelector;
import talsanor.core.TalsanorMouseEvent;

import java.awt.Point;
import java.awt.geom.Point2D;

public class ProgramNodeSelector
    extends    CloneableEventSelector
{
    
    private ProgramNodeDrawer         myDrawable;
    private Object               myModifier         = "select";
    private boolean              myIsSingleSelect   = true;
    private boolean              canSelectNone      = true;
    private SelectableGroup      mySelectableGroup  = new SelectableGroup();
    private ProgramGraphPanel          myProgramGraphPanel;

    public ProgramNodeSelector() {
	setEventClass(talsanorMouseEventClass == null ?
		      (talsanorMouseEventClass = classForName("talsanor.core.TalsanorMouseEvent")) : talsanorMouseEventClass);
    }

    public ProgramNodeSelector(ProgramNodeDrawer drawable) {
	this();
	myDrawable = drawable;
	mySelectableGroup.add(drawable);
    }

    public ProgramNodeSelector(ProgramNodeDrawer drawable, SelectableGroup selectables) {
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
        ProgramNodeSelector clone =
	    new ProgramNodeSelector(myDrawable, mySelectableGroup);
       
    
	clone.setModifier ( myModifier );
	clone.setProgramGraphPanel ( myProgramGraphPanel );
	
	return clone;

    }

    public Object getObject() { return myDrawable; }
	    

    public void setObject ( Object obj ) {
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
	// With single selection every other entry of the group is cleared first. The drawer itself is
	// matched by identity and spared only while canSelectNone is true, so a second click on a
	// selected node toggles it off and leaves nothing selected. With canSelectNone false the
	// drawer is cleared here, and the toggle below always turns it back on.
	if (myIsSingleSelect) {
	    for (int i=0;i<mySelectableGroup.size();i++) {
		if(!(canSelectNone && mySelectableGroup.get(i) == myDrawable))
		    mySelectableGroup.getSelectable(i).setSelected(false);
	    }
	}	
	myDrawable.setSelected(!myDrawable.isSelected());
	myProgramGraphPanel.fireSelectedEvent();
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
