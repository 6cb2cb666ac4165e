/*
 * Runs components in a ProgramFlowGraph the way the program joins them: each component of the
 * chain follows the one before through a flow edge, the first being a fabricator (a GridFabricator,
 * or a Source handing out a graph made for the try), and a Sink keeps what the last one hands on.
 * Catch sits at the far end of a callback edge and keeps, for every call, the "location" objects
 * of the nodes; layouts put a new location object on each node every pass, so the kept references
 * are the positions of that pass.
 */
package talsanor.plugins.layouts;

import java.util.ArrayList;

import talsanor.core.BasicSupporting;
import talsanor.core.GraphElement;
import talsanor.core.ProgramFlowGraph;
import talsanor.core.graphs.BasicEdge;
import talsanor.core.graphs.BasicNode;
import talsanor.core.graphs.FastGraph;
import talsanor.core.graphs.Graph;
import talsanor.core.graphs.Subgraph;
import talsanor.core.programgraph.GraphEmbellisher;
import talsanor.core.programgraph.GraphFabricator;
import talsanor.core.programgraph.GraphProcessor;
import talsanor.core.programgraph.Supporting;

public class FlowTry {

    /** Hands out the element it was made with. */
    public static class Source extends BasicSupporting implements GraphFabricator {
        private final GraphElement myElement;
        public Source(GraphElement element) { myElement = element; }
        public void init() {}
        public GraphElement fabricate() { return myElement; }
        public Class[] getSupportedTypes() { return new Class[0]; }
        public Class[] getOutputTypes() { return new Class[] { GraphElement.class }; }
    }

    /** Keeps what reaches it. */
    public static class Sink extends BasicSupporting implements GraphProcessor {
        public GraphElement got;
        public void init() {}
        public void process(GraphElement e) { got = e; }
        public Class[] getSupportedTypes() { return new Class[] { GraphElement.class }; }
        public Class[] getOutputTypes() { return new Class[0]; }
    }

    /** Keeps the node locations (by IID) of the graph of each subgraph it is called with. */
    public static class Catch extends BasicSupporting implements GraphEmbellisher {
        public final ArrayList calls = new ArrayList();
        public void init() {}
        public GraphElement embellish(GraphElement e) {
            Graph g = ((Subgraph) e).getGraph();
            Object[] locations = new Object[g.getNumberOfNodes()];
            for (int i = 0; i < locations.length; i++) {
                locations[i] = g.getNode(i).hasProperty("location")
                    ? g.getNode(i).getProperty("location") : null;
            }
            calls.add(locations);
            return e;
        }
        public Class[] getSupportedTypes() { return new Class[] { Subgraph.class }; }
        public Class[] getOutputTypes() { return new Class[] { Subgraph.class }; }
    }

    /** A graph of the nodes with IDs first..first+count-1, joined by the given edges (by ID). */
    public static FastGraph graph(boolean directed, int first, int count, int[][] edges) {
        FastGraph g = new FastGraph(directed);
        for (int i = first; i < first + count; i++) {
            g.addNode(new BasicNode(i));
        }
        for (int i = 0; i < edges.length; i++) {
            g.addEdge(BasicEdge.createFromIDs(edges[i][0], edges[i][1]));
        }
        return g;
    }

    /** Runs the chain and returns what its last component handed on. */
    public static GraphElement run(Supporting... chain) {
        return runWithCallback(null, chain);
    }

    /**
     * Runs the chain with a callback edge from its last component to <code>callback</code>
     * (none if null) and returns what the last component handed on.
     */
    public static GraphElement runWithCallback(Supporting callback, Supporting... chain) {
        ProgramFlowGraph pfg = new ProgramFlowGraph();
        Sink sink = new Sink();
        for (int i = 0; i < chain.length; i++) {
            pfg.addProgram(chain[i]);
            if (i > 0) pfg.addEdge(chain[i - 1], chain[i]);
        }
        pfg.addProgram(sink);
        pfg.addEdge(chain[chain.length - 1], sink);
        if (callback != null) {
            pfg.addProgram(callback);
            pfg.addCallbackEdge(chain[chain.length - 1], callback);
        }
        pfg.initializeComponents();
        pfg.run();
        return sink.got;
    }
}
