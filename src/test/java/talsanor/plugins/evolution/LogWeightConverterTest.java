/*
 * LogWeightConverter in a flow on a two-node graph: nothing changes until a switch is on; then
 * weights become 1 + log(weight + 1) in the node or edge base, a missing weight counting as 1.
 */
package talsanor.plugins.evolution;

import static org.junit.Assert.*;

import org.junit.Test;

import talsanor.core.graphs.Edge;
import talsanor.core.graphs.Graph;
import talsanor.plugins.layouts.FlowTry;
import talsanor.util.GraphUtil;

public class LogWeightConverterTest {

    private static Graph pair() {
        Graph g = GraphUtil.constructGraph(false, new long[][] { {1}, {0} });
        g.getNodeWithID(0).setDoubleProperty("weight", 9);
        g.getEdgeIterator().nextEdge().setDoubleProperty("weight", 10);
        return g;
    }

    @Test
    public void logsTheSwitchedOnWeights() {
        Graph g = (Graph) FlowTry.run(new FlowTry.Source(pair()), new LogWeightConverter());
        assertEquals(9, g.getNodeWithID(0).getDoubleProperty("weight"), 0);
        assertFalse(g.getNodeWithID(1).hasProperty("weight"));

        LogWeightConverter c = new LogWeightConverter();
        c.setConvertNodes(true);
        c.setConvertEdges(true);
        c.setEdgeLogBase(11);
        g = (Graph) FlowTry.run(new FlowTry.Source(pair()), c);
        assertEquals(2, g.getNodeWithID(0).getDoubleProperty("weight"), 1e-12);
        assertEquals(1 + Math.log10(2), g.getNodeWithID(1).getDoubleProperty("weight"), 1e-12);
        Edge e = g.getEdgeIterator().nextEdge();
        assertEquals(2, e.getDoubleProperty("weight"), 1e-12);
    }
}
