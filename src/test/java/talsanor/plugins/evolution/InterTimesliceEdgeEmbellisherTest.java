/*
 * InterTimesliceEdgeEmbellisher in a flow on label a in slices 1, 2 and 4, label b in slice 1 and
 * an unlabelled node without a slice: rods join only consecutive slices, cliques every pair of a
 * label's nodes, each edge flagged intertimeslice with the set weight; Off adds nothing; missing
 * slice and label are written as 1 and "".
 */
package talsanor.plugins.evolution;

import static org.junit.Assert.*;

import org.junit.Test;

import talsanor.core.graphs.Edge;
import talsanor.core.graphs.Graph;
import talsanor.core.graphs.Node;
import talsanor.plugins.layouts.FlowTry;
import talsanor.types.EdgeIterator;
import talsanor.util.GraphUtil;

public class InterTimesliceEdgeEmbellisherTest {

    private static Graph slices() {
        Graph g = GraphUtil.constructGraph(false, new long[][] { {}, {}, {}, {}, {} });
        String[] labels = { "a", "a", "a", "b" };
        int[] slices = { 1, 2, 4, 1 };
        for (int i = 0; i < 4; i++) {
            Node n = g.getNodeWithID(i);
            n.setProperty("label", labels[i]);
            n.setIntProperty("timeslice", slices[i]);
        }
        return g;
    }

    /** The edges as "idA-idB" with the smaller ID first, checking flag and weight. */
    private static String edges(Graph g, double weight) {
        StringBuilder s = new StringBuilder();
        for (EdgeIterator ei = g.getEdgeIterator(); ei.hasNext();) {
            Edge e = ei.nextEdge();
            assertTrue(e.getBooleanProperty("intertimeslice"));
            assertTrue(e.isIntertimeslice());
            assertEquals(weight, e.getDoubleProperty("weight"), 0);
            long a = Math.min(e.getSourceID(), e.getTargetID());
            long b = Math.max(e.getSourceID(), e.getTargetID());
            s.append(" " + a + "-" + b);
        }
        return s.toString().trim();
    }

    @Test
    public void linksSameLabelAcrossSlices() {
        Graph rods = (Graph) FlowTry.run(new FlowTry.Source(slices()), new InterTimesliceEdgeEmbellisher());
        assertEquals("0-1", edges(rods, 0.25));
        Node bare = rods.getNodeWithID(4);
        assertEquals(1, bare.getIntProperty("timeslice"));
        assertEquals("", bare.getProperty("label"));

        Graph cliques = (Graph) FlowTry.run(new FlowTry.Source(slices()),
            new InterTimesliceEdgeEmbellisher(InterTimesliceEdgeEmbellisher.CLIQUES, 0.5));
        String[] got = edges(cliques, 0.5).split(" ");
        java.util.Arrays.sort(got);
        assertArrayEquals(new String[] { "0-1", "0-2", "1-2" }, got);

        Graph off = (Graph) FlowTry.run(new FlowTry.Source(slices()),
            new InterTimesliceEdgeEmbellisher(InterTimesliceEdgeEmbellisher.OFF));
        assertEquals(0, off.getNumberOfEdges());
        assertFalse(off.getNodeWithID(4).hasProperty("timeslice"));
    }
}
