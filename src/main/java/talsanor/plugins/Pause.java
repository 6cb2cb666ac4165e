package talsanor.plugins;

import talsanor.core.BasicSupporting;
import talsanor.core.GraphElement;
import talsanor.core.GraphEmbellisher;

/**
* Pauses the pipe for the specified number of milliseconds.
*
* Passes its input through untouched.
*/
public class Pause extends BasicSupporting implements GraphEmbellisher
{
	/**
	 * Constructs a Pause with a default waiting time of 500ms.
	 */
	public Pause()					{ this(500); }
	/**
	 * Constructs a Pause with the specified waiting time.
	 */
	public Pause(int timeInMs)		{ interval = timeInMs; }



	/* Waits the specified time, then hands the input GraphElement downpipe.
	* @param input The object to be returned.
	* @return the same GraphElement.
	*/
	public GraphElement embellish(GraphElement input)
	{
		try
		{
			// A negative interval makes sleep throw IllegalArgumentException.
			Thread.sleep(interval);
		}
		catch(InterruptedException ex) { Thread.currentThread().interrupt(); }

		return input;
	}

	/**
	 * Returns the current waiting time in milliseconds.
	 */
	public int getTimeInterval()			{ return interval; }
	/**
	 * Sets the current waiting time in milliseconds.
	 */
	public void setTimeInterval(int time)	{ interval = time; }

	private int interval;




	//
	// GraphEmbellisher interface
	public Class[] getSupportedTypes()	{ return mySupportedTypes; }
	public Class[] getOutputTypes()		{ return myOutputTypes; }

	/**
	 * GraphElement is accepted, so any element type may pass through.
	 */
	private static Class[] mySupportedTypes =
	{
		Pause.graphElementClass!=null ? Pause.graphElementClass : (Pause.graphElementClass=loadClass("talsanor.core.GraphElement"))
	};
	static Class loadClass(String className) {
	    try {
		return Class.forName(className);
	    } catch (ClassNotFoundException ex) {
		throw new NoClassDefFoundError(ex.getMessage());
	    }
	}

	private static Class[] myOutputTypes =
	{
		Pause.graphElementClass!=null ? Pause.graphElementClass : (Pause.graphElementClass=loadClass("talsanor.core.GraphElement"))
	};
// class-lookup fields
static Class graphElementClass;
}
