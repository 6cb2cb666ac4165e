/*
 * A force-directed layout whose step size is capped by a cooling heat. For every node of the
 * subgraph, getUpdatedLocation works in the tangent space at the node's "location": each other
 * node is seen as the tangent vector toward it (toTangentVector), the subclass hooks turn that
 * vector into a force, and the summed force, multiplied by the force scale and shortened to at most
 * the current heat, is mapped back to a point (fromTangentVector). Since only RiemannPoint methods
 * are used, the same code moves nodes in Euclidean, hyperbolic and sphere layouts. Adjacent forces
 * come from the node's edges; non-adjacent forces come from the nodes the force-exerting iterator
 * gives that share no edge with it. Both are limited to nodes of the subgraph. initHeat sets the
 * heat from the subgraph's size and its edges' mean optimal length, and every pass multiplies it by
 * a cooling factor.
 */
package talsanor.plugins.layouts;

import talsanor.core.graphs.Edge;
import talsanor.core.graphs.Graph;
import talsanor.core.graphs.Node;
import talsanor.core.graphs.NodeSubset;
import talsanor.core.graphs.Subgraph;
import talsanor.points.InnerProductPoint;
import talsanor.points.RiemannPoint;
import talsanor.types.EdgeIterator;
import talsanor.types.NodeIterator;

/**
 * Base of the force-directed layouts, which implement the force hooks.
 */
public abstract class HeatedLayout extends IterativeGraphLayout
{
    /**
     *  Gets the nodes whose non-adjacent force acts on <code>n</code>.
     *  By default these are all nodes of the subgraph.
     */
    public NodeIterator getForceExertingNodeIterator(Subgraph sub, Node n)
    {
	return sub.getNodeIterator();
    }

    /**
     *  Returns the force which the edge <code>e</code> from
     *  <code>startNode</code> to <code>endNode</code> exerts on
     *  <code>startNode</code>.  <code>p</code> is the tangent vector at
     *  startNode's location pointing to endNode's location, so a
     *  positive multiple of p attracts.
     */
    public abstract InnerProductPoint getAdjacentForce(Graph graph,
						       Subgraph sub,
						       Edge e,
						       Node startNode,
						       Node endNode,
						       InnerProductPoint p);

    /**
     *  Returns the force which the unconnected node <code>endNode</code>
     *  exerts on <code>startNode</code>; <code>p</code> is as for
     *  getAdjacentForce.
     */
    public abstract InnerProductPoint getNonAdjacentForce(Graph graph,
							  Subgraph sub,
							  Node startNode,
							  Node endNode,
							  InnerProductPoint p);

    /**
     *  Sets the starting heat for a layout of <code>sub</code>: a tenth
     *  of the square root of its node count, in units of the mean
     *  "opt_dist" of the graph's edges within a time slice (1 where
     *  OptDistCalculator has not run), so 100 nodes may first move one
     *  edge length per pass, and weights that lengthen the edges widen
     *  the steps with them.  Intertimeslice edges are left out: their
     *  pull does not aim at a length.
     */
    public void initHeat(Subgraph sub)
    {
	double sum = 0;
	int count = 0;
	for (EdgeIterator ei = sub.getGraph().getEdgeIterator(); ei.hasNext();)
	    {
		Edge e = ei.nextEdge();
		if (e.hasProperty("opt_dist") && !e.isIntertimeslice())
		    {
			sum += e.getDoubleProperty("opt_dist");
			count++;
		    }
	    }
	myHeat = Math.sqrt(sub.getNumberOfNodes()) / 10.0 * (count > 0 ? sum / count : 1.0);
    }

    /**
     *  Starts the heat.  Subclasses that override this call initHeat
     *  themselves.
     */
    public void initLayout(Subgraph sub)
    {
	initHeat(sub);
    }

    /**
     *  Nothing to prepare before a pass by default.
     */
    public void initIteration(Subgraph sub)
    {
    }

    /**
     *  Runs one pass, then cools the heat.  Cooling happens here rather
     *  than in initIteration so that subclasses overriding that hook
     *  still cool.
     */
    public void iterateOnce(Subgraph sub)
    {
	super.iterateOnce(sub);
	myHeat *= COOLING_FACTOR;
    }

    /**
     *  Returns the node's location moved along its total force.
     */
    public Object getUpdatedLocation(Subgraph sub, Node n)
    {
	Graph graph = sub.getGraph();
	RiemannPoint loc = (RiemannPoint) n.getProperty("location");
	// The tangent vector to the point itself is the zero vector of the right kind.
	InnerProductPoint total = loc.toTangentVector(loc);

	// Adjacent forces: one per edge, so a multi-edge pulls once per edge.
	for (EdgeIterator ei = graph.getIncidentEdges(n.getIID()).edgeIterator(); ei.hasNext();)
	    {
		Edge e = ei.nextEdge();
		Node other = graph.getNode(e.getOtherIID(n.getIID()));
		if (!inSubgraph(sub, other))
		    continue;
		InnerProductPoint diff = loc.toTangentVector((RiemannPoint) other.getProperty("location"));
		// A self-loop, or a node on the same spot, gives no direction to move in.
		if (diff.vectorNorm() == 0)
		    continue;
		total.r_vectorAdd(getAdjacentForce(graph, sub, e, n, other, diff));
	    }

	// Non-adjacent forces: nodes joined to n by an edge were handled above.
	for (NodeIterator ni = getForceExertingNodeIterator(sub, n); ni.hasNext();)
	    {
		Node other = ni.nextNode();
		if (other.getID() == n.getID() || !inSubgraph(sub, other)
		    || graph.areAdjacent(n.getIID(), other.getIID()))
		    continue;
		InnerProductPoint diff = loc.toTangentVector((RiemannPoint) other.getProperty("location"));
		if (diff.vectorNorm() == 0)
		    continue;
		total.r_vectorAdd(getNonAdjacentForce(graph, sub, n, other, diff));
	    }

	total.r_vectorMultiply(myForceScale);
	// The step keeps its direction but is no longer than the heat.
	double len = total.vectorNorm();
	if (len > myHeat)
	    total.r_vectorMultiply(myHeat / len);
	return loc.fromTangentVector(total);
    }

    /**
     *  Whether <code>n</code> is one of the nodes being laid out.
     */
    private boolean inSubgraph(Subgraph sub, Node n)
    {
	return !(sub instanceof NodeSubset) || ((NodeSubset) sub).contains(n.getID());
    }

    /** accessors */
    public void setForceScale(double forceScale)
    {
	myForceScale = forceScale;
    }

    public double getForceScale()
    {
	return myForceScale;
    }

    /**
     *  Factor applied to the heat after every pass.
     */
    private static final double COOLING_FACTOR = 0.95;

    /**
     *  Multiplier of the summed force before the heat cap.
     */
    private double myForceScale = 1.0;

    /**
     *  The longest step a node may take in the current pass.
     */
    private double myHeat = 0;
}
