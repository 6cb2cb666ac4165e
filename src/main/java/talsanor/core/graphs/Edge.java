/*
 * Defines what every edge offers: graph membership, each endpoint as a node, internal IID and
 * external ID, lookup of the other end, setters for either id form, a timeslice-crossing test, and
 * clone. Internal IIDs are tied to one graph instance, while external IDs persist. Implementations
 * may store only one form and derive the other through the graph, so most queries need the edge
 * attached first.
 */
package talsanor.core.graphs;

import talsanor.core.GraphElement;

/**
 *     Abstraction of an edge primitive.  Each edge must know
 * about the graph to which it belongs.  Be careful to maintain
 * consistency between this class and the graph.
 */

public interface Edge extends GraphElement {
   /**
    *     Returns the graph that contains this edge.
    *
    * @return the graph that contains this edge.
    */
   public Graph getGraph();

   /**
    *     Establishes the graph to be associated with this edge.
    *
    * @param g
    */
   public void setGraph(Graph g);

   /**
    *     Returns the source node of this edge.
    *
    * @return Node -- source Node
    */
   public Node getSourceNode();
   /**
    * This is the graph-instance id form; in BasicEdge it is resolved from the graph when only the
    * external ID is known.
    */
   public int getSourceIID();
   /**
    * This is the persisting external id, derived from the IID through the graph when it is unset.
    */
   public long getSourceID();

   /**
    *     Returns the target node of this edge.
    *
    * @return Node -- target Node
    */
   public Node getTargetNode();
   /**
    * Like getSourceIID, this may need the graph in order to resolve the value.
    */
   public int getTargetIID();
   public long getTargetID();

   /**
    *     For a given iid, return the identifier of the node at
    * the other end from it
    *
    * @param thisIID
    */
   public int getOtherIID(int thisIID);

   /**
    *     Changes the source IID of this edge to the specified value.
    * If this edge is currently in a graph, the result is undefined.
    *
    * @param iid, -- the new iid
    */
   public void setSourceIID(int iid);
   /**
    *     Changes the target IID of this edge to the specified value.
    * If this edge is currently in a graph, the result is undefined.
    *
    * @param iid, -- the new iid
    */
   public void setTargetIID(int iid);

   /**
    *     Changes the source ID of this edge to the specified value.
    * If this edge is currently in a graph, the result is undefined.
    *
    * @param id, -- the new id
    */
   public void setSourceID(long id);
   /**
    *     Changes the target ID of this edge to the specified value.
    * If this edge is currently in a graph, the result is undefined.
    *
    * @param id, -- the new id
    */
   public void setTargetID(long id);

   /**
    * @return <c>true</c> if this edge connects to nodes in timeslices that are different.
    */
   public boolean isIntertimeslice();

   /**
    * @return a copy of the edge
    */
   public Object clone();
}
