package talsanor.core.graphs;

import talsanor.types.EdgeIterator;

/**
 *     A collection of edges.
 */


public interface EdgeCollection {
   /**
    *     Check if this collection is directed.
    *
    * @return <c>true</c> if the collection is directed.
    */
   public boolean isDirected();

   /**
    * @return the number of edges in the collection
    */
   public int getNumberOfEdges();

   /**
    * @return an iterator that iterates over the graph's edges.
    * 
    */
   public EdgeIterator getEdgeIterator();
}
