package talsanor.core.graphs;

import talsanor.types.IntIterator;
import talsanor.types.LongIterator;
import talsanor.types.NodeIterator;

/**
 * <p>
 * A collection of nodes.  This is extended by Subgraph and captures
 * what graphs and plain node sets have in common.
 * </p>
 */
public interface NodeCollection {

  /**
  * Returns the number of nodes currently in the collection.
  *
  * @return int number of nodes currently in the collection.
  */
  public int getNumberOfNodes();

  /**
 * returns an iterator with nodes.
 *
 * @return NodeIterator for all nodes in the collection.
 */
  public NodeIterator getNodeIterator();
    
  /**
 * returns an array of all IDs in the collection.
 *
 * @return long[] of node IDs.  For a graph, the index of each ID is
 * the IID of its node.
 */
  public long[] getIDs();
    
  /**
 * returns an iterator of long-wrapped IDs for nodes in the collection.
 *
 * @return LongIterator of node IDs.
 */
  public LongIterator getIDIterator();
    
  /**
 * returns an iterator of IIDs for all nodes in the collection.
 *
 * @return IntIterator over all iid values of all nodes in the collection.
 */
  public IntIterator getIIDIterator();
    
}
