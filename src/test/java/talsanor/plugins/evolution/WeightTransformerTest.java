/*
 * WeightTransformer in a flow: node weights become offset + scale * weight, edge weights likewise
 * with their own pair, a missing weight counting as 1.
 */
package talsanor.plugins.evolution;

import static org.junit.Assert.*;

import org.junit.Test;

import talsanor.core.graphs.Graph;
import talsanor.plugins.layouts.FlowTry;
import talsanor.util.GraphUtil;

public class WeightTransformerTest {

    @Test
    public void mapsWeightsLinearly() {
        Graph in = GraphUtil.constructGraph(false, new long[][] { {1}, {0} });
        in.getNodeWithID(0).setDoubleProperty("weight", 3);
        in.getEdgeIterator().nextEdge().setDoubleProperty("weight", 10);
        WeightTransformer t = new WeightTransformer();
        t.setNodeWeightOffset(0.5);
        t.setNodeWeightScale(2);
        t.setEdgeWeightOffset(1);
        t.setEdgeWeightScale(0.1);
        Graph g = (Graph) FlowTry.run(new FlowTry.Source(in), t);
        assertEquals(6.5, g.getNodeWithID(0).getDoubleProperty("weight"), 1e-12);
        assertEquals(2.5, g.getNodeWithID(1).getDoubleProperty("weight"), 1e-12);
        assertEquals(2, g.getEdgeIterator().nextEdge().getDoubleProperty("weight"), 1e-12);
    }
}
