/*
 * AutoWeighter in a flow on a 3x3 grid: each node's weight becomes the base weight plus the weight
 * per edge times its number of edges (corner 2, side 3, middle 4).
 */
package talsanor.plugins.evolution;

import static org.junit.Assert.*;

import org.junit.Test;

import talsanor.core.graphs.Graph;
import talsanor.plugins.generators.GridFabricator;
import talsanor.plugins.layouts.FlowTry;

public class AutoWeighterTest {

    @Test
    public void weighsNodesByTheirEdges() {
        AutoWeighter w = new AutoWeighter();
        w.setBaseWeight(0.5);
        w.setWeightPerEdge(2);
        Graph g = (Graph) FlowTry.run(new GridFabricator(3, 3), w);
        assertEquals(4.5, g.getNodeWithID(0).getDoubleProperty("weight"), 0);
        assertEquals(6.5, g.getNodeWithID(1).getDoubleProperty("weight"), 0);
        assertEquals(8.5, g.getNodeWithID(4).getDoubleProperty("weight"), 0);
    }
}
