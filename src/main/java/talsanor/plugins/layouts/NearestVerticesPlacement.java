/*
 * Gives a location to each node of a graph or node subset that has none, working in embellish's
 * iteration order. For each such node, a breadth-first search from it collects up to
 * myNearestCount nodes that already have locations. If too few are found, the node alone is handed
 * to the initial layout, which is Random2DLayout by default. Otherwise it averages tangent vectors
 * from the first found node toward the others, jitters the length, and maps the result back to a
 * point. Nodes placed earlier in the loop count as placed for later ones, so order matters. init
 * must run first because it creates the seeded Random and initializes the initial layout.
 */
package talsanor.plugins.layouts;

import talsanor.core.BFSIterator;
import talsanor.core.BasicSupporting;
import talsanor.core.GraphElement;
import talsanor.core.graphs.Graph;
import talsanor.core.graphs.Node;
import talsanor.core.graphs.NodeSubset;
import talsanor.core.programgraph.GraphEmbellisher;
import talsanor.debug.Profiler;
import talsanor.gui.Console;
import talsanor.points.InnerProductPoint;
import talsanor.points.RiemannPoint;
import talsanor.types.IntIterator;

import java.util.ArrayList;
import java.util.Random;

/**
 *  Embellisher used for placing vertices without locations.  Uses
 *  the nearest already placed vertices instead.
 */
public class NearestVerticesPlacement extends BasicSupporting implements GraphEmbellisher
{
    /**
     *  Creates a new NearestVerticesPlacement object, with
     *  Random2DLayout as initial layout.
     */
    public NearestVerticesPlacement()
    {
	// The fallback used when a node has too few placed nodes nearby.
	myInitialLayout = new Random2DLayout();
    }
    
    /**
     *  Initializes the embellisher.
     */
    public void init()
    {
	// A fixed seed of 0 makes the jitter repeat identically on every run.
	myRand = new Random(0);
	myInitialLayout.init();
    }
    
    /**
     *  Embellishes a graph.
     */
    public GraphElement embellish(GraphElement ge)
    {
	Console.out.print("Calculating initial placements... ");
	Profiler.start("initial_placement");
	
	// A Graph means every node is visited; a NodeSubset limits which nodes get placed, but the
	// search for placed nodes still walks the whole graph.
	if(ge instanceof Graph)
	    {
		myNodeSubset = null;
		myGraph = (Graph) ge;
	    }
	else
	    if(ge instanceof NodeSubset)
		{
		    myNodeSubset = (NodeSubset) ge;
		    myGraph = myNodeSubset.getGraph();
		}
	    else throw errorOnUnsupportedType(this, ge);
	
	IntIterator idit = getIIDIterator();
	while(idit.hasNext())
	    {
		Node n = myGraph.getNode(idit.nextInt());
		// Nodes that already have a location are left untouched.
		if(!(n.hasProperty("location")))
		    layoutNode(n);
	    }
	
	Console.out.println("Done.");
	Profiler.stop("initial_placement");
	
	return ge;
    }
    
    /**
     *  Does an initial layout of a node.
     */
    private void layoutNode(Node n)
    {
	Node[] vertices = getNearestVertices(n.getIID());
	// Example: with myNearestCount 3, finding only two placed nodes within reach sends this node
	// to the initial layout instead.
	if(vertices.length < myNearestCount)
	    {
		initialLayout(n);
		return;
	    }
	
	// Stored locations are expected to be RiemannPoint values so tangent vectors can be taken.
	RiemannPoint pts[] = new RiemannPoint[vertices.length];
	for(int i=0; i<vertices.length; i++)
	    pts[i] = (RiemannPoint) vertices[i].getProperty("location");
	
	InnerProductPoint sumvec = null;
	// pts[0], the first placed node found, is the base point; vectors run from it to each of the
	// others, giving two vectors when three nodes were found.
	for(int i=1; i<vertices.length; i++)
	    {
		InnerProductPoint vec = (InnerProductPoint) pts[0].toTangentVector(pts[i]);
		if(sumvec == null)
		    sumvec = vec;
		else sumvec.r_vectorAdd(vec);
	    }
	// A single found node gives no vectors; the zero vector at the base point is used instead.
	if(sumvec == null)
	    sumvec = pts[0].toTangentVector(pts[0]);
	
	// Divides by the full node count, including the base: with three nodes, the sum of two vectors
	// is multiplied by 1/3.
	sumvec.r_vectorMultiply(1.0/vertices.length);
	// The length is scaled by 1 + (r − 0.5)·jitter with r in [0,1); with the default 1e-3 that
	// factor lies in [0.9995, 1.0005).
	sumvec.r_vectorMultiply(1 + (myRand.nextDouble()-0.5)*myJitterFactor);
	
	// The averaged vector is mapped back to a point from the base point pts[0].
	n.setProperty("location", pts[0].fromTangentVector(sumvec));
    }
    
    /**
     *  Does an initial layout to use when there aren't enough points around.
     */
    private void initialLayout(Node n)
    {
	// Wrapping the single node in a NodeSubset makes the initial layout place only this node.
	NodeSubset sub = new NodeSubset(myGraph);
	sub.add(n.getID());
	myInitialLayout.embellish(sub);
    }
    
    /**
     *  Gets the appropriate iid iterator.
     */
    private IntIterator getIIDIterator()
    {
	// Picks the subset's IDs when a subset was given, otherwise every node of the graph.
	if(myNodeSubset != null)
	    return myNodeSubset.getIIDIterator();
	else return myGraph.getIIDIterator();
    }
    
    /**
     *  Gets a node's closest vertices.
     */
    private Node[] getNearestVertices(int iid)
    {
	ArrayList nodes = new ArrayList();
	BFSIterator it = new BFSIterator(myGraph, myGraph.getNode(iid));
	// Nearness is BFS hop order, not geometric distance; the search stops once enough placed nodes
	// are found or the graph is exhausted.
	while(nodes.size() < myNearestCount && it.hasNext())
	    {
		Node n = it.nextNode();
		if(n.hasProperty("location"))
		    nodes.add(n);
	    }
	return (Node[]) nodes.toArray(new Node[0]);
    }
    
    /** accessors and setters **/
    public GraphEmbellisher getInitialLayout()
    {
	return myInitialLayout;
    }
    
    public void setInitialLayout(GraphEmbellisher lt)
    {
	myInitialLayout = lt;
    }
    
    public int getNearestCount()
    {
	return myNearestCount;
    }
    
    public void setNearestCount(int c)
    {
	myNearestCount = c;
    }
    
    public double getJitterFactor(double amt)
    {
	return myJitterFactor;
    }
    
    public void setJitterFactor(double j)
    {
	myJitterFactor = j;
    }
    
    /**
     *  The default metadata class
     */
    public static String getCategoryName()
    {
	return "Layouts";
    }
    
    /**
     *  Returns the supported types.
     */
    public Class[] getSupportedTypes()
    {
	return mySupportedTypes;
    }
    
    
    /**
     *  Returns the output types.
     */
    public Class[] getOutputTypes()
    {
	return myOutputTypes;
    }
    
    private GraphEmbellisher myInitialLayout = null;
    /**
     * Number of placed nearby nodes needed before averaging; fewer triggers the fallback.
     */
    private int myNearestCount = 3;
    /**
     * Relative range of the random length scaling in layoutNode.
     */
    private double myJitterFactor = 1e-3;
    private Graph myGraph = null;
    /**
     * Null when a whole Graph was passed to embellish.
     */
    private NodeSubset myNodeSubset = null;
    
    /**
     * Null until init.
     */
    private Random myRand = null;
    
    static Class classForName(String pClassName)
    {
        try
        {
            return Class.forName(pClassName);
        }
        catch (ClassNotFoundException lE)
        {
            throw new NoClassDefFoundError(lE.getMessage());
        }
    }

    /**
     * Filled lazily by the static array initializers below, so each Class is looked up once.
     */
    static Class graphClass;
    static Class nodeSubsetClass;

    /**
     *  Lists the types supported by this embellisher.
     */
    private static Class[] mySupportedTypes = new Class[]
    {
        (graphClass == null ? graphClass = classForName("talsanor.core.graphs.Graph") : 
			graphClass),
        (nodeSubsetClass == null ? nodeSubsetClass = classForName("talsanor.core.graphs.NodeSubset") : 
			nodeSubsetClass)
    };
    
    /**
     * Lists the output types of this embellisher.
     */
    private static Class[] myOutputTypes = new Class[]
    {
        (graphClass == null ? graphClass = classForName("talsanor.core.graphs.Graph") : 
			graphClass),
        (nodeSubsetClass == null ? nodeSubsetClass = classForName("talsanor.core.graphs.NodeSubset") : 
			nodeSubsetClass)
    };
}
