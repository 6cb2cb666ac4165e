/*
 * Random2DLayout in a flow: seeded placement inside its rectangle, repeatable with the same seed;
 * placed nodes kept unless overwriting, nodes with a "position" never placed; a graph filtration
 * fed to it is refused.
 */
package talsanor.plugins.layouts;

import static org.junit.Assert.*;

import org.junit.Test;

import talsanor.core.GraphFiltration;
import talsanor.core.graphs.Graph;
import talsanor.plugins.generators.GridFabricator;
import talsanor.points.Point2D;

public class Random2DLayoutTest {

    /**
     * Fixing the user seed makes two layouts built here produce equal point sequences, which the
     * equality check in the first test depends on.
     */
    private static Random2DLayout seeded(int seed) {
        Random2DLayout r = new Random2DLayout(0, 0, 10, 5);
        r.setUseUserSeed(true);
        r.setUserSeed(seed);
        return r;
    }

    @Test
    public void placesSeededPointsInItsRectangle() {
        // Two separate grids get the same seed, so node i of each should land on equal points.
        Graph g = (Graph) FlowTry.run(new GridFabricator(3, 3), seeded(7));
        Graph h = (Graph) FlowTry.run(new GridFabricator(3, 3), seeded(7));
        assertEquals(Point2D.class, g.getProperty("location_class"));
        for (int i = 0; i < 9; i++) {
            Point2D p = (Point2D) g.getNode(i).getProperty("location");
            // The bounds are half-open: 0 <= x < 10 and 0 <= y < 5.
            assertTrue(p.toString(), p.x >= 0 && p.x < 10 && p.y >= 0 && p.y < 5);
            assertEquals(h.getNode(i).getProperty("location"), p);
        }
    }

    @Test
    public void keepsPlacedNodesUnlessOverwriting() {
        // The grid is made outside a flow so locations and positions can be set before the layout
        // runs.
        Graph g = (Graph) new GridFabricator(2, 2).fabricate();
        Point2D kept = new Point2D(99, 99);
        g.getNode(0).setProperty("location", kept);
        g.getNode(1).setProperty("position", new Point2D(1, 1));
        FlowTry.run(new FlowTry.Source(g), new Random2DLayout());
        // assertSame, not assertEquals, shows the existing object is left in place rather than
        // replaced by a copy.
        assertSame(kept, g.getNode(0).getProperty("location"));
        assertFalse(g.getNode(1).hasProperty("location"));
        assertTrue(g.getNode(2).hasProperty("location"));

        Random2DLayout over = new Random2DLayout();
        over.setOverwriteLocations(true);
        // Overwriting moves node 0 into the default layout's square, within 1 of the origin on
        // each axis; node 1, having a "position", still gets no location.
        FlowTry.run(new FlowTry.Source(g), over);
        Point2D moved = (Point2D) g.getNode(0).getProperty("location");
        assertTrue(moved.toString(), Math.abs(moved.x) <= 1 && Math.abs(moved.y) <= 1);
        assertFalse(g.getNode(1).hasProperty("location"));
    }

    @Test(expected = ClassCastException.class)
    public void refusesAFiltration() {
        Graph g = (Graph) new GridFabricator(2, 2).fabricate();
        FlowTry.run(new FlowTry.Source(new GraphFiltration(g)), new Random2DLayout());
    }
}
