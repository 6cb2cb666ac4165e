/*
 * Stores a directed or undirected multigraph as a dense list of per-node records, where a node's
 * IID is its index in that list and a map turns node IDs back into IIDs. addEdge and removeEdge
 * keep each record's three edge lists and three neighbour IID lists in step: a neighbour is listed
 * on the first edge to it and dropped after the last one. removeNode deletes the incident edges
 * through removeEdge, then moves the last node into the freed slot and rewrites every IID that
 * pointed at it. IIDs therefore stay 0..n-1, but a node's IID can change when another node is
 * removed.
 */
package talsanor.core.graphs;

import talsanor.core.BasicGraphElement;
import talsanor.exceptions.NoSuchIDException;
import talsanor.exceptions.NoSuchIIDException;
import talsanor.exceptions.NotInGraphException;
import talsanor.types.ConstEdgeList;
import talsanor.types.ConstIntList;
import talsanor.types.EdgeIterator;
import talsanor.types.EdgeList;
import talsanor.types.IntIterator;
import talsanor.types.IntIteratorFactory;
import talsanor.types.IntList;
import talsanor.types.LongIterator;
import talsanor.types.NodeIterator;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Graph that keeps per-node edge and adjacency lists in a list indexed by IID.
 */
public class FastGraph extends BasicGraphElement implements Graph {
    /**
     * Only changes which lists the direction-sensitive getters return; the edge and IID lists are
     * stored the same way in both modes.
     */
    private boolean isDirected;
    /**
     * NodeInfo records, where index i holds the node whose IID is i; removeNode keeps the indices
     * gap-free.
     */
    private ArrayList myNodes;
    /**
     * Long node ID to Integer IID, rewritten whenever removeNode moves a node to another index.
     */
    private HashMap myIDToIIDMap;
    
    private int myNumEdges; // count 1 loop as 1 edge
    
    /**
   * Creates a new FastGraph object.
   *
   * @param directed boolean
   */
    public FastGraph(boolean directed) {
        isDirected = directed;
        myNodes = new ArrayList();
        myIDToIIDMap = new HashMap();
    }
    
    /**
   * Adds a node to the graph, giving it the next free IID.
   *
   * @param n Node to add
   */
    public void addNode(Node n) {
        // The new node always takes the next free index, so with 3 nodes it gets IID 3. Adding a
        // second node with an already used ID overwrites the map entry, so the older node is then
        // reachable only by its IID.
        int iid = getNumberOfNodes();
        n.setGraph(this);
        n.setIID(iid);
        NodeInfo ni = new NodeInfo(n);
        myNodes.add(ni);
        // add node to iid map!
        myIDToIIDMap.put(new Long(n.getID()),new Integer(n.getIID()));
    }

    /**
     * Removes the node with the given iid, as well as all incident edges. The
     * last node in the graph takes over the IID of the removed node.
     *
     * @param iid int
     */
    public void removeNode(int iid) {
        // getNode throws NoSuchIIDException for an out-of-range iid before anything is changed.
        Node n = getNode(iid);
        n.setGraph(null);
        // remove all incident edges!
        // clone it so that concurrency is not affected!
        EdgeIterator eiter = ((EdgeList)getIncidentEdges(iid).clone()).edgeIterator();
        // Each edge goes through removeEdge so the counter and both endpoints' lists are updated.
        // The loop walks a clone because removeEdge removes from the very incident list being
        // read.
        while(eiter.hasNext()) {
            removeEdge(eiter.nextEdge());
        }
        // Only now, since an edge added by ID still looks its IIDs up through this map.
        myIDToIIDMap.remove(new Long(n.getID()));
        // Index of the node that will fill the gap. Example: with IIDs 0..3, removing 1 gives
        // swapIID 3, so node 3 moves to slot 1 and slot 3 is then dropped; removing 3 skips the
        // swap and just drops slot 3.
        int swapIID = getNumberOfNodes() - 1;
        // only swap if the removed node is not the last one
        if (swapIID != -1 && swapIID != iid) {
            // replace node with the last node in the list!
            NodeInfo swapNode = (NodeInfo)myNodes.get(swapIID);
            // swap node, including swapNodes node object!!
            myNodes.set(iid,swapNode);
            // The moved node's ID must now map to its new index, or getIIDFromID would return a
            // slot that no longer exists.
            myIDToIIDMap.put(new Long(swapNode.node.getID()),new Integer(iid));
    
            // Edges keep their own source and target IIDs, so every edge of the moved node is
            // rewritten below.
            swapNode.node.setIID(iid);
			// go through all edges and swap IID's if required!
			EdgeIterator edgeIterator;
			// A self loop sits in both the from and to lists, so both its ends get the new IID.
			edgeIterator = swapNode.fromEdges.edgeIterator();
			while(edgeIterator.hasNext()) {
				edgeIterator.nextEdge().setSourceIID(iid);
			}
			// Edges coming into the moved node now target the new index.
			edgeIterator = swapNode.toEdges.edgeIterator();
			while( edgeIterator.hasNext() ) {
				edgeIterator.nextEdge().setTargetIID(iid);
			}
			// change self reference (swapIID) to new iid
			changeIIDReferences(iid,swapIID,iid); // we know it is a self reference
            // change adjacent IID references 
            IntIterator aiter = swapNode.adjacentIIDs.intIterator();
            // The moved node's adjacency list is already rewritten by the self-reference call
            // above, so a former self loop now reads as iid and is skipped here.
            int adjIID;
            while(aiter.hasNext()) {
                adjIID = aiter.nextInt();
                if (adjIID == iid) {
                    // do not run changeIIDReferences, it is a self-reference, which it handled above!
                    continue;
                }
                // Every neighbour lists the moved node in at least its adjacency list, so
                // rewriting 3 to 1 in each neighbour's three lists covers all references.
                changeIIDReferences(adjIID,swapIID,iid);
            }
		}
        // now remove the last element!!
        myNodes.remove(swapIID);
    }

	// change all IID references in node iid from oldIID to newIID
	private void changeIIDReferences(int iid,  int oldIID, int newIID) {
		// Works on the record currently stored at iid; callers rely on the swap having been done
		// first.
		if(!isValidIID(iid)) {
			throw new NoSuchIIDException(iid);
		}
		NodeInfo ni = (NodeInfo)myNodes.get(iid);
		changeInts(ni.adjacentIIDs,oldIID,newIID);
		changeInts(ni.fromIIDs,oldIID,newIID);
		changeInts(ni.toIIDs,oldIID,newIID);
	}

	/**
	 * Replaces every matching entry, not just the first; list entries are compared as Integer
	 * values.
	 */
	private void changeInts(IntList intlist, int oldValue, int newValue) {
		for(int i=0;i<intlist.size();i++) {
			if(((Integer)intlist.get(i)).intValue() == oldValue) {
				intlist.set(i,new Integer(newValue));
			}
		}
	}

    /**
     * Adds the edge. If the edge has no source or target IID yet, the IID is
     * looked up from the edge's source or target ID.
     *
     * @param e Edge
     */
    public void addEdge(Edge e) {
        // An edge that was never added throws NotInGraphException for its IIDs, so its endpoints
        // are then resolved from their IDs; getIIDFromID throws NoSuchIDException for an unknown
        // ID.
        int sourceIID = 0,targetIID = 0;
        try {
            sourceIID = e.getSourceIID();
        } catch(NotInGraphException exc) {
            sourceIID = getIIDFromID(e.getSourceID());
        }
        try { 
            targetIID = e.getTargetIID(); 
        } catch(NotInGraphException exc) {
            targetIID = getIIDFromID(e.getTargetID());
        }

        // Both endpoints are checked before any list is touched, so a failed add leaves the graph
        // unchanged.
        if (!isValidIID(sourceIID)) {
            throw new NoSuchIIDException(sourceIID);
        }
        
        if (!isValidIID(targetIID)) {
            throw new NoSuchIIDException(targetIID);
        }
        // The check runs before the edge is stored, so only the first edge from source to target
        // adds neighbour entries. Example: adding A to B twice lists B in A's toIIDs once; a later
        // B to A edge adds to toIIDs and fromIIDs but not to adjacency, since A already has an
        // edge to B.
        NodeInfo source = (NodeInfo)myNodes.get(sourceIID);
        NodeInfo target = (NodeInfo)myNodes.get(targetIID);
        // check if there is already an edge from source to target
        if (!containsTargetIID(source.fromEdges,targetIID)) {
            // if not then do this stuff below!
            // add adjacent entries for both sides!
            source.toIIDs.addInt(targetIID);
            // fromIIDs of a node holds the nodes with an edge into it, mirroring toIIDs of the
            // source.
            target.fromIIDs.addInt(sourceIID);
            // if there is no edge going from target to source then add to adjacency lists
            if (!containsTargetIID(target.fromEdges,sourceIID)) {
                source.adjacentIIDs.addInt(targetIID);
                // A self loop lists the node as its own neighbour only once.
                if (target != source) {
                    target.adjacentIIDs.addInt(sourceIID);
                }
            }
        }
        
        // Parallel edges are always stored, one entry per edge object.
        source.fromEdges.addEdge(e);
        target.toEdges.addEdge(e);
        // A self loop appears once in its node's incident list, which the edge iterator depends
        // on.
        source.incidentEdges.addEdge(e);
        if (target != source) {
            target.incidentEdges.addEdge(e);
        }
        e.setGraph(this);
        // Counts every added edge, parallel edges and self loops each as one.
        myNumEdges++;
    }

    public void removeEdge(Edge e) {
        // Reads the IIDs stored on the edge; no ID lookup is done here.
        int sourceIID = e.getSourceIID();
        int targetIID = e.getTargetIID();
        if (!isValidIID(sourceIID)) {
            throw new NoSuchIIDException(sourceIID);
        }
        
        if (!isValidIID(targetIID)) {
            throw new NoSuchIIDException(targetIID);
        }
        NodeInfo source = (NodeInfo)myNodes.get(sourceIID);
        NodeInfo target = (NodeInfo)myNodes.get(targetIID);
        // The outgoing list decides membership, and an edge not found there throws before the
        // other lists are changed.
        if (!source.fromEdges.removeEdge(e)) {
            throw new NotInGraphException(e.toString());
        }
        target.toEdges.removeEdge(e);
        source.incidentEdges.removeEdge(e);
        if (target != source) {
            target.incidentEdges.removeEdge(e);
        }
        // are adjacency lists now gone?
        if (!containsTargetIID(source.fromEdges,targetIID)) {
            // remove adjacent entries!
            source.toIIDs.removeInt(targetIID);
            // Reached only after the last source-to-target edge is gone, since the check runs
            // after removal; adjacency goes too only if no target-to-source edge remains.
            target.fromIIDs.removeInt(sourceIID);
            if (!containsTargetIID(target.fromEdges,sourceIID)) {
                source.adjacentIIDs.removeInt(targetIID);
                if (target != source) {
                    target.adjacentIIDs.removeInt(sourceIID);
                }
            }
        }
        // The edge is detached and the counter drops only after a successful removal.
        e.setGraph(null);
        myNumEdges--;
    }    
    
    /**
     * Clones are walked because removeEdge edits the lists being iterated.
     */
    public void removeEdges(int sourceIID,int targetIID) {
        if (!isValidIID(sourceIID)) {
            throw new NoSuchIIDException(sourceIID);
        }
        
        if (!isValidIID(targetIID)) {
            throw new NoSuchIIDException(targetIID);
        }
        NodeInfo source = (NodeInfo)myNodes.get(sourceIID);
        
        // run fromEdges for edgeSrc->edgeTarget
        EdgeIterator eiterSrc = ((EdgeList)source.fromEdges.clone()).edgeIterator();
        Edge edge;
        // Self loops (sourceIID equal to targetIID) are matched here too and removed once each.
        while(eiterSrc.hasNext()) {
            edge = (Edge)eiterSrc.nextEdge();
            if (edge.getSourceIID() == sourceIID && edge.getTargetIID() == targetIID) {
                removeEdge(edge);
            }
        }
        // if graph is not directed then the edge is also from edgeTarget->edgeSrc
        if (!isDirected()) {
            // In an undirected graph an edge stored as target to source also joins the pair, so
            // those are found in the source node's incoming list.
            EdgeIterator eiterTgt = ((EdgeList)source.toEdges.clone()).edgeIterator();
            Edge oppEdge;
            // oppEdge is the edge from edgeTarget -> edgeSrc
            while(eiterTgt.hasNext()) {
                oppEdge = eiterTgt.nextEdge();
                if (oppEdge.getSourceIID() == targetIID && oppEdge.getTargetIID() == sourceIID) {
                    removeEdge(oppEdge);
                }
            }
        }
    }
    
	/**
	 * The counter is reset with the lists so getNumberOfEdges stays in step with the empty graph.
	 */
	public void clear() {
		myNodes.clear();
        myIDToIIDMap.clear();
        myNumEdges = 0;
	}    

    /**
     * A copy that holds copies of the nodes and edges, each with its properties and its folders
     * (such as "graphics") copied, so that marking the copy, as CoreVisibilityControl and
     * NodeFinder do, leaves this graph unchanged. IIDs and IDs stay the same.
     */
    public Object clone() {
        FastGraph copy = (FastGraph)super.clone();
        copy.myNodes = new ArrayList();
        copy.myIDToIIDMap = new HashMap();
        copy.myNumEdges = 0;
        for (int i = 0; i < getNumberOfNodes(); i++) {
            Node n = (Node)getNode(i).clone();
            n.copyPropertiesFrom(getNode(i));
            copy.addNode(n);
        }
        // Each edge sits once in its source node's outgoing list.
        for (int i = 0; i < getNumberOfNodes(); i++) {
            EdgeIterator eiter = ((NodeInfo)myNodes.get(i)).fromEdges.edgeIterator();
            while (eiter.hasNext()) {
                Edge e = eiter.nextEdge();
                Edge c = BasicEdge.createFromIIDs(i, e.getTargetIID());
                c.copyPropertiesFrom(e);
                copy.addEdge(c);
            }
        }
        return copy;
    }

    /**
     * returns true if the graph is directed
     *
     * @return boolean
     */
    public boolean isDirected() {
        return isDirected;
    }
    
    /**
     * returns this.
     *
     * @return Graph
     */
    public Graph getGraph() { return this; }
    
    /**
     * returns the number of nodes in the graph.
     *
     * @return int
     */
    public int getNumberOfNodes() {
        return myNodes.size();
    }

    /**
     * Returns the edge counter kept in synch by addEdge and removeEdge.
     */
    public int getNumberOfEdges() {
        return myNumEdges;
    }
    
    /**
     * Returns the IID of the node with the given ID.
     *
     * @param id long
     *
     * @return int
     */
    public int getIIDFromID(long id) {
        // Throws NoSuchIDException rather than returning a marker value for unknown IDs.
        Integer iid = (Integer)myIDToIIDMap.get(new Long(id));
        if (iid == null) {
            throw new NoSuchIDException(id);
        }
        return iid.intValue();
    }
    
    /**
     * Returns the ID of the node with the given IID.
     *
     * @param iid int
     *
     * @return long
     */
    public long getIDFromIID(int iid) {
        // Every IID-taking method below does this range check first and throws NoSuchIIDException
        // for values outside 0..n-1.
        if (!isValidIID(iid)) {
            throw new NoSuchIIDException(iid);
        }
        return ((NodeInfo)myNodes.get(iid)).node.getID();
    }    
    
    /**
     * Returns the node with IID=iid
     *
     * @param iid int
     *
     * @return Node
     */
    public Node getNode(int iid) {
        if (!isValidIID(iid)) {
            throw new NoSuchIIDException(iid);
        }
        return ((NodeInfo)myNodes.get(iid)).node;                
    }
    
    public Node getNodeWithID(long id) {
        // Two lookups: ID to IID through the map, then IID to record.
        return getNode(getIIDFromID(id));
    }
    
    public ConstEdgeList getIncidentEdges(int iid) {
        if (!isValidIID(iid)) {
            throw new NoSuchIIDException(iid);
        }
        // The incident list holds each edge touching the node once, whatever its direction.
        return new ConstEdgeList(((NodeInfo)myNodes.get(iid)).incidentEdges);        
    }
    
    public ConstEdgeList getFromEdges(int iid) {
        // Without direction every incident edge counts as outgoing; getToEdges does the same.
        if (!isDirected) {
            return getIncidentEdges(iid);
        }
        if (!isValidIID(iid)) {
            throw new NoSuchIIDException(iid);
        }
        return new ConstEdgeList(((NodeInfo)myNodes.get(iid)).fromEdges);                
    }
    
    public ConstEdgeList getToEdges(int iid) {
        if (!isDirected) {
            return getIncidentEdges(iid);
        }        
        if (!isValidIID(iid)) {
            throw new NoSuchIIDException(iid);
        }
        return new ConstEdgeList(((NodeInfo)myNodes.get(iid)).toEdges);                        
    }
    
    public ConstIntList getAdjacentIIDs(int iid) {
        if (!isValidIID(iid)) {
            throw new NoSuchIIDException(iid);
        }
        // Each neighbour appears once no matter how many edges or in which direction.
        return new ConstIntList(((NodeInfo)myNodes.get(iid)).adjacentIIDs);                                
    }
    
    public ConstIntList getFromIIDs(int iid) {
        // Undirected graphs answer with the adjacency list; getToIIDs does the same.
        if (!isDirected) {
            return getAdjacentIIDs(iid);
        }        
        if (!isValidIID(iid)) {
            throw new NoSuchIIDException(iid);
        }
        return new ConstIntList(((NodeInfo)myNodes.get(iid)).fromIIDs);                
    }
    
    
    public ConstIntList getToIIDs(int iid) {
        if (!isDirected) {
            return getAdjacentIIDs(iid);
        }        
        if (!isValidIID(iid)) {
            throw new NoSuchIIDException(iid);
        }
        return new ConstIntList(((NodeInfo)myNodes.get(iid)).toIIDs);                
    }
    
    public boolean areAdjacent(int src, int tgt) {
        if (!isValidIID(src)) {
            throw new NoSuchIIDException(src);
        }
        if (!isValidIID(tgt)) {
            throw new NoSuchIIDException(tgt);
        }
        // Ignores direction, since the adjacency list is built from edges both ways.
        return ((NodeInfo)myNodes.get(src)).adjacentIIDs.contains(new Integer(tgt));
    }
    
    public boolean hasDirectedEdge(int src, int tgt) {
        if (!isValidIID(src)) {
            throw new NoSuchIIDException(src);
        }
        if (!isValidIID(tgt)) {
            throw new NoSuchIIDException(tgt);
        }       
        // As in getDirectedEdges, direction is ignored for undirected graphs.
        if (!isDirected) return areAdjacent(src, tgt);
        EdgeIterator eiter = ((NodeInfo)myNodes.get(src)).fromEdges.edgeIterator();
        while(eiter.hasNext()) {
            if (eiter.nextEdge().getTargetIID() == tgt) {
                return true;
            }
        }
        return false;
    }
    
    public ConstEdgeList getConnectingEdges(int src, int tgt) {
        if (!isValidIID(src)) {
            throw new NoSuchIIDException(src);
        }
        if (!isValidIID(tgt)) {
            throw new NoSuchIIDException(tgt);
        }
        EdgeList edges = new EdgeList();
        // Scanning src's incident list finds edges in both orientations; a self loop (src equal to
        // tgt) matches the first test and is added once.
        EdgeIterator eiter = ((NodeInfo)myNodes.get(src)).incidentEdges.edgeIterator();
        Edge e;
        while(eiter.hasNext()) {
            e = eiter.nextEdge();
            if (e.getSourceIID() == src && e.getTargetIID() == tgt) {
                edges.addEdge(e);
            }
            else if (e.getTargetIID() == src && e.getSourceIID() == tgt) {
                edges.addEdge(e);
            }
        }
        return new ConstEdgeList(edges);
    }
    
    /**
     * returns all directed edges from src to tgt.
     *
     * @param src int
     * @param tgt int
     *
     * @return ConstEdgeList
     */
    public ConstEdgeList getDirectedEdges(int src, int tgt) {
        if (!isDirected) {
            // Direction is ignored for undirected graphs, so the reverse-stored edges are included
            // as well.
            return getConnectingEdges(src, tgt);
        }
        if (!isValidIID(src)) {
            throw new NoSuchIIDException(src);
        }
        if (!isValidIID(tgt)) {
            throw new NoSuchIIDException(tgt);
        }
        EdgeList edges = new EdgeList();
        // Keeps only edges whose stored source is src and stored target is tgt.
        EdgeIterator eiter = ((NodeInfo)myNodes.get(src)).incidentEdges.edgeIterator();
        Edge e;
        while(eiter.hasNext()) {
            e = eiter.nextEdge();
            if (e.getSourceIID() == src && e.getTargetIID() == tgt) {
                edges.addEdge(e);
            }
        }
        return new ConstEdgeList(edges);
    }    
    
    /**
     * Returns an iterator over all nodes in IID order.
     *
     * @return NodeIterator
     */
    public NodeIterator getNodeIterator() {
        return new NodeIterator() {
            private IntIterator iter = getIIDIterator();
            
            public Node nextNode() {
                // Looks up each IID at the time it is returned, so the iterator reflects removals
                // made during iteration only through getNode's range check.
                return getNode(iter.nextInt());
            }
            
            public void remove() { throw new UnsupportedOperationException(); }
            public boolean hasNext() { return iter.hasNext(); }
            public Object next() { return nextNode(); }
        };
    }
    
    /**
     * Returns an iterator over all IIDs, from 0 to the number of nodes - 1.
     *
     * @return IntIterator
     */
    public IntIterator getIIDIterator() {
        // IIDs are dense, so a plain range over the list size covers every node.
        return IntIteratorFactory.create(0,myNodes.size() - 1);
    }
    
    /**
     * returns an array of all IDs in the graph.
     *
     * @return long[]
     */
    public long[] getIDs() {
        long[] ids = new long[getNumberOfNodes()];
        NodeIterator iter = getNodeIterator();
        Node n;
        while(iter.hasNext()) {
            n = iter.nextNode();
            // Each ID is stored at its node's IID, so ids[i] is the ID of the node at IID i.
            ids[n.getIID()] = n.getID();
        }
        return ids;
    }
    
    /**
     * Returns an iterator over all node IDs in IID order.
     *
     * @return LongIterator
     */
    public LongIterator getIDIterator() {
        return new LongIterator() {
            private IntIterator iidIterator = getIIDIterator();
            
            public long nextLong() {
                // Each ID is read from the record at the current IID.
                return getIDFromIID(iidIterator.nextInt());
            }
            
            public void remove() { throw new UnsupportedOperationException(); }
            public boolean hasNext() { return iidIterator.hasNext(); }
            public Object next() { return new Long(nextLong()); }
        };
    }

    /**
     * Returns an iterator over all edges. Each edge is returned from the
     * incident list of its source node.
     *
     * @return EdgeIterator
     */
    public EdgeIterator getEdgeIterator() {
        return new EdgeIterator() {
            // Starts before the first node; goToNextEdge moves to node 0 on the first call.
            private int iid = -1;
            private EdgeIterator ei = null;
            private Edge next = null;

            // Advances until an edge is buffered in next or all nodes are used up. Only edges
            // whose source is the current node are yielded, so an edge from 2 to 5 comes out once,
            // while node 2's list is read; a self loop is listed there once.
            public void goToNextEdge() {
                while (next == null) {
                    if (iid >= myNodes.size()) {
                        return;
                    } 
                    if (ei == null || !ei.hasNext()) {
                        iid++;
                        // After the last node, iid equals the list size and the outer loop stops
                        // on the next pass.
                        if (iid < myNodes.size()) {
                            ei = ((NodeInfo) myNodes.get(iid)).incidentEdges.
                                edgeIterator();
                        }
                    }
                    else {
                        Edge e = ei.nextEdge();
                        if (e.getSourceIID() == iid) {
                            next = e;
                        }
                    }
                }
            }
            
            // Clears the buffer so the following call fetches a fresh edge; once exhausted it
            // returns null.
            public Edge nextEdge() {
                goToNextEdge();
                Edge e = next;
                next = null;
                return e;
            }
            
            public void remove() { throw new UnsupportedOperationException(); }
            public boolean hasNext() { 
                goToNextEdge();
                // Fetches ahead, so iid stays below the size exactly while an edge is buffered.
                return iid < myNodes.size(); 
            }
            public Object next() { return nextEdge(); }
        };
    }
    
    //======== private functions =====================
    
    /**
     * Returns true if iid is an IID of a node in this graph.
     *
     * @param iid int
     *
     * @return boolean
     */
    private boolean isValidIID(int iid) {
        return iid >= 0 && iid < myNodes.size();
    }

    /**
     * Linear scan of the list's stored target IIDs; addEdge and removeEdge use it to see whether
     * any edge to tgt is left.
     */
    private boolean containsTargetIID(EdgeList el, int tgt) {
        EdgeIterator eiter = el.edgeIterator();
        while(eiter.hasNext()) {
            if (eiter.nextEdge().getTargetIID() == tgt) {
                return true;
            }
        }
        return false;        
    }
    
    //========= INNER CLASSES =================
    
    private class NodeInfo {
        /**
         * Per-node record shared by every method: edges and neighbour IIDs are kept both per
         * direction and merged.
         */
        public Node node;
        public EdgeList incidentEdges;
        public EdgeList fromEdges;
        public EdgeList toEdges;
        public IntList adjacentIIDs;
        /**
         * IIDs of nodes with an edge into this node, each listed once.
         */
        public IntList fromIIDs;
        public IntList toIIDs;
        
        public NodeInfo(Node node) {
            this.node = node;
            incidentEdges = new EdgeList();
            fromEdges = new EdgeList();
            toEdges = new EdgeList();
            adjacentIIDs = new IntList();
            fromIIDs = new IntList();
            toIIDs = new IntList();
        }
    }
}
