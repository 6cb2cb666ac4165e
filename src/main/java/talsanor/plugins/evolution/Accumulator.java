/*
 * Turns a timesliced graph into a cumulative one in place. Each node and edge label seen in an
 * earlier timeslice is carried into every later timeslice. A label's weight in a slice becomes the
 * running sum of its weights up to that slice. embellish first indexes nodes and edges by label,
 * with one map per slice and duplicates within a slice rejected; it then walks the slices in
 * order, keeping the previous slice's maps as carried state. Nodes are handled before edges in
 * each slice, because a carried edge is rebuilt between that slice's copies of its endpoints.
 */
package talsanor.plugins.evolution;

import talsanor.core.BasicSupporting;
import talsanor.core.GraphElement;
import talsanor.core.TimesliceCounter;
import talsanor.core.graphs.BasicEdge;
import talsanor.core.graphs.BasicNode;
import talsanor.core.graphs.Edge;
import talsanor.core.graphs.Graph;
import talsanor.core.graphs.Node;
import talsanor.core.programgraph.GraphEmbellisher;
import talsanor.gui.Console;
import talsanor.types.EdgeIterator;
import talsanor.types.NodeIterator;
import talsanor.util.GraphUtil;

import java.util.HashMap;
import java.util.Iterator;

/**
 * returns a (temporal)graph in which the first timeslice is the same as the first
 * timeslice in the input graph, the second timeslice is an accumulation of the first
 * and second timeslices in the input graph, etc.
 */
public class Accumulator extends BasicSupporting implements GraphEmbellisher {

    public void init() {
    }

    /**
     * required so that we implement GraphEmbellisher.
     */
    public GraphElement embellish(GraphElement graph) {
        Graph g = (Graph)graph;
        Console.out.print("Generating cumulative graph... ");
           TimesliceCounter my_tsc = new TimesliceCounter();
           int total_timeslices = my_tsc.countTimeslices(g);
           int min = my_tsc.getMinTimeslice();
           my_tsc.getMaxTimeslice();

           HashMap[] current_nodes = new HashMap[total_timeslices];
           HashMap[] current_edges = new HashMap[total_timeslices];

        for (int i = 0; i < total_timeslices; i++) {
            current_nodes[i] = new HashMap();
            current_edges[i] = new HashMap();
        }

        // nodes first.

        NodeIterator ni = g.getNodeIterator();

        while (ni.hasNext()) {
            Node n = ni.nextNode();
            String label = GraphUtil.getLabel(n);
            // Subtracting the lowest timeslice gives a zero-based index; with slices 3 to 5, a
            // node in slice 5 goes to index 2.
            int timeslice = (GraphUtil.getTimeslice(n) - min);

            // Labels identify a node across slices, so two nodes sharing a label in one slice
            // would be ambiguous and abort the whole pass.
            if (current_nodes[timeslice].containsKey(label)) {
                throw new RuntimeException("Duplicate node label found on a single timeslice: "+label);
            } else {
                current_nodes[timeslice].put(label, n);
            }
        }
        EdgeIterator ei = g.getEdgeIterator();

        while (ei.hasNext()) {
            Edge e    = ei.nextEdge();
            String label = generateEdgeLabel(e);
            int timeslice = GraphUtil.getTimeslice(e);
            // Edges with timeslice -1 stay out of the maps, so they are neither carried forward
            // nor summed.
            if (timeslice == -1) { // timeless edge
                    continue;
            }
            timeslice = (timeslice - min);

            if (current_edges[timeslice].containsKey(label)) {
                throw new RuntimeException("Duplicate edge label generated on a single timeslice: "+label);
            } else {
                current_edges[timeslice].put(label, e);
            }
        }
        HashMap last_nodes = new HashMap();
        HashMap last_edges = new HashMap();

        for (int i = 0; i < total_timeslices; i++) {
            // Only labels from earlier slices need work here; labels new in this slice keep their
            // own weight. On the first slice this map is empty.
            HashMap tnodes = last_nodes;

            /* first, handle the nodes */
            for (Iterator it = tnodes.keySet().iterator(); it.hasNext();) {
                String label = (String)it.next();
                Node last_ts = (Node)last_nodes.get(label);
                Node current_ts = (Node)current_nodes[i].get(label);

                // A label absent from this slice gets a fresh node under an unused ID, copying the
                // previous slice's properties and moved to this slice, so later slices find it
                // too.
                if (current_ts == null) {
                    Node my_node = new BasicNode(GraphUtil.findUnusedID(g));
                    my_node.copyPropertiesFrom(last_ts);
                    GraphUtil.setTimeslice(my_node, i + min);
                    current_nodes[i].put(label, my_node);
                    g.addNode(my_node);
                } else {
                    // Adds the previous slice's total, which already includes all earlier slices:
                    // weights 2, 3 and 4 in slices 0 to 2 become 2, 5 and 9.
                    GraphUtil.setWeight(current_ts, (GraphUtil.getWeight(current_ts) + GraphUtil.getWeight(last_ts)));
                }
            }


            // This slice's map now holds every label seen so far, so it becomes the carried state
            // for the next slice.
            last_nodes = current_nodes[i];

            HashMap tedges = last_edges;

            /* then the edges, in the same way */
            for (Iterator it = tedges.keySet().iterator(); it.hasNext();) {
                String label     = (String)it.next();
                Edge   last_ts   = (Edge)last_edges.get(label);
                Edge   current_ts = (Edge)current_edges[i].get(label);

                if (current_ts == null) {
                    // Endpoints are looked up by label in this slice's node map, which the node
                    // loop above has just filled, so the carried edge joins this slice's nodes
                    // rather than the old ones.
                    Node sn = (Node)current_nodes[i].get(GraphUtil.getLabel(last_ts.getSourceNode()));
                    Node tn = (Node)current_nodes[i].get(GraphUtil.getLabel(last_ts.getTargetNode()));

                    Edge my_edge = BasicEdge.createFromIIDs(sn.getIID(), tn.getIID());
                    my_edge.copyPropertiesFrom(last_ts);
                    current_edges[i].put(label, my_edge);
                    g.addEdge(my_edge);

                } else {
                    GraphUtil.setWeight(current_ts, (GraphUtil.getWeight(current_ts) + GraphUtil.getWeight(last_ts)));
                }
            }
            last_edges = current_edges[i];
        }
        Console.out.println("Done.");
        return g;
    }

    private static String generateEdgeLabel(Edge e) {
        // Directed edges keep source-then-target order, so a-b and b-a stay distinct labels.
        if (e.getGraph().isDirected()) {
                return GraphUtil.getLabel(e.getSourceNode())+ "-" + GraphUtil.getLabel(e.getTargetNode());
        }
        String snodelabel = GraphUtil.getLabel(e.getSourceNode());
        String tnodelabel = GraphUtil.getLabel(e.getTargetNode());

        // Undirected endpoints are put in string order so either direction yields one label; b and
        // a give a-b.
        if (snodelabel.compareTo(tnodelabel) > 0) {
                String temp = snodelabel;
                snodelabel  = tnodelabel;
                tnodelabel  = temp;
        }
        return snodelabel+ "-" + tnodelabel;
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

    public Class[] getSupportedTypes () {
        return mySupportedTypes;
    }


    public Class[] getOutputTypes() {
        return myOutputTypes;
    }

    /**
     * The looked-up class is cached in graphClass; since that field has no initializer, the value
     * set here survives and the output array below reuses it.
     */
    protected static Class[] mySupportedTypes = {
            Accumulator.graphClass == null ? (Accumulator.graphClass = loadClass("talsanor.core.graphs.Graph")) : Accumulator.graphClass};
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            // Rethrows the checked exception as an error so it can escape a static initializer.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
    protected static Class[] myOutputTypes = {
            Accumulator.graphClass == null ? (Accumulator.graphClass = loadClass("talsanor.core.graphs.Graph")) : Accumulator.graphClass};
    private boolean myEnabled = true;
    static Class graphClass;
}
