/*
 * NearestVerticesPlacement in a flow on the path 0-1-2-3 and the lone node 4, where 0, 2 and 3
 * are placed: node 1 goes to the middle of its three nearest placed nodes, node 4, with none
 * near, to the initial random layout's square; a filtration is refused.
 */
package talsanor.plugins.layouts;

import static org.junit.Assert.*;

import org.junit.Test;

import talsanor.core.GraphFiltration;
import talsanor.core.graphs.Graph;
import talsanor.points.Point2D;
import talsanor.util.GraphUtil;

public class NearestVerticesPlacementTest {

    private static Graph path() {
        return GraphUtil.constructGraph(false, new long[][] { {1}, {0, 2}, {1, 3}, {2}, {} });
    }

    @Test
    public void placesBetweenNearestPlacedNodes() {
        Graph g = path();
        g.getNode(0).setProperty("location", new Point2D(0, 0));
        g.getNode(2).setProperty("location", new Point2D(4, 0));
        g.getNode(3).setProperty("location", new Point2D(4, 4));
        FlowTry.run(new FlowTry.Source(g), new NearestVerticesPlacement());
        Point2D p = (Point2D) g.getNode(1).getProperty("location");
        // The mean of the three, give or take the 1e-3 jitter.
        assertEquals(8 / 3.0, p.x, 0.01);
        assertEquals(4 / 3.0, p.y, 0.01);
        Point2D q = (Point2D) g.getNode(4).getProperty("location");
        assertTrue(q.toString(), Math.abs(q.x) <= 1 && Math.abs(q.y) <= 1);
        // With a nearest count of 1, node 1 goes where its one nearest placed node is.
        Graph h = path();
        h.getNode(0).setProperty("location", new Point2D(2, 3));
        NearestVerticesPlacement one = new NearestVerticesPlacement();
        one.setNearestCount(1);
        FlowTry.run(new FlowTry.Source(h), one);
        Point2D r = (Point2D) h.getNode(1).getProperty("location");
        assertEquals(2, r.x, 1e-9);
        assertEquals(3, r.y, 1e-9);
    }

    @Test(expected = ClassCastException.class)
    public void refusesAFiltration() {
        FlowTry.run(new FlowTry.Source(new GraphFiltration(path())), new NearestVerticesPlacement());
    }
}
