package talsanor.plugins.neighborhoods;

import talsanor.core.BasicSupporting;
import talsanor.core.GraphElement;
import talsanor.core.GraphFiltration;
import talsanor.core.NeighborInfo;
import talsanor.core.graphs.Edge;
import talsanor.core.graphs.Graph;
import talsanor.core.graphs.Node;
import talsanor.core.graphs.NodeSubset;
import talsanor.core.graphs.Subgraph;
import talsanor.core.programgraph.GraphEmbellisher;
import talsanor.debug.Profiler;
import talsanor.gui.Console;
import talsanor.types.EdgeIterator;
import talsanor.types.IntIterator;
import talsanor.types.NodeIterator;
import talsanor.types.NodeList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;

/**
 * Calculates the neighborhoods of nodes in a graph so that other plugins can
 * look up neighborhood information quickly. Relies on OptDistCalculator
 * having been run on the input graph prior to execution.
 */
public class NeighborhoodCalculator extends BasicSupporting
    implements GraphEmbellisher {

  /**
   * Used for status reporting.
   */
  public int numCalced = 0;

  /**
   * The maximum number of neighbors found by the breadth-first search for
   * each node.
   */
  private int myNeighborhoodSize;

  /**
   * Creates a calculator with a default neighborhood size. This is a wrapper
   * for <code>NeighborhoodCalculator(100)</code>.
   *
   * @see NeighborhoodCalculator#NeighborhoodCalculator(int)
   */
  public NeighborhoodCalculator() {
    // Default size: each search stops after 100 neighbors.
    this(100);
  }

  /**
   * Calculates neighborhoods for every level of a GraphFiltration.
   *
   * @param filtration The filtration for which neighborhoods are to be
   *                         calculated.
   */
  private void calcFiltrationNeighborhoods(GraphFiltration filtration,
                                          Graph graph) {
    // Calculate neighborhoods on every level; the graph keeps those of the
    // last level.
    for (int i = 0; i < filtration.size(); i++) {
      Console.out.println("Level " + i + ", size: " +
          filtration.getLevel(i).size());
      numCalced = 0;
      calcNodeSubsetNeighborhoods(filtration.getLevel(i), graph);
    }
    graph.setProperty(
        "neighborhoods",
        filtration.getLevel(filtration.size() - 1).getProperty("neighborhoods"));
  }

  /**
   * Calculates the neighborhoods for all nodes in a NodeSubset. The
   * NodeSubset's properties are set to contain a HashMap which maps Long ids
   * to ArrayLists of NeighborInfos.
   */
  private void calcNodeSubsetNeighborhoods(NodeSubset nodeSubset,
                                           Graph graph) {
    // Initialize the neighborhoods to store in the nodeSubset's properties.
    HashMap neighborhoods = new HashMap(nodeSubset.size() * 2);
    nodeSubset.setProperty("neighborhoods", neighborhoods);
    for (IntIterator iterator = nodeSubset.getIIDIterator();
        iterator.hasNext();) {
      // Nodes are fetched from the subset by ID, so the subset must hold every node its iterator
      // yields.
      long id = graph.getIDFromIID(iterator.nextInt());
      Node startNode = nodeSubset.getNode(id);
      ArrayList neighbors = calcNodeNeighborhood(startNode, graph, nodeSubset);
      neighborhoods.put(new Long(id), neighbors);
    }
  }

  /**
   * Calculates the neighborhoods for all nodes in a graph. The graph's
   * properties are set to contain a HashMap which maps Long ids to ArrayLists
   * of NeighborInfos.
   */
  private void calcGraphNeighborhoods(Graph graph) {
    // Initialize the neighborhoods to store in the graph's properties.
    HashMap neighborhoods = new HashMap(graph.getNumberOfNodes() * 2);
    graph.setProperty("neighborhoods", neighborhoods);
    for (IntIterator iterator = graph.getIIDIterator();
        iterator.hasNext();) {
      int iid = iterator.nextInt();
      long id = graph.getIDFromIID(iid);
      Node startNode = graph.getNode(iid);
      ArrayList neighbors = calcNodeNeighborhood(startNode, graph, null);
      neighborhoods.put(new Long(id), neighbors);
    }
  }

  /**
   * Calculates the neighborhood for a node. The neighborhood cannot contain
   * the node itself, and only contains nodes of the given subset if one is
   * given.
   *
   * @param nodeToExplore The node whose neighborhood is being calculated.
   * @param graph The graph in which the given node is found.
   * @param subgraph If null, any node of the graph may be a neighbor.
   */
  private ArrayList calcNodeNeighborhood(Node nodeToExplore,
                                                  Graph graph,
                                                  NodeSubset subgraph) {
    ArrayList neighbors = new ArrayList();
    int numNeighbors = 0;
    long mySourceNodeID = nodeToExplore.getID();

    // Create a breadth-first search iterator.
    LinkedList queue = new LinkedList();
    HashMap previous = new HashMap();
    queue.add(nodeToExplore);
    // The source maps to null so it is never queued again and marks where the walk back in the
    // distance loop stops.
    previous.put(new Long(nodeToExplore.getID()), null);
    // Pull nodes off the queue while counting the number of neighbors
    // added, until there are enough neighbors or the queue is empty.
    while (numNeighbors < myNeighborhoodSize && !queue.isEmpty()) {
      Node nextNode = (Node) queue.removeFirst();
      long nextNodeId = nextNode.getID();
      int nextNodeIID = nextNode.getIID();
      // A node outside the subset is still expanded, so the search may pass through non-members to
      // reach members; only members are counted.
      if ((subgraph == null || subgraph.contains(nextNodeId)) &&
          nextNodeId != mySourceNodeID) {
        // This node is a neighbor, so we generate its information here.
        neighbors.add(new NeighborInfo(nextNodeId, 0, 0.0));
        ++numNeighbors;
      }
      // Iterate over its adjacent nodes and add them to the queue.
      for (IntIterator iterator =
          graph.getAdjacentIIDs(nextNodeIID).intIterator();
          iterator.hasNext();) {
        Node adjacentNode = graph.getNode(iterator.nextInt());
        // If this node hasn't already been added and this is not
        // an intertimeslice edge, then add it to the queue.
        if (!previous.containsKey(new Long(adjacentNode.getID())) &&
            nextNode.getTimeslice() == adjacentNode.getTimeslice()) {
          previous.put(new Long(adjacentNode.getID()), nextNode);
          queue.addLast(adjacentNode);
        }
      }
    }

    // Add the nodes joined to this node by intertimeslice edges as
    // neighbors.
    for (EdgeIterator iterator =
        graph.getIncidentEdges(nodeToExplore.getIID()).edgeIterator();
        iterator.hasNext();) {
      Edge edge = iterator.nextEdge();
      if (edge.isIntertimeslice()) {
        long neighborID = 0;
        // The other end is whichever ID differs from the explored node, since an incident edge can
        // point either way.
        if (edge.getSourceID() == nodeToExplore.getID()) {
          neighborID = edge.getTargetID();
        } else {
          neighborID = edge.getSourceID();
        }
        // See if this node ID should be recorded.
        if (subgraph == null || subgraph.contains(neighborID)) {
          neighbors.add(new NeighborInfo(neighborID, 0, 0.0));
          // Setting the source as parent is what the walk back below follows, so these neighbors
          // are one hop away.
          previous.put(new Long(neighborID), nodeToExplore);
        }
      }
    }

    // Walk back along the search tree from each neighbor found
    // to get its graph distance and path length to this node.
    for (int i = 0; i < neighbors.size(); i++) {
      int graphDist = 0;
      double pathDist = 0;

      NeighborInfo currentNeighborInfo = (NeighborInfo) neighbors.get(i);
      long currentNeighbor = currentNeighborInfo.id;

      // Each step back adds one hop and that edge's opt_dist, following the parent links in
      // previous until the source, whose parent is null. A neighbor three hops out with opt_dist
      // 1.0, 2.0 and 0.5 gets graphDist 3 and pathDist 3.5.
      Node previousNode = (Node) previous.get(new Long(currentNeighbor));
      while (previousNode != null) {
        long previousID = previousNode.getID();
        // Needs "opt_dist" on the edges, so OptDistCalculator must run first; with several
        // connecting edges only the first one counts.
        Edge connectingEdge = (Edge) graph.getConnectingEdges(
            graph.getIIDFromID(currentNeighbor),
            graph.getIIDFromID(previousID)).get(0);

        ++graphDist;
        pathDist += connectingEdge.getDoubleProperty("opt_dist");
        currentNeighbor = previousID;
        previousNode = (Node) previous.get(new Long(currentNeighbor));
      }
      currentNeighborInfo.graphDist = graphDist;
      currentNeighborInfo.pathDist = pathDist;
    }

    // numCalced is shared by every call and is reset per filtration level, so the progress count
    // restarts on each level.
    numCalced++;
    if (numCalced % 100 == 0) {
      Console.out.println("Calc'ed so far: " + numCalced);
    }
    return neighbors;
  }

  /**
   * Creates a calculator with a given neighborhood size.
   *
   * @param neighborhoodSize The maximum number of neighbor nodes found by
   *                          the breadth-first search for each node.
   */
  public NeighborhoodCalculator(int neighborhoodSize) {
    myNeighborhoodSize = neighborhoodSize;
  }

  public void init() {}

  /**
   * Calculates the neighborhoods of the nodes in a Graph, in every level of a
   * GraphFiltration, or in a NodeSubset. The element's "neighborhoods"
   * property is set to a HashMap which maps Long ids to ArrayLists of
   * NeighborInfos.
   */
  public synchronized GraphElement embellish(GraphElement data) {
    Console.out.print("Calculating Neighborhoods... ");
    long start = System.currentTimeMillis();
    Profiler.start("neighborhood_calculator");

    // The data graph could be a GraphFiltration, a generic Graph, or a NodeSubset
    // within a generic Graph.
    Graph graph = null;
    GraphFiltration filtration = null;
    NodeSubset nodeSubset = null;
    // GraphFiltration is checked before Graph; the order decides which path an object matching
    // both would take.
    if (data instanceof GraphFiltration) {
      filtration = (GraphFiltration) data;
      graph = filtration.getGraph();
    } else if (data instanceof Graph) {
      graph = (Graph)data;
    } else if (data instanceof NodeSubset) {
      nodeSubset = (NodeSubset) data;
      graph = nodeSubset.getGraph();
    } else {
      throw errorOnUnsupportedType(this, data);
    }

    // Do the calculation at different levels of the graph hierarchy.
    if (filtration != null) {
      calcFiltrationNeighborhoods(filtration, graph);
    } else if (nodeSubset != null) {
      calcNodeSubsetNeighborhoods(nodeSubset, graph);
    } else {
      calcGraphNeighborhoods(graph);
    }

    Console.out.println("Done.");
    long finish = System.currentTimeMillis();
    Console.out.println("Neighborhoods took: " +
                        ((double) (finish - start) / 1000) + "s");
    Profiler.stop("neighborhood_calculator");
    return data;
  }

  /**
   * Returns the size of the neighborhood to be calculated.
   */
  public int getNeighborhoodSize() {
    return myNeighborhoodSize;
  }

  /**
   * Sets the size of the neighborhood to be calculated.
   */
  public void setNeighborhoodSize(int size) {
    // Affects only neighborhoods computed afterwards; stored ones stay as they are.
    myNeighborhoodSize = size;
  }

  /**
   * A convenience method for looking up the neighbors of a node.
   *
   * @param subgraph The subgraph on which NeighborhoodCalculator was
   *                 calculated.
   * @param node The node to explore.
   * @return An iterator over the node's neighbors
   * @throws RuntimeException When the neighborhoods haven't been calculated,
   *                          or if the neighborhood hasn't been calculated
   *                          for the given node.
   */
  public static NodeIterator getNeighborIterator(
      Subgraph subgraph, Node node) {
    Graph graph = subgraph.getGraph();

    // Get the neighborhoods HashMap.
    HashMap neighborhoods =
      (HashMap) subgraph.getProperty("neighborhoods");
    if (neighborhoods == null) {
      throw new RuntimeException("Neighborhoods not calculated!");
    }

    // Get neighborhood information for the given node.
    ArrayList neighborInfo = (ArrayList)
      neighborhoods.get(new Long(node.getID()));
    if (neighborInfo == null) {
      throw new RuntimeException(
          "Neighborhood not calculated for node " + node);
    }

    // Create a node list that we'll use for the iterator.
    NodeList neighbors = new NodeList();

    // Look up each neighbor and add it to the neighbors list.
    for (int i = 0; i < neighborInfo.size(); i++) {
      NeighborInfo info = (NeighborInfo) neighborInfo.get(i);
      Node neighbor = graph.getNodeWithID(info.id);
      neighbors.addNode(neighbor);
    }

    // Return an iterator.
    return neighbors.nodeIterator();
  }

  /**
   * This method allows another plugin to look up the info for a node's
   * neighbor and return it as a NeighborInfo instance.
   *
   * @param graphElement A graph or subgraph on which neighborhoods were
   *                     calculated
   * @param node The ID of the node for which neighbors are to be looked up.
   * @param neighbor The ID of the neighbor to look up.
   * @return The neighbor info, or null if the neighbor wasn't found.
   */
  public static NeighborInfo getNeighborInfo(GraphElement graphElement,
                                             long node,
                                             long neighbor) {
    HashMap neighborhoods = (HashMap)
                            graphElement.getProperty("neighborhoods");
    // Get the node's neighborhood.
    ArrayList neighborhood = (ArrayList)
                             neighborhoods.get(new Long(node));
    // Search the neighborhood linearly.
    for (int i = 0; i < neighborhood.size(); i++) {
      NeighborInfo neighborInfo = (NeighborInfo) neighborhood.get(i);
      if (neighborInfo.id == neighbor) {
        return neighborInfo;
      }
    }

    // Couldn't find the neighbor, so return null.
    return null;
  }

  /**
   * Returns the category of this plugin ; for the user interface.
   *
   * @return The category of this plugin.
   */
  public static String getCategoryName() {
    return "Neighborhoods";
  }

  /**
   * Returns the list of supported types for this plugin - GraphFiltration,
   * Graph and NodeSubset.
   */
  public Class[] getSupportedTypes() {
    return mySupportedTypes;
  }

  /**
   * Returns the list of output types for this plugin.
   */
  public Class [] getOutputTypes() {
    return myOutputTypes;
  }

  protected static Class [] mySupportedTypes = {
    GraphFiltration.class, Graph.class, NodeSubset.class
  };

  protected static Class [] myOutputTypes = {
    GraphFiltration.class, Graph.class, NodeSubset.class
  };
}
