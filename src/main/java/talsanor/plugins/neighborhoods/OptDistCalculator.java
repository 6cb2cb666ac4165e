package talsanor.plugins.neighborhoods;

import talsanor.core.BasicSupporting;
import talsanor.core.GraphElement;
import talsanor.core.GraphFiltration;
import talsanor.core.graphs.Edge;
import talsanor.core.graphs.Graph;
import talsanor.core.graphs.Node;
import talsanor.core.programgraph.GraphEmbellisher;
import talsanor.debug.Profiler;
import talsanor.gui.Console;
import talsanor.types.EdgeIterator;

/**
 * Computes the "optimal" distance for connected nodes and stores this
 * information in the edges.
 */

public class OptDistCalculator extends BasicSupporting
    implements GraphEmbellisher {

  /**
   * Initialize this calculator.
   */
  public void init() {
  }

  /**
   * Computes the optimal distance between connected nodes and stores this
   * information in each edge's properties, then return the data.
   *
   * @param data The data that is being calculated on.
   * @return The embellished data.
   */
  public GraphElement embellish(GraphElement data) {
    Console.out.print("Calculating optimal distances... ");
    Profiler.start("opt_dist_calculator");
    long start = System.currentTimeMillis();

    Graph graph = null;
    GraphFiltration filtration = null;
    // Graph is checked before GraphFiltration. Any other type leaves graph null and fails with
    // NullPointerException at the edge loop.
    if (data instanceof Graph) {
      filtration = null;
      graph = (Graph) data;
    } else if (data instanceof GraphFiltration) {
      filtration = (GraphFiltration)data;
      graph = filtration.getGraph();
    }

    for (EdgeIterator iterator = graph.getEdgeIterator();
         iterator.hasNext(); ) {
      Edge nextEdge = iterator.nextEdge();

      // Get the two connected nodes.
      Node source = graph.getNode(nextEdge.getSourceIID());
      Node target = graph.getNode(nextEdge.getTargetIID());

      // Get the edge weight if this is a weighted graph.
      double edgeLength = 1;
      if (nextEdge.hasProperty("weight")) {
        edgeLength = nextEdge.getDoubleProperty("weight");
      }

      // Compute the optimal distance, which is the sqrt of the nodes' weights
      // divide by this edge's weight. If no weight is present, use 1.
      double sourceWeight = 1;
      if (source.hasProperty("weight")) {
        sourceWeight = source.getDoubleProperty("weight");
      }
      double targetWeight = 1;
      if (target.hasProperty("weight")) {
        targetWeight = target.getDoubleProperty("weight");
      }
      // Larger edge weight shortens the distance and heavier nodes lengthen it: node weights 4 and
      // 9 with edge weight 2 give sqrt(36) / 2 = 3.0. An edge weight of 0 gives infinity.
      double optDist = Math.sqrt(sourceWeight * targetWeight) / edgeLength;

      // Set this property on the edge.
      nextEdge.setDoubleProperty("opt_dist", optDist);
    }

    Console.out.println("Done.");
    Profiler.stop("opt_dist_calculator");
    long finish = System.currentTimeMillis();
    Console.out.println("Opt. dist. took: " +
                        ((double) (finish - start) / 1000) + "s");

    return data;
  }

  /**
   * Returns the category of this plugin; for the user interface.
   *
   * @return The category of this plugin.
   */
  public static String getCategoryName() {
    return "Neighborhoods";
  }

  /**
   * Returns the list of supported types for this plugin - GraphFiltration
   * and Graph.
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
    GraphFiltration.class, Graph.class
  };

  protected static Class [] myOutputTypes = {
    GraphFiltration.class, Graph.class
  };
}
