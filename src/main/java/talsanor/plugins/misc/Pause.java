/*
 * Delays a pipeline by sleeping a fixed number of milliseconds each time an element passes
 * through, then hands the same element on unchanged. The interval is set at construction, 500 by
 * default, and can be changed later. Any GraphElement is accepted and produced.
 */
package talsanor.plugins.misc;

import talsanor.core.BasicSupporting;
import talsanor.core.GraphElement;
import talsanor.core.programgraph.GraphEmbellisher;

/** Merely pause the system */
public class Pause extends BasicSupporting implements GraphEmbellisher {
    /** Pause for 500 milliseconds. */
    public Pause() {
	this(500);
    }

    /** Pause for some number of milliseconds. */
    public Pause(int interval) {
	this.interval = interval;
    }

    /**
     * Initalize. Does nothing.
     */
    public void init() {}

    /**
     * Sleeps for the set interval and passes the element along unchanged.
     *
     * @param inElement The thing to operate on.
     * @return The same object.
     */
    public GraphElement embellish(GraphElement inElement) {
	try {
	    // Sleeps on the calling thread, so the whole pipeline step stalls. An interrupt ends the
	    // sleep early; the thread is marked interrupted again and the element is still returned.
	    Thread.sleep(interval);
	} catch (InterruptedException e) {
	    Thread.currentThread().interrupt();
	}
	return inElement;
    }

    /** Return number of milliseconds to sleep per call. */
    public int getTimeInterval() {
	return interval;
    }

    /** Set number of milliseconds to sleep per call. */
    public void setTimeInterval(int interval) {
	// No range check here; a negative value makes Thread.sleep throw IllegalArgumentException on
	// the next embellish call.
	this.interval = interval;
    }

    /** Returns the canonical category name for this plugin. */
    public static String getCategoryName() {
	return "Misc";
    }

    /**
     * Returns an array listing what classes are supported
     * as input to this plugin.
     */
    public Class[] getSupportedTypes() {
	return mySupportedTypes;
    }

    /**
     * Returns an array listing what classes are supported
     * as outputs to this plugin.
     */
    public Class[] getOutputTypes() {
	return myOutputTypes;
    }
    
    	static Class graphElementClass;
	static Class loadClass(String classname) {
		try {
			return Class.forName(classname);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

    /**
     * Input and output are both GraphElement, loaded once by name and cached in graphElementClass.
     */
    private static Class[] mySupportedTypes =
	{graphElementClass != null ? graphElementClass : (graphElementClass = 
	   loadClass("talsanor.core.GraphElement"))};
    private static Class[] myOutputTypes =
	{graphElementClass != null ? graphElementClass : (graphElementClass = 
	   loadClass("talsanor.core.GraphElement"))};

    private int interval;
}
