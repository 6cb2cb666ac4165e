package talsanor.core;

import talsanor.core.programgraph.GraphEmbellisher;
import talsanor.core.programgraph.GraphProcessor;
import talsanor.core.programgraph.Supporting;

/**
 * An <code>EventSelector</code> that defers to a corresponding <code>Supporting</code> graph object
 * in order to decide what actions to take.
 * This <code>EventSelector</code> works by passing the event to the <code>Supporting</code> graph object
 * rather than by doing anything on its own. 
 */
public class GraphCallbackSelector extends EventSelector {
	
	/**
	 * The <code>Supporting</code> graph callback that this <code>EventSelector</code> checks.
	 */
	private Supporting myCallback;
	
	/**
	 * Constructs the <code>GraphCallbackSelector</code>.
	 */
	public GraphCallbackSelector( Supporting callback ) {
		myCallback = callback;
		setEventClasses( myCallback.getSupportedTypes() );
	}
	
	/**
	 * Returns <code>true</code> if the given <code>Object</code> is selected.
	 */
	public boolean isSelected( Object obj ) {
		return myCallback.isSupported(obj);
	}
	
	/**
	 * Returns this <code>GraphCallbackSelector</code>'s callback object.
	 */
	public Object getObject() {
		return myCallback;
	}
	
	/**
	 * Handles the given event in the correct way for this <code>GraphCallbackSelector</code>.
	 */
	public void handleEvent( Object event ) {
		Class objectClass = myCallback.getClass();
		GraphElement element = (GraphElement)event;
		if ( ( graphProcessorClass == null ? graphProcessorClass = classForName("talsanor.core.programgraph.GraphProcessor") : graphProcessorClass ).isAssignableFrom(objectClass) ) {
			( (GraphProcessor) myCallback ).process(element);
		} else if ( ( graphEmbellisherClass == null ? graphEmbellisherClass = classForName("talsanor.core.programgraph.GraphEmbellisher") : graphEmbellisherClass ).isAssignableFrom(objectClass) ) {
			( (GraphEmbellisher) myCallback ).embellish(element);
		}
	}
	
	static Class classForName( String clName ) {
		try {
			return Class.forName(clName);
		} catch ( ClassNotFoundException e ) {
			throw new java.lang.NoClassDefFoundError(e.getMessage());
		}
	}
	
	static Class graphProcessorClass;
	static Class graphEmbellisherClass;

}
