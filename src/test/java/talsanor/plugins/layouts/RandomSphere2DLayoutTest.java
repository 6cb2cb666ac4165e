/*
 * RandomSphere2DLayout in a flow: points on a sphere of the set radius, old locations replaced,
 * nodes with a "position" skipped, only a node subset's nodes placed; a filtration is refused.
 */
package talsanor.plugins.layouts;

import static org.junit.Assert.*;

import org.junit.Test;

import talsanor.core.GraphFiltration;
import talsanor.core.graphs.Graph;
import talsanor.core.graphs.NodeSubset;
import talsanor.plugins.generators.GridFabricator;
import talsanor.points.Point2D;
import talsanor.points.Point3D;
import talsanor.points.SpherePoint2D;

public class RandomSphere2DLayoutTest {

    @Test
    public void placesPointsOnTheSphere() {
        Graph g = (Graph) new GridFabricator(3, 3).fabricate();
        Point2D old = new Point2D(5, 5);
        g.getNode(0).setProperty("location", old);
        g.getNode(1).setProperty("position", old);
        FlowTry.run(new FlowTry.Source(g), new RandomSphere2DLayout(3));
        assertEquals(SpherePoint2D.class, g.getProperty("location_class"));
        assertFalse(g.getNode(1).hasProperty("location"));
        for (int i = 0; i < 9; i++) {
            if (i == 1) continue;
            SpherePoint2D p = (SpherePoint2D) g.getNode(i).getProperty("location");
            assertEquals(3, ((Point3D) p.toEuclideanPoint()).length(), 1e-9);
        }

        // Of a node subset only its nodes are placed.
        Graph h = (Graph) new GridFabricator(2, 2).fabricate();
        NodeSubset s = new NodeSubset(h);
        s.add(2L);
        FlowTry.run(new FlowTry.Source(s), new RandomSphere2DLayout());
        assertTrue(h.getNodeWithID(2).hasProperty("location"));
        assertFalse(h.getNodeWithID(0).hasProperty("location"));
    }

    @Test(expected = ClassCastException.class)
    public void refusesAFiltration() {
        Graph g = (Graph) new GridFabricator(2, 2).fabricate();
        FlowTry.run(new FlowTry.Source(new GraphFiltration(g)), new RandomSphere2DLayout());
    }
}
