package talsanor.core;

import java.util.ArrayList;

/**
 * Keeps a list of <code>EventSelector</code>s.
 * This class provides methods for adding and removing <code>EventSelector</code>s.
 * All of the <code>ArrayList</code> methods are still accessible.
 */
public class EventSelectorList extends ArrayList {
	
	/**
	 * Blank constructor.
	 */
	public EventSelectorList() {
	}
	
	/**
	 * Constructs an <code>EventSelectorList</code> with a single <code>EventSelector</code>.
	 */
	public EventSelectorList( EventSelector eventSelect ) {
		add(eventSelect);
	}
	
	/**
	 * Constructs an <code>EventSelectorList</code> for the given <code>EventSelector</code> array.
	 */
	public EventSelectorList( EventSelector[] eventSelects ) {
		for ( int i = 0; i < eventSelects.length; i++ ) {
			add(eventSelects[i]);
		}
	}
	
	/**
	 * Constructs an <code>EventSelectorList</code> for the given <code>EventSelectorList</code>.
	 */
	public EventSelectorList( EventSelectorList eventSelects ) {
		addAll(eventSelects);
	}
	
	/**
	 * Returns the best <code>EventSelector</code> in this <code>EventSelectorList</code> for the specified object.
	 * If no <code>EventSelector</code> is available, <code>null</code> is returned.
	 */
	public EventSelector getBestSelector( Object event ) {
		ArrayList ableSelectors = new ArrayList();
		// Find able selectors:
		for ( int i = 0; i < size(); i++ ) {
			EventSelector current = (EventSelector)get(i);
			if ( current.canHandle(event) && current.isSelected(event) ) {
				ableSelectors.add(current);
			}
		}
		if ( ableSelectors.size() < 1 ) {
			return null;
		}
		EventSelector current = (EventSelector)ableSelectors.get(0);
		for ( int i = 1; i < ableSelectors.size(); i++ ) {
			EventSelector compareTo = (EventSelector)ableSelectors.get(i);
			if ( current.compareTo(compareTo, event) < 0 ) {
				current = compareTo;
			}
		}
		return current;
	}
	
	/**
	 * Returns a list of all applicable selectors for the given event.
	 */
	public EventSelectorList getAbleSelectors( Object event ) {
		EventSelectorList ableSelectors = new EventSelectorList();
		for ( int i = 0; i < size(); i++ ) {
			EventSelector current = (EventSelector)get(i);
			if ( current.canHandle(event) && current.isSelected(event) ) {
				ableSelectors.add(current);
			}
		}
		return ableSelectors;
	}
	
	/**
	 * Handles the given event.
	 */
	public void handleEvent( Object event ) {
		ArrayList ableSelectors = new ArrayList();
		// Find able selectors:
		for ( int i = 0; i < size(); i++ ) {
			EventSelector current = (EventSelector)get(i);
			if ( current.canHandle(event) && current.isSelected(event) ) {
				ableSelectors.add(current);
			}
		}
		for ( int i = 0; i < ableSelectors.size(); i++ ) {
			EventSelector current = (EventSelector)ableSelectors.get(i);
			current.handleEvent(event);
		}
	}
	
	/**
	 * Adds an <code>EventSelector</code> to this <code>EventSelectorList</code>.
	 */
	public void addSelector( EventSelector selector ) {
		add(selector);
	}
	
	/**
	 * Removes an <code>EventSelector</code> from this <code>EventSelectorList</code>.
	 */
	public void removeSelector( EventSelector selector ) {
		remove(selector);
	}

}
