/*
 * Adds edges between nodes that share a "label" across timeslices, each edge marked
 * "intertimeslice" and carrying a configurable weight. embellish first groups nodes into a table
 * from label to an array indexed by timeslice. In RODS mode it joins present neighbours in that
 * array whose timeslices differ by exactly one; in CLIQUES mode it joins every pair in the group.
 * OFF returns the input unchanged. The graph is changed in place and returned.
 */
package talsanor.plugins;

import talsanor.core.BasicSupporting;
import talsanor.core.GraphElement;
import talsanor.core.GraphEmbellisher;
import talsanor.core.graphs.BasicEdge;
import talsanor.core.graphs.Edge;
import talsanor.core.graphs.Graph;
import talsanor.core.graphs.Node;
import talsanor.types.IntIterator;

import java.util.Enumeration;
import java.util.Hashtable;

public class InterTimesliceEdgeEmbellisher extends BasicSupporting
		implements GraphEmbellisher {
	public static final int CLIQUES = 2;
	public static final int RODS = 1;
	public static final int OFF = 0;
	private int myMode;
	/**
	 * Default weight written on each new edge; the three-argument constructor and
	 * setInterTimesliceEdgeWeight replace it.
	 */
	private double myInterTimesliceEdgeWeight = 0.25;

	/**
	 * Constructs a new InterTimesliceEdgeEmbellisher that will create "rods"
	 * between the labelled nodes.
	 */
	public InterTimesliceEdgeEmbellisher() {
		this(RODS);
	}

	public InterTimesliceEdgeEmbellisher(int mode) {
		myMode = mode;
	}

	public InterTimesliceEdgeEmbellisher(int mode, double interTimesliceWeight) {
		myMode = mode;
		myInterTimesliceEdgeWeight = interTimesliceWeight;
	}

	public GraphElement embellish(GraphElement ge) {
		if (myMode == OFF) {
			return ge;
		}
		// Outside OFF mode, a non-Graph input fails at this cast.
		Graph g = (Graph) ge;

		// Get the nodes in this graph, and construct a hashtable of
		// all labels of the form
		// {label -> Node[]}, where each index in the Node[] corresponds to a
		// timeslice.

		IntIterator iter = g.getIIDIterator();

		Hashtable table = new Hashtable();

		while (iter.hasNext()) {
			int iid = iter.nextInt();
			Node n = g.getNode(iid);

			// Missing values are written onto the node itself: timeslice 1 and an empty label.
			// Unlabelled nodes therefore all share one group.
			if (!n.hasProperty("timeslice")) {
				n.setIntProperty("timeslice", 1);
			}
			if (!n.hasProperty("label")) {
				n.setProperty("label", "");
			}

			int timeslice = n.getIntProperty("timeslice");
			String label = (String) n.getProperty("label");

			// Arrays grow to timeslice + 1. For example, for label x at timeslice 3 and then 5,
			// the length goes from 4 to 6 with slots 3 and 5 filled. A second node with the same
			// label and timeslice replaces the first.
			if (!table.containsKey(label)) {
				Node[] times = new Node[timeslice + 1];
				times[timeslice] = n;
				table.put(label, times);
			} else {
				Node[] times = (Node[]) table.get(label);
				if (times.length <= timeslice) {
					Node[] newTimes = new Node[timeslice + 1];
					System.arraycopy(times, 0, newTimes, 0, times.length);
					times = newTimes;
				}
				times[timeslice] = n;
				// The put is needed because growing the array creates a new object.
				table.put(label, times);
			}
		}

		switch (myMode) {
		case OFF:
			return g;
		case RODS:
			createRods(table, g);
			break;
		case CLIQUES:
			createCliques(table, g);
			break;
		}
		
		return g;
	}
	
	private void createCliques(Hashtable table, Graph g) {    	
		Enumeration keys = table.keys();
		while (keys.hasMoreElements()) {
			Node[] rodNodes = (Node[]) table.get((String) keys.nextElement());
			addCliques(rodNodes, g);								
		}
	}
	
	/**
	 * Joins each present node to every later present node, one edge per pair, from the lower slot
	 * to the higher. For example, slots 1, 2 and 4 give the edges 1–2, 1–4 and 2–4.
	 */
	private void addCliques(Node[] nodes, Graph g) {
		int index = getNextNodeIndex(nodes, 0);
		
		//for each node i
		while (index != -1) {
			Node n1 = nodes[index];
			// index moves to the next present node before the inner loop, so the inner loop starts
			// after n1 and the outer loop resumes from that same node.
			index = getNextNodeIndex(nodes, index + 1);
			int other = index;
			
			//for each other node j > i
			while (other != -1) {
				Node n2 = nodes[other];
				
				Edge e1 = makeInterTimesliceEdge(n1.getIID(), n2.getIID());
				g.addEdge(e1);
				
				other = getNextNodeIndex(nodes, other + 1);
			}						
		}	
	}
	
	public int getMode() {
		return myMode;
	}
	
	public void setMode(int mode) {
		myMode = mode;
	}

	public double getInterTimesliceEdgeWeight() {
		return myInterTimesliceEdgeWeight;
	}
	
	public void setInterTimesliceEdgeWeight(double weight) {
		myInterTimesliceEdgeWeight = weight;				
	}
	
	private Edge makeInterTimesliceEdge(int nodeIID1, int nodeIID2) {
		Edge e = BasicEdge.createFromIIDs(nodeIID1, nodeIID2);
			
		e.setBooleanProperty("intertimeslice", true);
		e.setDoubleProperty("weight", myInterTimesliceEdgeWeight);
		
		return e;
	}

	private void createRods(Hashtable table, Graph g) {

		Enumeration keys = table.keys();
		while (keys.hasMoreElements()) {
			Node[] rodNodes = (Node[]) table.get((String) keys.nextElement());
			addRods(rodNodes, g);
		}
	}

	private void addRods(Node[] nodes, Graph g) {
		int i = getNextNodeIndex(nodes, 0);

		// Every array in the table holds at least one node, so i is never -1 here.
		Node n1 = nodes[i];

		while (i != -1) {

			int j = getNextNodeIndex(nodes, i + 1);

			if (j == -1) {
				break;
			}

			Node n2 = nodes[j];

			// Each node sits at the slot equal to its timeslice, so this joins only adjacent
			// slots. For example, slots 1, 2 and 4 give only the edge 1–2.
			if (n1.getIntProperty("timeslice") == n2
					.getIntProperty("timeslice") - 1) {
				Edge e = makeInterTimesliceEdge(n1.getIID(), n2.getIID());
				g.addEdge(e);
			}

			n1 = n2;
			i = j;

		}
	}

	/**
	 * Returns the first non-null index at or after start, or -1 when there is none, including when
	 * start is at or past the end.
	 */
	private int getNextNodeIndex(Node[] nodes, int start) {
		for (int i = start; i < nodes.length; i++) {
			if (nodes[i] != null) {
				return i;
			}
		}
		return -1;
	}

	public Class[] getSupportedTypes() {
		return mySupportedTypes;
	}

	public Class[] getOutputTypes() {
		return myOutputTypes;
	}

	/**
	 * Graph is the only accepted and produced type, resolved once by name into classGraph.
	 */
	private static Class[] mySupportedTypes = { InterTimesliceEdgeEmbellisher.classGraph != null ? InterTimesliceEdgeEmbellisher.classGraph
			: (InterTimesliceEdgeEmbellisher.classGraph = lookupClass("talsanor.core.graphs.Graph")), };

	static Class lookupClass(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			throw new java.lang.NoClassDefFoundError(e.getMessage());
		}
	}

	private static Class[] myOutputTypes = { InterTimesliceEdgeEmbellisher.classGraph != null ? InterTimesliceEdgeEmbellisher.classGraph
			: (InterTimesliceEdgeEmbellisher.classGraph = lookupClass("talsanor.core.graphs.Graph")), };

	static Class classGraph;
}
