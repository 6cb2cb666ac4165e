/*
 * Accumulator in a flow on a temporal graph made for the try: slice 1 holds a-b, slice 2 a-b and
 * b-c, slice 3 only c (node weights 1..6, edge weights 10). Each slice ends up holding the running
 * sums of the slices before, with missing nodes and edges carried forward; a label used twice in
 * one slice, or a node subset, is refused.
 */
package talsanor.plugins.evolution;

import static org.junit.Assert.*;

import org.junit.Test;

import talsanor.core.graphs.Edge;
import talsanor.core.graphs.Graph;
import talsanor.core.graphs.Node;
import talsanor.core.graphs.NodeSubset;
import talsanor.plugins.layouts.FlowTry;
import talsanor.types.EdgeIterator;
import talsanor.util.GraphUtil;

public class AccumulatorTest {

    static Graph temporal() {
        Graph g = GraphUtil.constructGraph(false, new long[][] { {1}, {0}, {3}, {2, 4}, {3}, {} });
        String[] labels = { "a", "b", "a", "b", "c", "c" };
        int[] slices = { 1, 1, 2, 2, 2, 3 };
        for (int i = 0; i < 6; i++) {
            Node n = g.getNodeWithID(i);
            n.setProperty("label", labels[i]);
            n.setIntProperty("timeslice", slices[i]);
            n.setDoubleProperty("weight", i + 1);
        }
        for (EdgeIterator ei = g.getEdgeIterator(); ei.hasNext();) {
            ei.nextEdge().setDoubleProperty("weight", 10);
        }
        return g;
    }

    /** The node with the label in the slice, or null. */
    static Node find(Graph g, String label, int slice) {
        for (int i = 0; i < g.getNumberOfNodes(); i++) {
            Node n = g.getNode(i);
            if (label.equals(n.getProperty("label")) && GraphUtil.getTimeslice(n) == slice) return n;
        }
        return null;
    }

    static double edgeWeight(Graph g, Node n1, Node n2) {
        assertEquals(1, g.getConnectingEdges(n1.getIID(), n2.getIID()).size());
        return ((Edge) g.getConnectingEdges(n1.getIID(), n2.getIID()).get(0)).getDoubleProperty("weight");
    }

    @Test
    public void sumsSlicesSoFar() {
        Graph g = (Graph) FlowTry.run(new FlowTry.Source(temporal()), new Accumulator());
        assertEquals(8, g.getNumberOfNodes());
        assertEquals(5, g.getNumberOfEdges());
        String[] labels = { "a", "b", "c" };
        double[][] weights = { {1, 2, -1}, {4, 6, 5}, {4, 6, 11} };
        for (int s = 1; s <= 3; s++) {
            for (int l = 0; l < 3; l++) {
                Node n = find(g, labels[l], s);
                if (weights[s - 1][l] < 0) assertNull(n);
                else assertEquals(weights[s - 1][l], n.getDoubleProperty("weight"), 0);
            }
        }
        assertEquals(20, edgeWeight(g, find(g, "a", 2), find(g, "b", 2)), 0);
        assertEquals(20, edgeWeight(g, find(g, "a", 3), find(g, "b", 3)), 0);
        assertEquals(10, edgeWeight(g, find(g, "b", 3), find(g, "c", 3)), 0);
    }

    @Test
    public void refusesDuplicateLabelsAndSubsets() {
        Graph g = temporal();
        g.getNodeWithID(1).setProperty("label", "a");
        try {
            FlowTry.run(new FlowTry.Source(g), new Accumulator());
            fail();
        } catch (RuntimeException e) {
            assertTrue(e.getMessage(), e.getMessage().startsWith("Duplicate node label"));
        }
        NodeSubset s = new NodeSubset(temporal());
        try {
            FlowTry.run(new FlowTry.Source(s), new Accumulator());
            fail();
        } catch (ClassCastException e) {
        }
    }
}
