/*
 * Runs a layout as repeated passes over a subgraph. embellish resets the pass counter, calls the
 * subclass's initLayout, primes the optional terminator, then calls iterateOnce until
 * shouldTerminate says stop. Each pass first stores every node's next position from
 * getUpdatedLocation in "new_location", and only then copies those values into "location". This
 * way every node's update sees the same previous positions. After each pass the registered graph
 * callbacks run, then the callback listeners are notified. The counter, iteration cap and
 * terminator are state shared by embellish, iterateOnce and shouldTerminate.
 */
package talsanor.plugins.layouts;

import talsanor.core.BasicSupporting;
import talsanor.core.CallbackListener;
import talsanor.core.EventSelectorList;
import talsanor.core.GraphCallbackSelector;
import talsanor.core.GraphCallbacking;
import talsanor.core.GraphElement;
import talsanor.core.GraphIterationTerminator;
import talsanor.core.graphs.Node;
import talsanor.core.graphs.Subgraph;
import talsanor.core.programgraph.GraphEmbellisher;
import talsanor.core.programgraph.Supporting;
import talsanor.types.NodeIterator;

import java.util.ArrayList;

public abstract class IterativeGraphLayout extends BasicSupporting 
			                    implements GraphEmbellisher,
							GraphCallbacking
{
    // graph terminating information
    private GraphIterationTerminator myTerminator = null;

    // callbacks
    private EventSelectorList myCallbacks = new EventSelectorList();
    /**
     * Holds CallbackListener objects in registration order; fireCallback casts each one back when
     * notifying.
     */
    private ArrayList myCallbackListeners = new ArrayList();

    // maximum allowable number of iterations
    private int myMaxIterations = -1;

    // current iteration.  Reset to zero in embellish and incremented
    // at the start of each iteration.
    private int currentIteration = 0;

    /**
     *  Returns true if the iteration process should terminate.
     */
    public boolean shouldTerminate(GraphElement ge)
    {
	// The cap applies only when it is positive, so the default -1 (or 0) disables it and leaves
	// the decision to the terminator. Example: with a cap of 50, the check after the 50th pass
	// sees currentIteration == 50 and stops.
	if(myMaxIterations > 0 && currentIteration >= myMaxIterations)
	    return true;

	// With no cap reached and no terminator set, this never stops the loop.
	if(myTerminator == null)
	    return false;

	// The terminator decides from its own state, which embellish primes through initIteration
	// before the first check.
	return myTerminator.shouldTerminate();
    }

    /**
     *  Returns the new location of the given node for the current iteration.
     */
    public abstract Object getUpdatedLocation(Subgraph g, Node n);
    
    /**
     *  This method is always called before the iteration.
     */
    public abstract void initLayout(Subgraph g);
    
    /**
     *  This method is called at the start of each iteration.
     */
    public abstract void initIteration(Subgraph g);
			

    /**
     *  Runs the layout iteration.
     */
    public GraphElement embellish(GraphElement ge)
    {
	// initialize information about the graph
	Subgraph sub = (Subgraph) ge;
	// Resetting here lets one layout object run several times, each with a fresh cap count.
	currentIteration = 0;
	
	// Subclass setup runs before the terminator is primed and before any termination check, so it
	// can fail the whole run before any node moves.
	initLayout(sub);
	// initialize the terminator.
	if(myTerminator != null)
	    myTerminator.initIteration(sub.getGraph());
	
	// while we are not done, iterate once.
	while(!shouldTerminate(sub.getGraph())) 
	    {
		// Termination is checked before every pass, so a terminator that already reports done
		// means zero passes.
		iterateOnce(sub);
	    }

	// Positions are changed in place on the nodes, so the same element is handed back.
	return ge;
    }

    public void iterateOnce(Subgraph sub)
    {
	// Counting before the work means shouldTerminate sees the number of passes already run.
	currentIteration++;
	// Runs before any getUpdatedLocation call in this pass, so subclasses can precompute per-pass
	// data here.
	initIteration(sub);

	// by doing the update in two passes, updates will appear
	// simultaneous.
	NodeIterator ni = sub.getNodeIterator();
	// First pass: compute every target position while all "location" values still hold the
	// previous pass's positions.
	while(ni.hasNext())
	    {
	        Node n = ni.nextNode();
		// set the new location property.
		n.setProperty("new_location", getUpdatedLocation(sub, n));
	    }
	
	// Second pass: commit the buffered positions; a fresh iterator is needed because the first one
	// is exhausted.
	ni = sub.getNodeIterator();
	while(ni.hasNext())
	    {
		Node n = ni.nextNode();
		// copy the new location into the location property.
		n.setProperty("location", n.getProperty("new_location"));
	    }
	
	// trip the callbacks
	myCallbacks.handleEvent(sub);
	
	// notify the listeners of a callback.
	fireCallback(sub);
    }
    
    /** GraphCallbacking interface methods **/
    public void addGraphCallback(Supporting s)
    {
	// Each Supporting is wrapped in a selector; these run through handleEvent after every pass,
	// before the listeners.
	myCallbacks.addSelector(new GraphCallbackSelector(s));
    }

    public void addCallbackListener(CallbackListener callbackListener)
    {
	myCallbackListeners.add(callbackListener);
    }

    public void fireCallback(GraphElement ge)
    {
	// Listeners are called in registration order, once per pass, with the subgraph.
	for(int i=0; i<myCallbackListeners.size(); i++)
	    {
		CallbackListener l = (CallbackListener) myCallbackListeners.get(i);
		l.handleCallbackEvent(ge);
	    }
    }

    public void removeCallbackListener(CallbackListener callbackListener)
    {
	int index = myCallbackListeners.indexOf(callbackListener);
	// Removes only the first matching entry; a listener added twice stays registered once, and an
	// unknown listener is ignored.
	if(index != -1) myCallbackListeners.remove(index);
    }


    /** accessors */
    public void setMaxIterations(int maxIterations)
    {
	myMaxIterations = maxIterations;
    }

    public int getMaxIterations()
    {
	return myMaxIterations;
    }

    /**
     * Returns the shared static array, so every caller sees the same instance.
     */
    public Class[] getSupportedTypes()
    {
	return mySupportedTypes;
    }

    public Class[] getOutputTypes() 
    {
	return myOutputTypes;
    }


    /** setters and getters **/
    public void setTerminator(GraphIterationTerminator g)
    {
	myTerminator = g;
    }

    public GraphIterationTerminator getTerminator()
    {
	return myTerminator;
    }
    
 
    /**
     * Filled lazily by the static array initializers below, so each Class is looked up once.
     */
    static Class graphClass;
    static Class nodeSubsetClass;

    static Class classForName(String pClassName)
    {
        try
        {
            return Class.forName(pClassName);
        }
        catch (ClassNotFoundException lE)
        {
            // Turns the checked lookup failure into an Error so it can be thrown from static
            // initializers.
            throw new NoClassDefFoundError(lE.getMessage());
        }
    }

    /**
     *  Lists the types supported by this embellisher.
     */
    private static Class[] mySupportedTypes = new Class[]
    {
        (graphClass == null ? graphClass = classForName("talsanor.core.graphs.Graph") :  
			graphClass),
        (nodeSubsetClass == null ? nodeSubsetClass = classForName("talsanor.core.graphs.NodeSubset") : 
			nodeSubsetClass),
    };

    /**
     * Lists the output types of this embellisher.
     */
    private static Class[] myOutputTypes = new Class[]
    {
        (graphClass == null ? graphClass = classForName("talsanor.core.graphs.Graph") : 
			graphClass),
        (nodeSubsetClass == null ? nodeSubsetClass = classForName("talsanor.core.graphs.NodeSubset") : 
			nodeSubsetClass),
    };
}
