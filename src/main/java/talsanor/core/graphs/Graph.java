/*
 * Defines the operations a multigraph offers, whether directed or not. Nodes are reached by a
 * dense integer IID or by a long ID, and there are queries for incident, incoming and outgoing
 * edges and neighbour IIDs.
 */
package talsanor.core.graphs;

import talsanor.core.GraphElement;
import talsanor.types.ConstEdgeList;
import talsanor.types.ConstIntList;

/**
 * <p>
 *
 *  This is an interface for multigraphs (both directed and undirected).
 *  The default behavior for add/remove edges is to apply to an entire
 *  edge list to handle possible multiple edges in cases when the graph
 *  is undirected.
 * </p>
 */
public interface Graph extends GraphElement, Subgraph {
    
    /**
     * Decides whether the from and to variants below honour direction.
     */
    public boolean isDirected();
    
    /**
     * adds a node to the graph
     *
     * @param n Node to add to the graph.
     */
    public void addNode(Node n);


    /**
     * Removes node with IID <em>iid</em> from the graph.  This also implies that
     * all incident edges are also removed.  Depending on the graph implementation,
     * this may clear the IID if the node is placed either in some free queue or
     * if the last node is swapped with the removed node.
     *
     * @param iid int
     */
    public void removeNode(int iid);

    /**
     * Adds edge to graph.
     *
     * @param e Edge to add to graph.
     */
    public void addEdge(Edge e);
    
    /**
     * Removes edge from graph.
     *
     * @param e Edge to remove from graph.
     */
    public void removeEdge(Edge e);

    /**
     * Remove all edges from graph where edge.getSourceIID() == sourceIID &&
     * edge.getTargetIID() == targetIID.
     *
     * @param sourceIID int
     * @param targetIID int
     */
    public void removeEdges(int sourceIID,int targetIID);
    
    /**
     * In FastGraph this empties nodes, the ID map and the edge count in one call.
     */
    public void clear();
    
    /**
     * get iid for node from node ID.
     *
     * @param id long
     *
     * @return int
     */
    public int getIIDFromID(long id);
    
    /**
     * FastGraph throws NoSuchIIDException for an IID outside 0..n-1.
     */
    public long getIDFromIID(int iid);
    
    /**
     * returns a node with the given IID.
     *
     * @param iid int
     *
     * @return Node
     */
    public Node getNode(int iid);

    /**
     * Resolves the ID to an IID first, so an unknown ID fails at that lookup.
     */
    public Node getNodeWithID(long id);
    
    /**
     * Edges touching the node in either direction, self loops listed once in FastGraph.
     */
    public ConstEdgeList getIncidentEdges(int iid);
    
    /**
     * FastGraph returns the incident edges here when the graph is undirected.
     */
    public ConstEdgeList getFromEdges(int iid);
    
    /**
     * As with getFromEdges, undirected graphs in FastGraph fall back to incident edges.
     */
    public ConstEdgeList getToEdges(int iid);    
    
    /**
     * Returns all IIDs of nodes adjacent to node <var>iid</var> in the graph,
     * disregarding edge direction, if any.
     *
     * @param iid int Node IID to get adjacent nodes for.
     *
     * @return ConstIntList of adjacent node iids.
     */
    public ConstIntList getAdjacentIIDs(int iid);
    
    /**
     * IIDs of nodes with an edge into this one; FastGraph returns the adjacency list when
     * undirected.
     */
    public ConstIntList getFromIIDs(int iid);
    
    /**
     * IIDs of nodes this one has an edge to; undirected FastGraph returns the adjacency list.
     */
    public ConstIntList getToIIDs(int iid);
    
    /**
     * FastGraph answers this from the adjacency list, so direction is ignored.
     */
    public boolean areAdjacent(int src,int tgt);
    
    /**
     * Checks to see if there is a directed edge from <var>src</var> to
     * <var>tgt</var>.  This implies that however multiedges are stored in
     * the graph, all must be checked.
     *
     * @param src int
     * @param tgt int
     *
     * @return boolean
     */
    public boolean hasDirectedEdge(int src,int tgt);
    
    /**
     * Returns all edges from v to w or from w to v.  This implies that
     * however multiedges are stored in the graph, all must be checked.
     *
     * @param v int
     * @param w int
     *
     * @return ConstEdgeList
     */
    public ConstEdgeList getConnectingEdges(int v,int w);
    
    /**
     * Gets all directed edges from <var>src</var> to <var>tgt</var> from
     * <var>graph</var>.  If <var>graph</var> is undirected, this will be the
     * same as <var>getConnectingEdges(src,tgt)</var>.
     *
     * @param src int
     * @param tgt int
     *
     * @return ConstEdgeList
     */
    public ConstEdgeList getDirectedEdges(int src,int tgt);
}
