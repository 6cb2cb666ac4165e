/*
 * An edge that stores its endpoints in two forms: internal IIDs (int) and external IDs (long). The
 * factories set only one pair, and the other stays at a MIN_VALUE sentinel. When an unset form is
 * requested, the getters resolve it from the owning graph and cache it; without setGraph, they
 * throw NotInGraphException. The setters clear the other form only while the edge is detached;
 * while it is attached, the two forms can disagree.
 */
package talsanor.core.graphs;

import talsanor.core.BasicGraphElement;
import talsanor.exceptions.NotInGraphException;

/**
 *     Abstraction of an edge primitive.  Each edge must know
 * about the graph to which it belongs.  Be careful to maintain
 * consistency between this class and the graph.
 */

public class BasicEdge extends BasicGraphElement implements Edge {
    private Graph myGraph;
    private int mySourceIID;
    private int myTargetIID;
    private long mySourceID;
    private long myTargetID;

    /**
     * Sentinels: a stored value equal to MIN_VALUE counts as unset and triggers a lookup through
     * the graph.
     */
    private static final int INVALID_IID = Integer.MIN_VALUE;
    private static final long INVALID_ID = Long.MIN_VALUE;

    public BasicEdge() {
	super();
	myGraph = null;
	mySourceIID = INVALID_IID;
	myTargetIID = INVALID_IID;
	mySourceID = INVALID_ID;
	myTargetID = INVALID_ID;
    }

    /**
     * For example, createFromIIDs(3, 7) leaves both IDs at INVALID_ID until getSourceID or
     * getTargetID runs with a graph set.
     */
    public static Edge createFromIIDs(int sourceIID, int targetIID) {
	BasicEdge result = new BasicEdge();
	result.mySourceIID = sourceIID;
	result.myTargetIID = targetIID;
	return result;
    }
    public static Edge createFromIDs(long sourceID, long targetID) {
	BasicEdge result = new BasicEdge();
	result.mySourceID = sourceID;
	result.myTargetID = targetID;
	return result;
    }

    public Graph getGraph() {
	return myGraph;
    }
    /**
     * This is a plain assignment; it does not add the edge to the graph.
     */
    public void setGraph(Graph graph) {
	myGraph = graph;
    }


    /**
     *     Returns the internal ID of the source (a unique id for a single
     * time instance of a graph) and internalizes the Edge's ID, if necessary.
     *
     * @return int -- IID of source Node
     */
    public int getSourceIID() {
	// Resolution is lazy and cached, so a later ID change on an attached edge is not reflected in
	// the IID.
	if (mySourceIID == INVALID_IID) {
	    if (myGraph == null) {
		throw new NotInGraphException(this.toString());
	    }
	    mySourceIID = myGraph.getIIDFromID(mySourceID);
	}
	return mySourceIID;
    }
    public int getTargetIID() {
	if (myTargetIID == INVALID_IID) {
	    if (myGraph == null) {
		throw new NotInGraphException(this.toString());
	    }
	    myTargetIID = myGraph.getIIDFromID(myTargetID);
	}
	return myTargetIID;
    }

    public Node getSourceNode() {
	if (myGraph == null) {
	    throw new NotInGraphException(this.toString());
	}
	return myGraph.getNode(getSourceIID());
    }
    public Node getTargetNode() {
	if (myGraph == null) {
	    throw new NotInGraphException(this.toString());
	}
	return myGraph.getNode(getTargetIID());
    }

    public long getSourceID() {
	if (mySourceID == INVALID_ID) {
	    if (myGraph == null) {
		throw new NotInGraphException(this.toString());
	    }
	    // This is the reverse of the IID lookup: the graph maps the cached internal id to the
	    // external one.
	    mySourceID = myGraph.getIDFromIID(mySourceIID);
	}
	return mySourceID;
    }
    public long getTargetID() {
	if (myTargetID == INVALID_ID) {
	    if (myGraph == null) {
		throw new NotInGraphException(this.toString());
	    }
	    myTargetID = myGraph.getIDFromIID(myTargetIID);
	}
	return myTargetID;
    }

    /**
     *     For a given iid, return the identifier of the node at
     * the other end from it
     */
    public int getOtherIID(int thisIID) {
	// Both getters run first, so both IIDs are resolved. For an edge 3→7, getOtherIID(3) is 7 and
	// getOtherIID(7) is 3. Any other argument also yields 3, and a self-loop 3→3 yields 3.
	int srcIID = getSourceIID();
	int trgIID = getTargetIID();
	return srcIID==thisIID? trgIID: srcIID;
    }

    /**
     *     Changes the source IID of this edge to the specified value.
     * If this edge is currently in a graph, the result is undefined.
     *
     * @param iid, -- the new iid
     */
    public void setSourceIID(int iid) {
	// While detached, the old ID is cleared so it is recomputed from the new IID later. While
	// attached, the ID keeps its old value.
	mySourceIID = iid;
	if (myGraph == null) {
	    mySourceID = INVALID_ID;
	}
    }
    /**
     *     Changes the target IID of this edge to the specified value.
     * If this edge is currently in a graph, the result is undefined.
     *
     * @param iid, -- the new iid
     */
    public void setTargetIID(int iid) {
	myTargetIID = iid;
	if (myGraph == null) {
	    myTargetID = INVALID_ID;
	}
    }

    /**
     *     Changes the source ID of this edge to the specified value.
     * If this edge is currently in a graph, the result is undefined.
     *
     * @param id, -- the new id
     */
    public void setSourceID(long id) {
	// This mirrors setSourceIID: while detached, the IID is cleared and is later resolved from
	// this ID.
	mySourceID = id;
	if (myGraph == null) {
	    mySourceIID = INVALID_IID;
	}
    }
    /**
     *     Changes the target ID of this edge to the specified value.
     * If this edge is currently in a graph, the result is undefined.
     *
     * @param id, -- the new id
     */
    public void setTargetID(long id) {
	myTargetID = id;
	if (myGraph == null) {
	    myTargetIID = INVALID_IID;
	}
    }


    public boolean isIntertimeslice() {
	if (myGraph == null) {
	    throw new NotInGraphException(this.toString());
	}
	// Both endpoints are resolved to nodes. Each node's timeslice defaults to 1 when unset, so two
	// nodes without the property count as the same slice.
	Node n = myGraph.getNode(this.getSourceIID());
	Node m = myGraph.getNode(this.getTargetIID());
	return n.getTimeslice() != m.getTimeslice();
    }

    /**
     * Prints whichever form is known, preferring the IID; for example, createFromIDs(10, 20)
     * prints "Edge(ID:10, ID:20)". It never needs the graph, so it works on detached edges.
     */
    public String toString() {
	String s = "Edge(";

	if (mySourceIID == INVALID_IID) {
	    s += "ID:" + mySourceID;
	} else {
	    s += "IID:" + mySourceIID;
	}
	s += ", ";

	if (myTargetIID == INVALID_IID) {
	    s += "ID:" + myTargetID;
	} else {
	    s += "IID:" + myTargetIID;
	}
	s += ")";
	return s;
    }

}
