/*
 * GridFabricator run in a flow into CoreFinder, as a user joins them: the grid has the nodes,
 * edges and degrees of a width by height grid, and every node lies in the 2-core.
 */
package talsanor.plugins.generators;

import static org.junit.Assert.*;

import java.util.ArrayList;

import org.junit.Test;

import talsanor.core.BasicSupporting;
import talsanor.core.GraphElement;
import talsanor.core.ProgramFlowGraph;
import talsanor.core.graphs.Graph;
import talsanor.core.programgraph.GraphProcessor;
import talsanor.plugins.cores.CoreFinder;

public class GridFabricatorTest {

    static class Sink extends BasicSupporting implements GraphProcessor {
        GraphElement got;
        public void init() {}
        public void process(GraphElement e) { got = e; }
        public Class[] getSupportedTypes() { return new Class[] { GraphElement.class }; }
        public Class[] getOutputTypes() { return new Class[0]; }
    }

    @Test
    public void gridThroughCoreFinderHasTheCoresOfAGrid() {
        ProgramFlowGraph pfg = new ProgramFlowGraph();
        GridFabricator grid = new GridFabricator();
        grid.setWidth(3);
        grid.setHeight(4);
        CoreFinder cores = new CoreFinder();
        Sink sink = new Sink();
        pfg.addProgram(grid);
        pfg.addProgram(cores);
        pfg.addProgram(sink);
        pfg.addEdge(grid, cores);
        pfg.addEdge(cores, sink);
        pfg.initializeComponents();
        pfg.run();

        Graph g = (Graph)sink.got;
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
