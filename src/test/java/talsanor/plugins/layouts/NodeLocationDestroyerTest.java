/*
 * NodeLocationDestroyer in a flow after a random layout: every node of a graph loses its
 * location, and of a node subset only the subset's nodes do.
 */
package talsanor.plugins.layouts;

import static org.junit.Assert.*;

import org.junit.Test;

import talsanor.core.graphs.Graph;
import talsanor.core.graphs.NodeSubset;
import talsanor.plugins.generators.GridFabricator;

public class NodeLocationDestroyerTest {

    @Test
    public void removesLocations() {
        Graph g = (Graph) FlowTry.run(new GridFabricator(2, 2), new Random2DLayout(),
                                      new NodeLocationDestroyer());
        for (int i = 0; i < 4; i++) {
            assertFalse(g.getNode(i).hasProperty("location"));
        }

        Graph h = (Graph) FlowTry.run(new GridFabricator(2, 2), new Random2DLayout());
        NodeSubset s = new NodeSubset(h);
        s.add(0L);
        s.add(3L);
        FlowTry.run(new FlowTry.Source(s), new NodeLocationDestroyer());
        assertFalse(h.getNodeWithID(0).hasProperty("location"));
        assertFalse(h.getNodeWithID(3).hasProperty("location"));
        assertTrue(h.getNodeWithID(1).hasProperty("location"));
    }
}
