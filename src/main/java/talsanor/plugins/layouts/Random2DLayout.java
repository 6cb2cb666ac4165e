/*
 * Places nodes of a graph or node subset at random Point2D locations, uniform within the rectangle
 * [xmin,xmax]×[ymin,ymax]. init must run before embellish because it creates the Random, seeded
 * with the user seed when that is enabled. embellish picks the node IDs to visit and calls
 * layoutNode for each. It then records Point2D as the graph's "location_class". Existing locations
 * are kept unless overwriting is turned on.
 */
package talsanor.plugins.layouts;

import talsanor.core.BasicSupporting;
import talsanor.core.GraphElement;
import talsanor.core.graphs.Graph;
import talsanor.core.graphs.Node;
import talsanor.core.graphs.NodeSubset;
import talsanor.core.programgraph.GraphEmbellisher;
import talsanor.points.Point2D;
import talsanor.types.IntIterator;

import java.util.Random;

/**
 * This class implements the GraphEmbellisher interface to provide an
 * initial random layout for the nodes.
 *
 * The locations it places are of type:
 * <ul>
 * <li> talsanor.points.Point2D
 * </ul>
 */
public class Random2DLayout extends BasicSupporting implements GraphEmbellisher
{
    
    //========================================================================
    // fields
    //========================================================================
    static Class point2DClass;
    /**
     * Caches filled lazily by the static initializers and by embellish, so each Class is looked up
     * once.
     */
    static Class graphClass;
    static Class nodeSubsetClass;

    /**
     * Both lists are built when the class is initialized and are shared by all instances.
     */
    private static Class[] mySupportedTypes = new Class[]
    {
        (graphClass == null ? graphClass = classForName("talsanor.core.graphs.Graph") : 
			graphClass),
        (nodeSubsetClass == null ? nodeSubsetClass = classForName("talsanor.core.graphs.NodeSubset") : 
			nodeSubsetClass),
    };

    private static Class[] myOutputTypes = new Class[]
    {
	(graphClass == null ? graphClass = classForName("talsanor.core.graphs.Graph") : graphClass),
	(nodeSubsetClass == null ? nodeSubsetClass = classForName("talsanor.core.graphs.NodeSubset") : 
			nodeSubsetClass),
    };


    /**
     * The bounds are not ordered or checked; with xmin = 1 and xmax = −1 the formula in layoutNode
     * still gives values between −1 and 1.
     */
    private double xmin,xmax,ymin,ymax;
    /**
     * When false, nodes that already have a location keep it.
     */
    private boolean myOverwriteLocations = false;
    /**
     * Read only in init, so changing it takes effect at the next init.
     */
    private boolean myUseUserSeed = false;
    private int myUserSeed = 0;

    /**
     * Null until init is called.
     */
    private Random myRand = null;

    //========================================================================
    // constructors
    //========================================================================

    /**
     *  Creates a random layout over the the index rectangle defined by
     *  (-1,-1) and (1,1).
     */
    public Random2DLayout()
    {
        // The default rectangle is the square from (−1,−1) to (1,1).
        this(-1, -1, 1, 1);
    }

    /**
     *  Creates a random layout over the index rectangle defined by
     *  (m, m) and (M, M).
     *
     *  @param m             the minimum of the layout.
     *  @param M             the maximum of the layout.
     */
    public Random2DLayout(double m, double M)
    {
        // The same range is used on both axes: (0, 10) gives the square [0,10]×[0,10].
        this(m, m, M, M);
    }

    /**
     *  Creates a random layout over rectangle ll, ur.
     *
     *  @param ll             lower left corner
     *  @param ur             upper right corner
     */
    public Random2DLayout(Point2D ll, Point2D ur)
    {
        this(ll.x, ll.y, ur.x, ur.y);
    }

    /**
     *  Creates a random layout over the rectangle defined by the
     *  given lower left and upper right corners.
     *
     *  @param lx             lower left x coordinate
     *  @param ly             lower left y coordinate
     *  @param ux             upper right x coordinate
     *  @param uy             upper right y coordinate
     */
    public Random2DLayout(double lx, double ly, double ux, double uy)
    {
        // The arguments come in corner order (lx, ly, ux, uy) but are stored per axis.
        xmin = lx;
		xmax = ux;
		ymin = ly;
		ymax = uy;
    }

    //========================================================================
    // GraphEmbellisher interface methods
    //========================================================================

    public void init()
    {
        // A seeded Random gives the same positions for the same seed and node order; calling init
        // again restarts the sequence.
        if (getUseUserSeed())
        {    myRand = new Random(getUserSeed());}
        else
        {   myRand = new Random();}
    }

    /**
     *  Places the nodes randomly in a rectangle.  Existing locations are
     *  left alone unless overwriting is enabled.
     */
    public GraphElement embellish(GraphElement ge)
    {
	Graph g;
	IntIterator i;
	// A Graph means every node is visited; a NodeSubset restricts the visit to its nodes, and its
	// parent graph is used to look them up.
	if(ge instanceof Graph)
	    {
		g = (Graph) ge;
		i = g.getIIDIterator();
	    }
	else
	    if(ge instanceof NodeSubset)
		{
		    g = ((NodeSubset) ge).getGraph();
		    i = ((NodeSubset) ge).getIIDIterator();
		}
	else throw(errorOnUnsupportedType(this, ge));
	
	while(i.hasNext())
	    {
		Node n = g.getNode(i.nextInt());
		// Nodes that carry a "position" property are skipped here; the "location" check and the
		// overwrite flag are applied in layoutNode.
		if(!n.hasProperty("position"))layoutNode(n);
	    }

	// The location class is recorded on the whole graph, even when only a subset was laid out.
	g.setProperty(
              "location_class",
              point2DClass == null ?
              point2DClass = classForName("talsanor.points.Point2D") : point2DClass);
        
	// Nodes are updated in place, so the same element is handed back.
	return(ge);
    }
    
    /**
     *  Does the actual randomization.
     */
    private void layoutNode(Node n)
    {
	// A node is placed when overwriting is on or when it has no location yet.
	if(myOverwriteLocations || !n.hasProperty("location"))
	    {
		// Each coordinate is r·(max − min) + min with r in [0,1). With the default bounds, r =
		// 0.25 gives −0.5; the upper bound itself is never reached.
		double x = myRand.nextDouble()*(xmax-xmin) + xmin;
		double y = myRand.nextDouble()*(ymax-ymin) + ymin;
		n.setProperty("location", new Point2D(x,y));
	    }
    }

    /** access methods */
    public boolean getOverwriteLocations()
    {
	return myOverwriteLocations;
    }

    public void setOverwriteLocations(boolean ow)
    {
	myOverwriteLocations = ow;
    }

    /**
     * Sets whether the user seed is used for the random generator.
     */
    public void setUseUserSeed(boolean a)
    {
        // Takes effect only at the next init, which creates the Random.
        myUseUserSeed = a;
    }
    
    public boolean getUseUserSeed()
    {
        return myUseUserSeed;
    }
    
    /**
     * Sets the seed used when the user seed is enabled.
     */
    public void setUserSeed(int a)
    {
        // Used only when the user seed is enabled, and only at the next init.
        myUserSeed = a;
    }
    
    public int getUserSeed()
    {
        return myUserSeed;
    }
    /**
     *  The default metadata class
     */
    public static String getCategoryName()
    {
	return "Layouts";
    }

    public Class[] getSupportedTypes()
    {
        return mySupportedTypes;
    }
    
    public Class[] getOutputTypes()
    {     
        return myOutputTypes;
    }
    
    /**
     *  A wrapper for a Class.forName, but with the checked exception mapped
     *  to a runtime class.
     *
     *  @param pClassName     full name of class to be found
     */
    static Class classForName(String pClassName)
    {
        try
        {
            return Class.forName(pClassName);
        }
        catch (ClassNotFoundException lE)
        {
            // Turns the checked exception into an Error so the static initializers and embellish
            // can call this without a try block.
            throw new NoClassDefFoundError(lE.getMessage());
        }
    }
}
