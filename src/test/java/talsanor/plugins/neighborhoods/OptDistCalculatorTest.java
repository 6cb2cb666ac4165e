/*
 * OptDistCalculator in a flow on a 3x3 grid: each edge's opt_dist is the square root of its node
 * weights' product over its edge weight (missing weights 1); a filtration's graph is worked on the
 * same way; a node subset is refused.
 */
package talsanor.plugins.neighborhoods;

import static org.junit.Assert.*;

import org.junit.Test;

import talsanor.core.GraphFiltration;
import talsanor.core.graphs.Edge;
import talsanor.core.graphs.Graph;
import talsanor.core.graphs.NodeSubset;
import talsanor.plugins.generators.GridFabricator;
import talsanor.plugins.layouts.FlowTry;

public class OptDistCalculatorTest {

    static Edge edge(Graph g, long id1, long id2) {
        return (Edge) g.getConnectingEdges(g.getIIDFromID(id1), g.getIIDFromID(id2)).get(0);
    }

    @Test
    public void setsOptimalDistances() {
        Graph g = (Graph) new GridFabricator(3, 3).fabricate();
        g.getNodeWithID(0).setDoubleProperty("weight", 4);
        g.getNodeWithID(1).setDoubleProperty("weight", 9);
        edge(g, 0, 1).setDoubleProperty("weight", 2);
        FlowTry.run(new FlowTry.Source(g), new OptDistCalculator());
        assertEquals(3, edge(g, 0, 1).getDoubleProperty("opt_dist"), 1e-12);
        assertEquals(2, edge(g, 0, 3).getDoubleProperty("opt_dist"), 1e-12);
        assertEquals(1, edge(g, 4, 5).getDoubleProperty("opt_dist"), 1e-12);

        Graph h = (Graph) new GridFabricator(2, 2).fabricate();
        FlowTry.run(new FlowTry.Source(new GraphFiltration(h)), new OptDistCalculator());
        assertEquals(1, edge(h, 0, 1).getDoubleProperty("opt_dist"), 0);
    }

    @Test(expected = NullPointerException.class)
    public void refusesASubset() {
        Graph g = (Graph) new GridFabricator(2, 2).fabricate();
        FlowTry.run(new FlowTry.Source(new NodeSubset(g)), new OptDistCalculator());
    }
}
