/*
 * A spring layout in which the ideal length between two nodes is their graph distance times an
 * optimal edge length. Both the adjacent and the non-adjacent force hooks delegate to getKKForce.
 * getKKForce reads the graph distance from NeighborhoodCalculator and returns a vector along p
 * whose size grows with how far the actual length strays from the ideal one. initLayout always
 * shows a dialog and then throws, so starting this layout stops before any force is computed. The
 * supported and output type lists add NodeSubset to the lists inherited from the superclass.
 */
package talsanor.plugins.layouts;

import talsanor.core.BasicSupporting;
import talsanor.core.GraphElement;
import talsanor.core.NeighborInfo;
import talsanor.core.graphs.Edge;
import talsanor.core.graphs.Graph;
import talsanor.core.graphs.Node;
import talsanor.core.graphs.Subgraph;
import talsanor.plugins.neighborhoods.NeighborhoodCalculator;
import talsanor.points.InnerProductPoint;
import talsanor.types.NodeIterator;

import javax.swing.JOptionPane;

/**
 *
 * Performs a graph layout with Kamada-Kawai spring forces.  The ideal
 * length of the spring between two vertices is their graph distance
 * times the optimal edge length.
 *
 */

public class KamadaKawaiLayout extends HeatedLayout 
{
    /**
     * L in the ideal length d·L, where d is the graph distance between two nodes.
     */
    private double myOptimalEdgeLength = 1;

    public KamadaKawaiLayout()
    {
	this(1.0);
    }

    public KamadaKawaiLayout(double optimalEdgeLength)
    {
	myOptimalEdgeLength = optimalEdgeLength;
	// Every constructor ends here or passes through here, so the default cap is 50 passes.
	setMaxIterations(50);
    }

    /**
     * Overload resolution picks this for an int argument: KamadaKawaiLayout(30) caps passes at 30
     * with L = 1, while KamadaKawaiLayout(30.0) sets L = 30.
     */
    public KamadaKawaiLayout(int maxIterations)
    {
	this(1.0);
	setMaxIterations(maxIterations);
    }

    /** gets the particular neighbor iterator which is used for
     *  the force calculation.
     */
    public NodeIterator getForceExertingNodeIterator(Subgraph sub, Node n)
    {
	// The neighbors returned here are the nodes that exert force on n.
	return NeighborhoodCalculator.getNeighborIterator(sub, n);
    }	    

    /** 
     *  Implement the HeatedLayout Init routine.  This is
     *  a no-op. 
     */
    public void init()
    {
	// no-op
    }

    /**
     *  The init routine.  This layout is out of date, so it shows a
     *  message and throws a RuntimeException.
     */
    public void initLayout(Subgraph sub) 
    {
	// showMessageDialog is modal, so the exception below is thrown only after the dialog is
	// dismissed.
	JOptionPane.showMessageDialog(null, "The Kamada-Kawai layout is currently out of date.  Use the weighted version instead.");
	throw new RuntimeException("Out of date layout.");
    }

    /**
     *  Implement the HeatedLayout initIteration method.
     */
    public void initIteration(Subgraph g) 
    {
	// no-op
    }
    
    /**
     *  Implement the HeatedLayout getNonAdjacentForce method.
     */
    public InnerProductPoint getNonAdjacentForce(Graph graph, 
						 Subgraph sub,
						 Node startNode, 
						 Node endNode,
						 InnerProductPoint p)
    {
	return getKKForce(graph, sub, startNode, endNode, p);
    }

    /**
     *  Implement the HeatedLayout getAdjacentForce method.
     */
    public InnerProductPoint getAdjacentForce(Graph graph, 
					      Subgraph sub,
					      Edge e,
					      Node startNode, 
					      Node endNode,
					      InnerProductPoint p)
    {
	return getKKForce(graph, sub, startNode, endNode, p);
    }

    /**
     *  returns the Kamada-Kawai force
     */
    private InnerProductPoint getKKForce(Graph graph, GraphElement ge,
					 Node startNode, 
					 Node endNode,
					 InnerProductPoint p)
    {
	// graphDist is the hop distance between the two nodes, looked up by ID within ge.
	NeighborInfo info = NeighborhoodCalculator.getNeighborInfo(ge, startNode.getID(), endNode.getID());
	double mag = p.vectorNorm();
	double magsq = mag*mag;
	double lsq = myOptimalEdgeLength*myOptimalEdgeLength;
	int graphdist = info.graphDist;
	// The magnitude is |p|²/(d²L²) − 1, which is zero when |p| equals d·L. Example: with L = 1 and
	// d = 2, |p| = 4 gives 16/4 − 1 = 3, and |p| = 1 gives 1/4 − 1 = −0.75, so the sign flips.
	double forceMag = (magsq/(graphdist*graphdist*lsq)) - 1;
	// Dividing by the norm turns p into a unit vector; the next step scales it by forceMag, so the
	// result points along p or against it depending on the sign.
	p = (InnerProductPoint) p.vectorMultiply(1.0/mag);
	p = (InnerProductPoint) p.vectorMultiply(forceMag);
	return p;
    }
    
    /** accessors */
    public double getOptimalEdgeLength()
    {
	return myOptimalEdgeLength;
    }

    public void setOptimalEdgeLength(double len)
    {
	myOptimalEdgeLength = len;
    }    

    /**
     *  The default metadata class
     */
    public static String getCategoryName()
    {
	return "Layouts";
    }

    /**
     *  Returns the supported types.  This just takes the types of its 
     *  superclass and merges them with mySupportedTypes.
     */
    public Class[] getSupportedTypes()
    {
	// Combines the inherited type list with NodeSubset.
	return merge(super.getSupportedTypes(), mySupportedTypes);
    }


    /**
     *  Returns the output types.  This just takes the types of its 
     *  superclass and merges them with myOutputTypes.
     */
    public Class[] getOutputTypes()
    {
	return merge(super.getOutputTypes(), myOutputTypes);
    }
    
    /**
     * A separate static cache from the one in IterativeGraphLayout, filled by this class's own
     * initializers.
     */
    static Class nodeSubsetClass;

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
     *  Lists the types supported by this embellisher.
     */
    private static Class[] mySupportedTypes = new Class[]
    {
        (nodeSubsetClass == null ? nodeSubsetClass = classForName("talsanor.core.graphs.NodeSubset") : 
			nodeSubsetClass),
    };


    /**
     * Lists the output types of this embellisher.
     */
    private static Class[] myOutputTypes = new Class[]
    {
        (nodeSubsetClass == null ? nodeSubsetClass = classForName("talsanor.core.graphs.NodeSubset") : 
			nodeSubsetClass),
    };

}
