/*
 * Aggregator in a flow on AccumulatorTest's temporal graph: one timeless slice is left, whose
 * nodes and edges carry the weights summed over all slices.
 */
package talsanor.plugins.evolution;

import static org.junit.Assert.*;

import org.junit.Test;

import talsanor.core.graphs.Graph;
import talsanor.core.graphs.Node;
import talsanor.plugins.layouts.FlowTry;

public class AggregatorTest {

    @Test
    public void keepsOneSliceOfTotals() {
        Graph g = (Graph) FlowTry.run(new FlowTry.Source(AccumulatorTest.temporal()), new Aggregator());
        assertEquals(3, g.getNumberOfNodes());
        assertEquals(2, g.getNumberOfEdges());
        for (int i = 0; i < 3; i++) {
            assertFalse(g.getNode(i).hasProperty("timeslice"));
        }
        Node a = AccumulatorTest.find(g, "a", 1);
        Node b = AccumulatorTest.find(g, "b", 1);
        Node c = AccumulatorTest.find(g, "c", 1);
        assertEquals(4, a.getDoubleProperty("weight"), 0);
        assertEquals(6, b.getDoubleProperty("weight"), 0);
        assertEquals(11, c.getDoubleProperty("weight"), 0);
        assertEquals(20, AccumulatorTest.edgeWeight(g, a, b), 0);
        assertEquals(10, AccumulatorTest.edgeWeight(g, b, c), 0);
    }
}
