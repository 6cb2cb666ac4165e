/*
 * RandomGraphGenerator run in a flow: the node and edge counts asked for, a simple graph, the same
 * graph again for the same seed, direction as set, and one component when that is asked for.
 */
package talsanor.plugins.generators;

import static org.junit.Assert.*;

import org.junit.Test;

import talsanor.core.graphs.Graph;
import talsanor.plugins.components.GraphSeparator;
import talsanor.plugins.layouts.FlowTry;
import talsanor.types.EdgeIterator;

public class RandomGraphGeneratorTest {

    /** Edges as "source>target" IDs, in iteration order. */
    private static String edges(Graph g) {
        StringBuffer s = new StringBuffer();
        for (EdgeIterator e = g.getEdgeIterator(); e.hasNext(); ) {
            talsanor.core.graphs.Edge edge = e.nextEdge();
            s.append(edge.getSourceNode().getID()).append('>').append(edge.getTargetNode().getID()).append(' ');
        }
        return s.toString();
    }

    @Test
    public void generatesTheAskedGraphReproduciblyAndConnected() {
        RandomGraphGenerator gen = new RandomGraphGenerator();
        GraphSeparator separator = new GraphSeparator();
        gen.setNodeCount(12);
        gen.setEdgeCount(14);
        gen.setUseUserSeed(true);
        gen.setGuaranteeSingleComponent(true);
        String first = null;
        for (int seed = 0; seed < 30; seed++) {
            gen.setUserSeed(seed);
            gen.setDirected(seed % 2 == 1);
            Graph g = (Graph)FlowTry.run(gen, separator);
            assertEquals(12, g.getNumberOfNodes());
            assertEquals(14, g.getNumberOfEdges());
            assertEquals(seed % 2 == 1, g.isDirected());
            for (int i = 0; i < 12; i++) {
                assertEquals(0, g.getNode(i).getIntProperty("component"));
                assertFalse("self loop", g.areAdjacent(i, i));
            }
            if (seed == 0) {
                first = edges(g);
            }
        }
        gen.setUserSeed(0);
        gen.setDirected(false);
        assertEquals(first, edges((Graph)FlowTry.run(gen, separator)));

        // Asking for more edges than a simple graph holds gives the complete graph; the default
        // percentage asks for twice the node count.
        gen.setNodeCount(5);
        gen.setEdgeCount(50);
        gen.setGuaranteeSingleComponent(false);
        assertEquals(10, ((Graph)FlowTry.run(gen, separator)).getNumberOfEdges());
        gen.setEdgePercent(200);
        assertEquals(10, gen.getEdgeCount());
    }
}
