/*
 * Keeps an ordered list of Selectable and GraphElement entries that selectors share, so one click
 * can clear the others. Null adds are ignored, duplicates are kept, and the typed getters cast
 * without checking.
 */
package talsanor.gui;

import talsanor.core.GraphElement;

import java.util.ArrayList;

public class SelectableGroup {
    public void add(Selectable s) {
	if (s == null) return;
	mySelectables.add(s);
    }

    public void add(GraphElement ge) {
	if (ge == null) return;
	mySelectables.add(ge);
    }

    public int size() {
	return mySelectables.size();
    }
    
    public Object get(int index) {
	return(mySelectables.get(index));
    }

    public Selectable getSelectable(int index) {
	return (Selectable) mySelectables.get(index);
    }

    public GraphElement getGraphElement(int index) {
	return (GraphElement) mySelectables.get(index);
    }
    
    /**
     * indexOf compares with equals, so only the first matching entry is removed.
     */
    public void remove(Object s) {
	int index = mySelectables.indexOf(s);
	if (index != -1) {
	    mySelectables.remove(index);
	}
    }

    private ArrayList mySelectables = new ArrayList();
}
