package talsanor.plugins;

import talsanor.core.BasicSupporting;
import talsanor.core.GraphElement;
import talsanor.core.GraphEmbellisher;
import talsanor.core.GraphFiltration;
import talsanor.core.NeighborInfo;
import talsanor.core.graphs.Edge;
import talsanor.core.graphs.Graph;
import talsanor.core.graphs.Node;
import talsanor.core.graphs.NodeSubset;
import talsanor.debug.Profiler;
import talsanor.types.EdgeIterator;
import talsanor.types.IntIterator;
import talsanor.types.LongIterator;
import talsanor.types.LongList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;

/**
* For each node in the Graph/GraphFiltration/NodeSubset, calculates a list of nodes
*   that constitute its "neighborhood".  This neighborhood is a list of NeighborInfo
*   objects, sorted by graph-distance.  Note that multiple neighbors may have the same
*   value for "graph distance," so the order is not completely prescribed--the important
*   part is that it covered the whole graph up to the neighborhood size.
*
* The neighborhood size can be set via the setNeighborhoodSize() method.  The default size
*   is 10.
*
* Passed down-pipe as neighborhoods are calculated.
*
* @see NeighborInfo
*/
public class NeighborhoodCalculator extends BasicSupporting implements GraphEmbellisher
{
	public int numCalced = 0;


	/**
	* Constructs a NeighborhoodCalculator with a default neighborhood size of 10.
	*/
	public NeighborhoodCalculator()
	{
		this(10);
	}

	/**
	* Constructs a NeighborhoodCalculator with the given neighborhood size.
	*
	* @param myNeighborhoodSize	Neighborhood size.
	*/
	public NeighborhoodCalculator(int myNeighborhoodSize)
	{

		this.myNeighborhoodSize = myNeighborhoodSize;
	}

	/**
	* Calculates a neighborhood of the given size for every node in the Graph/GraphFiltration/
	*   NodeSubset.  The neighborhood size can be set with setNeighborhoodSize() or by passing it
	*   into the constructor.
	*
	* Neighborhoods for each node are stored in a map (from Long node ID to array of NeighborInfo).  This
	* map is stored as a property of the output.  If the input was:<br>
	*   <b>GraphFiltration:</b> the property "neighborhoods" is stored in every level, and the Graph
	*                           receives the map of the level with the highest number.
	*	<b>Graph:</b> the property "neighborhoods" is stored in the Graph.
	*	<b>NodeSubset:</b> the property "neighborhoods" is stored in the subset.
	*
	* Inputs:
	*   <b>GraphFiltration:</b> a hierarchical partitioning of a Graph
	*   <b>Graph:</b> the whole graph
	*   <b>NodeSubset:</b> a partition of the graph
	*
	* Output: the input that was passed.
	*/
	public synchronized GraphElement embellish(GraphElement input)
	{
		System.out.print("Calculating Neighborhoods... ");
		long startTime = System.currentTimeMillis();
		Profiler.start("neighborhood_calculator");
		GraphFiltration filt = null;
		Graph theGraph = null;
		NodeSubset nodes = null;

		if (input instanceof GraphFiltration)
		{
			filt = (GraphFiltration)input;
			theGraph = filt.getGraph();
		}
		else if (input instanceof Graph)
			theGraph = (Graph)input;
		else if (input instanceof NodeSubset)
		{
			nodes = (NodeSubset)input;
			theGraph = nodes.getGraph();
		}
		else
			throw errorOnUnsupportedType(this, input);

		if (filt != null)
			calcFiltrationNeighborhoods(filt, theGraph);
		else  if (nodes != null)
			calcNodeSubsetNeighborhoods(nodes, theGraph);
		else
			calcGraphNeighborhoods(theGraph);

		System.out.println("Done.");
		long endTime = System.currentTimeMillis();
		System.out.println("Neighborhoods took: "+((endTime-startTime)/1000.0)+"s");
		Profiler.stop("neighborhood_calculator");
		return input;
	}

	private void calcFiltrationNeighborhoods(GraphFiltration filt, Graph theGraph)
	{
		for (int i=0; i<filt.size(); i++)
		{
			System.out.println("Level "+i+", size: "+filt.getLevel(i).size());
			// The progress counter restarts per level, so the "Calc'ed so far" lines count within
			// one level only.
			numCalced = 0;
			calcNodeSubsetNeighborhoods(filt.getLevel(i), theGraph);
		}
		// The Graph ends up with the map of the last level (index size()-1). Each level keeps its
		// own map.
		Object neighs = filt.getLevel(filt.size()-1).getProperty("neighborhoods");
		theGraph.setProperty("neighborhoods", neighs);
	}

	private void calcNodeSubsetNeighborhoods(NodeSubset nodes, Graph theGraph)
	{
		// Capacity is twice the node count so the map never needs to rehash while being filled.
		// The map is attached before filling, so it is visible even if a node later fails.
		HashMap neighborhoods = new HashMap(nodes.size()*2);
		nodes.setProperty("neighborhoods", neighborhoods);

		IntIterator iidIter = nodes.getIIDIterator();
		while (iidIter.hasNext())
		{
			int iid = iidIter.nextInt();
			long id = theGraph.getIDFromIID(iid);
			// The node is looked up through the subset by its graph ID. Neighbors are limited to
			// subset members via optionalAddBack.
			Node n = nodes.getNode(id);
			ArrayList neighList = calcNodeNeighborhood(n, theGraph, nodes);
			neighborhoods.put(new Long(id), neighList);
		}
	}

	private void calcGraphNeighborhoods(Graph theGraph)
	{
		HashMap neighborhoods = new HashMap(theGraph.getNumberOfNodes()*2);
		theGraph.setProperty("neighborhoods", neighborhoods);

		IntIterator iidIter = theGraph.getIIDIterator();
		while (iidIter.hasNext())
		{
			int iid = iidIter.nextInt();
			long id = theGraph.getIDFromIID(iid);
			ArrayList neighList = calcNodeNeighborhood(theGraph.getNode(iid), theGraph, null);
			neighborhoods.put(new Long(id), neighList);
		}
	}

	// For the given node, we do a breadth-first search, stopping at "myNeighborhoodSize" # of neighbors,
	// along with any temporal-linked nodes.
	// This method also does back-pointer traversals to compute path distances.
	private ArrayList calcNodeNeighborhood(Node sourceNode, Graph theGraph, NodeSubset optionalAddBack)
	{
		ArrayList neighborList = new ArrayList();
		int numNeighsFound = 0;
		long sourceID = sourceNode.getID();

		// Create a queue for BF-search--nodes whose neighbors we need to look at.
		// Create the backpointer list, to trace out the path (i.e. the previous node in the search
		//   when you were "discovered").
		LinkedList openQueue = new LinkedList();
		HashMap ptrBack = new HashMap();

		openQueue.add(sourceNode);
		// The source's backpointer is null. This is what ends the path walk below, and it also
		// keeps the source from being rediscovered.
		ptrBack.put(new Long(sourceNode.getID()), null);

		// While there are nodes to be expanded AND we haven't reached the max-neighborhood-size...
		while (numNeighsFound < myNeighborhoodSize && !openQueue.isEmpty())
		{
			// Breadth-first order means entries enter neighborList in non-decreasing hop count
			// from the source, which is why the list is "sorted by graph-distance" without a
			// separate sort.
			Node cur = (Node)openQueue.removeFirst();
			long curID = cur.getID();
			int curIID = cur.getIID();

			// This is a neighbor--so add it to the data structure.  Distance info is set
			// to 0 for now--it will be updated below.
			if ((optionalAddBack==null || optionalAddBack.contains(curID))
					&& curID != sourceID)
			{
				neighborList.add(new NeighborInfo(curID, 0, 0));
				numNeighsFound++;
			}

			// Now we "expand" the current node, getting all of its neighbors in the same timeslice
			IntIterator adjIter = theGraph.getAdjacentIIDs(curIID).intIterator();
			while (adjIter.hasNext())
			{
				int nextIID = adjIter.nextInt();
				Node next = theGraph.getNode(nextIID);

				Long nextIDLong = new Long(next.getID());
				// A node is marked when it is first discovered, not when it is dequeued, so it
				// enters the queue at most once. Its backpointer is the node it was first reached
				// from, which gives a shortest path in hops.
				if (!ptrBack.containsKey(nextIDLong))
				{
					// Nodes in another timeslice are never enqueued or given a backpointer here,
					// so the search stays inside the source's timeslice. They may still be reached
					// later through another same-slice neighbor.
					if (cur.getTimeslice() != next.getTimeslice())
						continue;
					ptrBack.put(new Long(next.getID()), cur);
					openQueue.addLast(next);
				}
			}
		}

		// Now add the nodes connected to the source node by intertimeslice edges.
		EdgeIterator incEdgeIter = theGraph.getIncidentEdges(sourceNode.getIID()).edgeIterator();
		while (incEdgeIter.hasNext())
		{
			Edge curEdge = incEdgeIter.nextEdge();
			if (!curEdge.isIntertimeslice())
				continue;
			long neighborID;
			if (curEdge.getSourceID() == sourceNode.getID())
				neighborID = curEdge.getTargetID();
			else
				neighborID = curEdge.getSourceID();

			// Intertimeslice partners are added after the search, so they are not counted in
			// numNeighsFound. The list can therefore grow beyond the neighborhood size. An entry
			// for the same ID may already be present; its backpointer is then overwritten with the
			// source.
			if (optionalAddBack == null || optionalAddBack.contains(neighborID))
			{
				neighborList.add(new NeighborInfo(neighborID, 0, 0));
				ptrBack.put(new Long(neighborID), sourceNode);
			}
		}

		// Ok, now we've got the neighbors--all we need to do is calculate the distance for them.
		for (int i=0; i<neighborList.size(); i++)
		{
			int pathLength = 0;
			double pathLengthDbl = 0;

			// Retrieve the current neighbor from the "sorted" neighborhood array.
			NeighborInfo nextNeigh = (NeighborInfo)neighborList.get(i);

			// Follow the path back using the backpointer data structure until you get
			// to the root node.  Note that path-length is in # of edges, NOT vertices.
			long nextID = nextNeigh.id;
			Node prevNode = (Node)ptrBack.get(new Long(nextID));
			// Walks the backpointers to the source. Each hop adds 1 to graphDist and the first
			// connecting edge's "opt_dist" to pathDist. For example, a path A-B-source with
			// opt_dist values 0.5 and 2.0 gives graphDist 2 and pathDist 2.5. "opt_dist" must
			// already be set, as OptDistCalculator does.
			while (prevNode != null)
			{
				long curID = prevNode.getID();
				Edge e = (Edge)theGraph.getConnectingEdges(
					theGraph.getIIDFromID(nextID),
					theGraph.getIIDFromID(curID)).get(0);
				pathLength++;
				pathLengthDbl += e.getDoubleProperty("opt_dist");
				nextID = curID;
				prevNode = (Node)ptrBack.get(new Long(curID));
			}

			nextNeigh.graphDist = pathLength;
			nextNeigh.pathDist = pathLengthDbl;
		}

		// Update the counter and return.
		numCalced++;
		if (numCalced % 100 == 0)
			System.out.println("Calc'ed so far: "+numCalced);
		return neighborList;
	}

	/**
	 * Returns the number of neighbors to be calculated for each node.
	 */
	public int getNeighborhoodSize()				{ return myNeighborhoodSize; }
	/**
	 * Sets the number of neighbors to be calculated for each node.
	 */
	public void setNeighborhoodSize(int neighsize)	{ myNeighborhoodSize = neighsize; }

	private int myNeighborhoodSize;


	/**
	 * Convenience function to retrieve a "neighborhood" iterator for a given GraphElement/nodeID pair.
	 * Does the necessary casting (and therefore retrieves the "neighborhoods" property).
	 */
	public static LongIterator getNeighborIterator(GraphElement g, long nodeID)
	{
		// The property must have been set by an earlier embellish on this same element, otherwise
		// this throws.
		HashMap neighborhoods = (HashMap)g.getProperty("neighborhoods");
		if (neighborhoods == null)
			throw new RuntimeException("Neighborhoods not calculated!");
		ArrayList neigh = (ArrayList)neighborhoods.get(new Long(nodeID));
		if (neigh == null)
			throw new RuntimeException("Neighborhood not calculated for node #"+nodeID);

		LongList ll = new LongList();
		// Ids are returned in stored order, which is nearest first for the searched entries.
		for (int i=0; i<neigh.size(); i++)
			ll.addLong(((NeighborInfo)neigh.get(i)).id);

		return ll.longIterator();
	}

	/**
	 * Convenience function to retrieve the NeighborInfo struct that relates two nodes.
	 * Does the necessary casting (and therefore retrieves the "neighborhoods" property).
	 */
	public static NeighborInfo getNeighborInfo(GraphElement g, long node, long neigh)
	{
		HashMap neighborhoods = (HashMap)g.getProperty("neighborhoods");
		// Unlike getNeighborIterator, there are no existence checks here. Returns null when neigh
		// is not in node's list.
		ArrayList neighborhoodList = (ArrayList)neighborhoods.get(new Long(node));
		for (int i=0; i<neighborhoodList.size(); i++)
		{
			NeighborInfo next = (NeighborInfo)neighborhoodList.get(i);
			if (next.id == neigh)
				return next;
		}
		return null;
	}


	//
	// GraphEmbellisher interface
	public Class[] getSupportedTypes()	{ return mySupportedTypes; }
	public Class[] getOutputTypes()		{ return myOutputTypes; }

	/**
	 * Each class entry is loaded once and cached in the static fields below.
	 */
	protected static Class[] mySupportedTypes =
	{
		NeighborhoodCalculator.graphFiltrationClass!=null ? NeighborhoodCalculator.graphFiltrationClass : (NeighborhoodCalculator.graphFiltrationClass=loadClass("talsanor.core.GraphFiltration")),
		NeighborhoodCalculator.graphClass!=null ? NeighborhoodCalculator.graphClass : (NeighborhoodCalculator.graphClass=loadClass("talsanor.core.graphs.Graph")),
		NeighborhoodCalculator.nodeSubsetClass!=null ? NeighborhoodCalculator.nodeSubsetClass : (NeighborhoodCalculator.nodeSubsetClass=loadClass("talsanor.core.graphs.NodeSubset"))
	};

	static Class loadClass(String className) {
	    try {
		return Class.forName(className);
	    } catch (ClassNotFoundException ex) {
		throw new NoClassDefFoundError(ex.getMessage());
	    }
	}

	protected static Class[] myOutputTypes =
	{
		NeighborhoodCalculator.graphFiltrationClass!=null ? NeighborhoodCalculator.graphFiltrationClass : (NeighborhoodCalculator.graphFiltrationClass=loadClass("talsanor.core.GraphFiltration")),
		NeighborhoodCalculator.graphClass!=null ? NeighborhoodCalculator.graphClass : (NeighborhoodCalculator.graphClass=loadClass("talsanor.core.graphs.Graph")),
		NeighborhoodCalculator.nodeSubsetClass!=null ? NeighborhoodCalculator.nodeSubsetClass : (NeighborhoodCalculator.nodeSubsetClass=loadClass("talsanor.core.graphs.NodeSubset"))
	};
// class-lookup fields
static Class graphFiltrationClass;
static Class graphClass;
static Class nodeSubsetClass;
}
