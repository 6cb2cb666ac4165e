package talsanor.core;

/**
 * The <code>EventSelector</code> class is the simplest way of relating objects to other objects
 * and designating the way in which the event can be handled.
 * Handling is done through polymorphism; the <code>Object</code>s are first checked
 * to see if the object can handle the other object and if so it does so.
 */
public abstract class EventSelector {

	/**
	 * The class or classes that this <code>EventSelector</code> can handle.
	 * Defined by calls to <code>setEventClass</code> or <code>setEventClasses</code>.
	 */
	private Class[] myEventClasses;
	
	/**
	 * Returns <code>true</code> if the given <code>Object</code> is selected by this <code>EventSelector</code>.
	 * For example, a graph node label <code>GraphElement</code> would return <code>true</code>
	 * if the given <code>GraphElement</code> is a <code>Node</code>.
	 */
	public abstract boolean isSelected( Object obj );
	
	/**
	 * Returns the object of this <code>EventSelector</code>.
	 * Should either return an <code>Object</code> or <code>null</code>.
	 */
	public abstract Object getObject();
	
	/**
	 * Sets the object field of this <code>EventSelector</code>.
	 * Overriding this method is not necessary and its behavior may be modified to accommodate a specific subclass.
	 */
	public void setObject( Object obj ) {
		// Do nothing.
	}
	
	/**
	 * Applies whatever this <code>EventSelector</code> can do to the given event.
	 * Examples of its ability to do things are: process, set property, etc.
	 */
	public abstract void handleEvent( Object event );
	
	/**
	 * Returns <code>true</code> if one of this <code>EventSelector</code>'s event classes can handle
	 * the given <code>Object</code>.
	 */
	public boolean canHandle( Object event ) {
		for ( int i = 0; i < myEventClasses.length; i++ ) {
			if ( myEventClasses[i].isInstance(event) ) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Compares this <code>EventSelector</code> to the given one relative to the given object.
	 * @return Zero if the most specific matching event classes are equal, a positive value if the
	 * given selector's class is a superclass of this one's, and a negative value otherwise.
	 * It is assumed that all the <code>EventSelector</code>s involved
	 * can actually handle the given <code>Object</code>.
	 */
	public int compareTo( EventSelector obj, Object event ) {
		Class[] objEventClasses = obj.getEventClasses();
		Class objHighestPriority = objEventClasses[0];
		// Find the highest priority class of the EventSelector we're comparing with:
		for ( int i = 1; i < objEventClasses.length; i++ ) {
			Class current = objEventClasses[i];
			if ( current.isInstance(event) && ( !objHighestPriority.isInstance(event) || objHighestPriority.isAssignableFrom(current) ) ) {
				objHighestPriority = current;
			}
		}
		Class myHighestPriority = myEventClasses[0];
		// Find our own highest priority class
		for ( int i = 1; i < myEventClasses.length; i++ ) {
			Class current = myEventClasses[i];
			if ( current.isInstance(event) && ( !myHighestPriority.isInstance(event) || myHighestPriority.isAssignableFrom(current) ) ) {
				myHighestPriority = current;
			}
		}
		// Now compare our highest priority class with the highest priority class
		// of the EventSelector we're comparing with:
		if ( objHighestPriority.equals(myHighestPriority) ) {
			// Of the same priority:
			return 0;
		} else if ( objHighestPriority.isAssignableFrom(myHighestPriority) ) {
			// We are more specific:
			return 1;
		} else {
			return -1;
		}
	}
	
	/**
	 * Returns the event classes that this <code>EventSelector</code> handles.
	 */
	public Class[] getEventClasses() {
		return myEventClasses;
	}
	
	/**
	 * Sets the event classes that this <code>EventSelector</code> handles.
	 * The event class may be the closest common superclass of a subset
	 * of target classes (for instance the superclass of <code>Node</code> and <code>Edge</code>
	 * is <code>GraphElement</code> so either <code>GraphElement</code> could be used
	 * as the event class of this <code>EventSelector</code>).
	 */
	public void setEventClasses( Class[] eventClasses ) {
		myEventClasses = eventClasses;
	}
	
	/**
	 * Sets an event class for this <code>EventSelector</code>.
	 */
	public void setEventClass( Class eventClass ) {
		myEventClasses = new Class[] {
			eventClass
		};
	}

}
