/*
 * Lets a drawer be given the subgraph it works on and report it back.
 */
package talsanor.core.drawers;

import talsanor.core.graphs.Subgraph;

/**
 *  A drawer that operates with a given Subgraph, which can be set
 *  and queried.
 *
 */

public interface SubgraphDrawer {
  public void setSubgraph(Subgraph sub);
  public Subgraph getSubgraph();
}
