package talsanor.plugins.evolution;

import talsanor.core.BasicSupporting;
import talsanor.core.GraphElement;
import talsanor.core.TimesliceCounter;
import talsanor.core.graphs.Graph;
import talsanor.core.graphs.Node;
import talsanor.core.programgraph.GraphEmbellisher;

/**
 * "aggregates" all the timeslices into one timeslice, giving nodes
 * that appear more than once as single nodes, but whos weights are the
 * sum of the weights from the constituent nodes.  Edges that appear
 * more than once are similarly aggregated.
 * (applies the Accumulator, then keeps only the last timeslice)
 */
public class Aggregator extends BasicSupporting implements GraphEmbellisher {

    public void init() {
    }

    /**
     * required so that we implement GraphEmbellisher.
     */
    public GraphElement embellish(GraphElement graph) {
        Graph g = (Graph)graph;
        // After accumulation the last timeslice already holds every node and edge with summed
        // weights, so keeping it alone aggregates the graph.
        g = (Graph)(new Accumulator()).embellish(g);

        TimesliceCounter maxer = new TimesliceCounter();
        maxer.countTimeslices(g);

        // The maximum is recounted on the accumulated graph, whose last slice holds the totals.
        int max = maxer.getMaxTimeslice();

        // The ID array is taken before removals so deleting nodes does not upset the loop.
        long [] ids = g.getIDs();
        for (int i = 0; i < ids.length; i++) {
                Node    n = g.getNodeWithID(ids[i]);
                if (n.getTimeslice() != max) {
                        g.removeNode(n.getIID());
                } else {
                        // Survivors lose their timeslice property, leaving one timeless graph.
                        if (n.hasProperty("timeslice")) {
                            n.removeProperty("timeslice");
                        }
                }

        }
        return g;
    }

    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    public void setEnabled(boolean e) {
        myEnabled = e;
    }

    public boolean getEnabled() {
        return myEnabled;
    }

    public static String getCategoryName() {
        return "Evolution & Weights";
    }

    public Class[] getSupportedTypes() {
                // The Graph class is resolved on first use and cached in graphClass; input and
                // output types are both Graph.
                return new Class[] { (graphClass == null ?
                                  (graphClass = loadClass("talsanor.core.graphs.Graph"))
                                  : graphClass) };
    }

        public Class[] getOutputTypes() {
                return new Class[] { (graphClass == null ?
                                      (graphClass = loadClass("talsanor.core.graphs.Graph"))
                                      : graphClass) };
        }
        private boolean myEnabled = true;
        static Class graphClass;
}
