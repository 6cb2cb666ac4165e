/*
 * WeightStripper in a flow: with edge stripping off, node weights go and edge weights stay; with
 * both on, all go.
 */
package talsanor.plugins.evolution;

import static org.junit.Assert.*;

import org.junit.Test;

import talsanor.core.graphs.Graph;
import talsanor.plugins.layouts.FlowTry;
import talsanor.types.EdgeIterator;

public class WeightStripperTest {

    @Test
    public void stripsTheChosenWeights() {
        WeightStripper nodesOnly = new WeightStripper();
        nodesOnly.setStripEdges(false);
        // AccumulatorTest.temporal() supplies the input; the edge check below expects its edges to
        // carry weight 10, so the test depends on that builder.
        Graph g = (Graph) FlowTry.run(new FlowTry.Source(AccumulatorTest.temporal()), nodesOnly);
        for (int i = 0; i < g.getNumberOfNodes(); i++) {
            // Nodes are visited by IID from 0 to one below the node count, so every node is
            // checked.
            assertFalse(g.getNode(i).hasProperty("weight"));
        }
        for (EdgeIterator ei = g.getEdgeIterator(); ei.hasNext();) {
            // Turning edge stripping off leaves each edge weight as it came in.
            assertEquals(10, ei.nextEdge().getDoubleProperty("weight"), 0);
        }
        // The stripped graph goes through again with a default stripper, so the check below shows
        // edges are stripped by default.
        g = (Graph) FlowTry.run(new FlowTry.Source(g), new WeightStripper());
        for (EdgeIterator ei = g.getEdgeIterator(); ei.hasNext();) {
            assertFalse(ei.nextEdge().hasProperty("weight"));
        }
    }
}
