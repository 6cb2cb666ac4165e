/*
 * NeighborhoodCalculator in a flow after OptDistCalculator on a 3x3 grid (node id x*3+y): each
 * node's breadth-first neighbours up to the set size with hop counts and opt_dist path lengths;
 * of a node subset only members, reached through non-members too; of a filtration every level, the
 * graph keeping the last; nodes in another slice only through intertimeslice edges. Looking up
 * the neighbours of a node outside the subset is refused.
 */
package talsanor.plugins.neighborhoods;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.HashMap;

import org.junit.Test;

import talsanor.core.GraphElement;
import talsanor.core.GraphFiltration;
import talsanor.core.NeighborInfo;
import talsanor.core.graphs.Graph;
import talsanor.core.graphs.NodeSubset;
import talsanor.plugins.evolution.InterTimesliceEdgeEmbellisher;
import talsanor.plugins.generators.GridFabricator;
import talsanor.plugins.layouts.FlowTry;
import talsanor.types.NodeIterator;
import talsanor.util.GraphUtil;

public class NeighborhoodCalculatorTest {

    /** "id:hops:path" for each neighbour of the node, in the order stored. */
    private static String neighbors(GraphElement e, long id) {
        ArrayList list = (ArrayList) ((HashMap) e.getProperty("neighborhoods")).get(Long.valueOf(id));
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            NeighborInfo n = (NeighborInfo) list.get(i);
            s.append(" " + n.id + ":" + n.graphDist + ":" + n.pathDist);
        }
        return s.toString().trim();
    }

    @Test
    public void findsNearestNeighbours() {
        Graph g = (Graph) new GridFabricator(3, 3).fabricate();
        g.getNodeWithID(1).setDoubleProperty("weight", 4);
        FlowTry.run(new FlowTry.Source(g), new OptDistCalculator(), new NeighborhoodCalculator(3));
        // Edges at node 1 have opt_dist 2.
        assertEquals("1:1:2.0 3:1:1.0 2:2:4.0", neighbors(g, 0));
        assertEquals(2, NeighborhoodCalculator.getNeighborInfo(g, 0, 2).graphDist);
        assertNull(NeighborhoodCalculator.getNeighborInfo(g, 0, 8));
        int n = 0;
        for (NodeIterator it = NeighborhoodCalculator.getNeighborIterator(g, g.getNodeWithID(4)); it.hasNext(); n++) {
            assertTrue(g.areAdjacent(g.getIIDFromID(4), it.nextNode().getIID()));
        }
        assertEquals(3, n);
    }

    @Test
    public void coversSubsetsFiltrationsAndSlices() {
        Graph g = (Graph) FlowTry.run(new GridFabricator(3, 3), new OptDistCalculator());
        NodeSubset corners = new NodeSubset(g, new long[] { 0, 2, 8 });
        FlowTry.run(new FlowTry.Source(corners), new NeighborhoodCalculator());
        assertEquals("2:2:2.0 8:4:4.0", neighbors(corners, 0));
        try {
            NeighborhoodCalculator.getNeighborIterator(corners, g.getNodeWithID(4));
            fail();
        } catch (RuntimeException e) {
            assertTrue(e.getMessage(), e.getMessage().startsWith("Neighborhood not calculated"));
        }

        GraphFiltration f = new GraphFiltration(g);
        f.addLevel(new long[] { 0, 8 });
        f.addLevel(new long[] { 0, 4, 8 });
        FlowTry.run(new FlowTry.Source(f), new NeighborhoodCalculator());
        assertEquals("8:4:4.0", neighbors(f.getLevel(0), 0));
        assertEquals("4:2:2.0 8:4:4.0", neighbors(f.getLevel(1), 0));
        assertSame(f.getLevel(1).getProperty("neighborhoods"), g.getProperty("neighborhoods"));

        // a-b in slice 1, a in slice 2, joined to slice 1's a by a rod.
        Graph t = GraphUtil.constructGraph(false, new long[][] { {1}, {0}, {} });
        t.getNodeWithID(0).setProperty("label", "a");
        t.getNodeWithID(1).setProperty("label", "b");
        t.getNodeWithID(2).setProperty("label", "a");
        t.getNodeWithID(2).setIntProperty("timeslice", 2);
        FlowTry.run(new FlowTry.Source(t), new InterTimesliceEdgeEmbellisher(),
                    new OptDistCalculator(), new NeighborhoodCalculator());
        assertEquals("1:1:1.0 2:1:4.0", neighbors(t, 0));
        assertEquals("0:1:4.0", neighbors(t, 2));
    }
}
