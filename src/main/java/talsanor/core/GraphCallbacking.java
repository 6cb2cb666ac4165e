package talsanor.core;

import talsanor.core.programgraph.Supporting;

/**
 * A callback object that handles callbacks through the use of an object handler.
 * <code>addGraphCallback</code> methods should feel free to check if the <code>Supporting</code>
 * callback object in question is a <code>GraphCallbacking</code> and then use the <code>addCallbackListener</code>
 * method in order to find out more about the callback object.
 * You can also just add listeners for events occuring on the supporting graph object.
 */
public interface GraphCallbacking {

	/**
	 * Adds a graph callback object to this <code>GraphCallbacking</code>.
	 * Some of the <code>add#GraphCallback</code> methods may check to see if the graph callback object is
	 * also a <code>GraphCallbacking</code> object and if so use the <code>GraphCallbacking</code> interface methods.
	 */
	void addGraphCallback( Supporting object );
	
	/**
	 * Allows invoking objects to hook into this <code>GraphCallbacking</code> object's possible internal call.
	 * Any <code>GraphCallbacking</code> object with subobjects that might be able to be cast to a <code>GraphCallbacking</code> interface
	 * should pass along the request to add callback listeners.
	 */
	void addCallbackListener( CallbackListener list );
	
	/**
	 * Allows invoking objects to remove themselves from this <code>GraphCallbacking</code> object's possible call
	 * to the specified <code>CallbackListener</code>.
	 * Any <code>GraphCallbacking</code> object with subobjects that might be able to be cast to a <code>GraphCallbacking</code> interface
	 * should pass along the request to remove callback listeners as appropriate.
	 */
	void removeCallbackListener( CallbackListener list );

}
