/*
 * Random3DLayout in a flow: every node of a grid gets a Point3D inside the layout's box, and the
 * graph is marked as holding Point3D locations.
 */
package talsanor.plugins.layouts;

import static org.junit.Assert.*;

import org.junit.Test;

import talsanor.core.graphs.Graph;
import talsanor.plugins.generators.GridFabricator;
import talsanor.points.Point3D;

public class Random3DLayoutTest {

    @Test
    public void placesPointsInItsBox() {
        Graph g = (Graph) FlowTry.run(new GridFabricator(3, 3),
                                      new Random3DLayout(-1, 0, 2, 1, 4, 3));
        assertEquals(Point3D.class, g.getProperty("location_class"));
        for (int i = 0; i < 9; i++) {
            Point3D p = (Point3D) g.getNode(i).getProperty("location");
            assertTrue(p.x >= -1 && p.x < 1 && p.y >= 0 && p.y < 4 && p.z >= 2 && p.z < 3);
        }
    }
}
