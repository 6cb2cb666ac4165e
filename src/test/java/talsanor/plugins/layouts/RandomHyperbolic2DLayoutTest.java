/*
 * RandomHyperbolic2DLayout in a flow: Poincaré coordinates inside its rectangle, all points in one
 * space of the set curvature, stored on the graph and kept by a later layout of the same graph.
 */
package talsanor.plugins.layouts;

import static org.junit.Assert.*;

import org.junit.Test;

import talsanor.core.graphs.Graph;
import talsanor.plugins.generators.GridFabricator;
import talsanor.points.HyperbolicPoint2D;
import talsanor.points.HyperbolicSpace2D;

public class RandomHyperbolic2DLayoutTest {

    @Test
    public void placesPointsInOneSpaceKeptOnTheGraph() {
        RandomHyperbolic2DLayout first = new RandomHyperbolic2DLayout(-0.5, 0.5);
        first.setCurvature(2);
        Graph g = (Graph) FlowTry.run(new GridFabricator(3, 3), first);
        HyperbolicSpace2D space = (HyperbolicSpace2D) g.getProperty("location_space");
        assertEquals(2, space.getCurvature(), 0);
        assertEquals(HyperbolicPoint2D.class, g.getProperty("location_class"));

        // A second layout with its own curvature still uses the graph's space.
        RandomHyperbolic2DLayout again = new RandomHyperbolic2DLayout();
        again.setOverwriteLocations(true);
        FlowTry.run(new FlowTry.Source(g), again);
        assertSame(space, g.getProperty("location_space"));
        for (int i = 0; i < 9; i++) {
            HyperbolicPoint2D p = (HyperbolicPoint2D) g.getNode(i).getProperty("location");
            double x = p.getPoincareX(), y = p.getPoincareY();
            assertTrue(p.toString(), Math.abs(x) <= 0.5 && Math.abs(y) <= 0.5);
            // Points are equal only within the same space; distances use its curvature.
            assertEquals(space.newPoint(x, y), p);
            double r = Math.sqrt(x * x + y * y);
            assertEquals(Math.log((1 + r) / (1 - r)) / 2, space.newPoint(0, 0).metricDistance(p), 1e-9);
        }
    }
}
