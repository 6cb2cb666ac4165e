/*
 * GridFabricator run in a flow into CoreFinder, as a user joins them: the grid has the nodes,
 * edges and degrees of a width by height grid, and every node lies in the 2-core.
 */
package talsanor.plugins.generators;

import static org.junit.Assert.*;

import java.util.ArrayList;

import org.junit.Test;

import talsanor.core.graphs.Graph;
import talsanor.plugins.cores.CoreFinder;
import talsanor.plugins.layouts.FlowTry;

public class GridFabricatorTest {

    @Test
    public void gridThroughCoreFinderHasTheCoresOfAGrid() {
        GridFabricator grid = new GridFabricator();
        grid.setWidth(3);
        grid.setHeight(4);
        Graph g = (Graph)FlowTry.run(grid, new CoreFinder());
        assertFalse(g.isDirected());
        assertEquals(12, g.getNumberOfNodes());
        // 3 columns of 3 vertical edges and 4 rows of 2 horizontal ones, each once.
        assertEquals(17, g.getNumberOfEdges());
        // Cell (x, y) is node x*4 + y: corner, side and inner cells.
        assertEquals(2, g.getNode(0).getIntProperty("degree"));
        assertEquals(3, g.getNode(1).getIntProperty("degree"));
        assertEquals(4, g.getNode(5).getIntProperty("degree"));
        assertTrue(g.areAdjacent(5, 9) && g.areAdjacent(5, 6) && !g.areAdjacent(3, 4));
        for (int i = 0; i < 12; i++) {
            assertEquals(2, g.getNode(i).getIntProperty("core_number"));
        }
        ArrayList existing = new ArrayList();
        existing.add(Integer.valueOf(2));
        assertEquals(existing, g.getProperty("existing_cores"));
    }
}
