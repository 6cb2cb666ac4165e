/*
 * Walks a Graph breadth-first from a start node, one node per request, and reports each node's hop
 * distance from the start. goToNext dequeues one node, queues its neighbours that have not yet
 * been seen and records their distance when they are discovered, so each node is queued at most
 * once and nodes come out in non-decreasing distance. hasNext and nextNode both call goToNext, and
 * nextNode acts as a one-slot lookahead buffer between them.
 */
package talsanor.core;

import talsanor.core.graphs.Graph;
import talsanor.core.graphs.Node;
import talsanor.types.IntIterator;
import talsanor.types.NodeIterator;

import java.util.HashMap;
import java.util.LinkedList;

/**
 * Single-use: once exhausted it cannot be restarted.
 */
public class BFSIterator implements NodeIterator {

  // The Graph
  private Graph graph = null;

  // The next Node to be returned by this iterator
  private Node nextNode = null;

  // The distances of visited Nodes from the start Node
  private HashMap distances = new HashMap();

  // The list of Nodes left to visit
  private LinkedList toVisit  = new LinkedList();

  /**
   * Constructs a new BFSIterator, given the graph and the start Node.
   *
   * @param newGraph    The Graph to search.
   * @param startNode   The start Node of this BFSIterator.
   */
  public BFSIterator(Graph newGraph, Node startNode) {
    // The start node is recorded at distance 0 right away, so it is never queued a second time.
    graph = newGraph;

    // Add the start Node to the list of Nodes to be visited
    toVisit.add(startNode);

    // The start Node is at distance zero
    distances.put( startNode, new Integer(0) );

  }


  /**
   * Returns true if the iteration has more elements.
   *
   * @return  true if the iterator has more elements.
   */
  public boolean hasNext() {
    // Fills the lookahead buffer but does not consume it, so repeated hasNext calls do not skip
    // nodes.
    goToNext();
    return ( nextNode != null );
  }


  /**
   * Returns the next Node in the iteration.
   *
   * @return  The next Node in the iteration, or null if there are no
   * more elements.
   */
  public Node nextNode() {
    goToNext();
    Node retNode = nextNode;
    // Clearing the buffer makes the next call fetch a new node; once exhausted this returns null
    // instead of throwing NoSuchElementException.
    nextNode = null;
    return retNode;
  }


  /**
   * Returns the next element in the iteration.
   *
   * @return  the next element in the iteration, or null if there are
   * no more elements.
   */
  public Object next() {
    // Same as nextNode, returned as an Object for the Iterator contract.
    return nextNode();
  }


  /**
   * Always throws an <CODE>UnsupportedOperationException</CODE>.
   *
   * @throws UnsupportedOperationException  always.
   */
  public void remove() {
    throw new UnsupportedOperationException();
  }


  // Puts the next Node in nextNode
  private void goToNext() {
    // Don't do anything if the next node hasn't been used yet
    if ( nextNode != null ) {
      // A node fetched by hasNext and not yet returned must not be replaced.
      return;
    }

    // If there is nothing else to visit, the next Node is null
    if ( toVisit.isEmpty() ) {
      nextNode = null;
      return;
    }

    // Get the next Node
    nextNode = (Node) toVisit.removeFirst();

    // Get the distance from the start to this Node
    // Node distance is the distance of the node we are visiting plus
    // one
    int nextDistance = getNodeDistance( nextNode ) + 1;

    // Add all the unvisited Nodes to the list of Nodes to visit
    IntIterator adjNodes = graph.getAdjacentIIDs(nextNode.getIID())
      .intIterator();
    // Example: start S has distance 0; expanding S gives its neighbours A and B distance 1;
    // expanding A later gives its unseen neighbour C distance 2.
    while ( adjNodes.hasNext() ) {
      Node visitNode = graph.getNode(adjNodes.nextInt());
      // The distance map doubles as the visited set and relies on Node equality and hashing.
      if ( ! distances.containsKey( visitNode ) ) {
        toVisit.addLast( visitNode );
        distances.put( visitNode, new Integer( nextDistance ) );
      }
    }
  }


  /**
   * Gets the distance to a <CODE>Node</CODE> which has been visited
   * by the search that this <CODE>BFSIterator</CODE> performed.
   *
   * @param   n             A <CODE>Node</CODE> which has been visited by
   *                        this <CODE>BFSIterator</CODE>.
   *
   * @return                The distance from the starting node to
   *                        node <CODE>n</CODE> if the search visited
   *                        <CODE>n</CODE>, or <CODE>-1</CODE> if
   *                        <CODE>n</CODE> was not visited.
   */
  public int getNodeDistance(Node n) {
    // A node gets a distance only once it is discovered, so a reachable node still reports -1
    // until one of its neighbours has been expanded.
    if ( ! distances.containsKey( n ) ) {
      return -1;
    }
    else {
      return ((Integer) distances.get( n )).intValue();
    }
  }

}
