/*
 * SimpleEuclideanProjection in a flow after RiemannEmbedder: nodes get "position" from the
 * embedded location (which is then removed) or else from "location", edges "position_path" from
 * the embedded path; the graph is marked with the point class and dimension (Point2D and 2, or
 * Point3D and 3 on a sphere); of a node subset only nodes are projected; a filtration is refused.
 */
package talsanor.plugins.projection;

import static org.junit.Assert.*;

import org.junit.Test;

import talsanor.core.GraphFiltration;
import talsanor.core.graphs.Graph;
import talsanor.core.graphs.Node;
import talsanor.core.graphs.NodeSubset;
import talsanor.plugins.layouts.FlowTry;
import talsanor.points.Point2D;
import talsanor.points.Point3D;
import talsanor.points.SpherePoint2D;
import talsanor.util.GraphUtil;

public class SimpleEuclideanProjectionTest {

    @Test
    public void projectsNodesAndEdges() {
        SimpleEuclideanProjection projection = new SimpleEuclideanProjection();
        Graph g = (Graph) FlowTry.run(new FlowTry.Source(RiemannEmbedderTest.hyperbolicEdge()),
                                      new RiemannEmbedder(2), projection);
        assertSame(projection, g.getProperty("Projection"));
        assertEquals(Point2D.class, g.getProperty("position_class"));
        assertEquals(2, g.getIntProperty("layout_dimension"));
        Node n = g.getNodeWithID(1);
        assertEquals(new Point2D(0.5, 0), n.getProperty("position"));
        assertFalse(n.hasProperty("location-2"));
        Point2D[] path = (Point2D[]) g.getEdgeIterator().nextEdge().getProperty("position_path");
        assertEquals(3, path.length);
        assertEquals(0.5, path[2].x, 1e-9);

        // A quarter of the unit sphere's equator, in 3D.
        Graph s = GraphUtil.constructGraph(false, new long[][] { {1}, {0} });
        s.getNodeWithID(0).setProperty("location", new SpherePoint2D(0, Math.PI / 2));
        s.getNodeWithID(1).setProperty("location", new SpherePoint2D(Math.PI / 2, Math.PI / 2));
        FlowTry.run(new FlowTry.Source(s), new RiemannEmbedder(2), new SimpleEuclideanProjection(3));
        assertEquals(Point3D.class, s.getProperty("position_class"));
        Point3D[] arc = (Point3D[]) s.getEdgeIterator().nextEdge().getProperty("position_path");
        assertEquals(Math.sqrt(0.5), arc[1].x, 1e-9);
        assertEquals(Math.sqrt(0.5), arc[1].z, 1e-9);
        assertEquals(0, arc[1].y, 1e-9);
    }

    @Test
    public void projectsOnlyNodesOfASubset() {
        Graph g = GraphUtil.constructGraph(false, new long[][] { {1}, {0} });
        g.getNodeWithID(0).setProperty("location", new Point2D(0, 0));
        g.getNodeWithID(1).setProperty("location", new Point2D(1, 0));
        FlowTry.run(new FlowTry.Source(new NodeSubset(g, new long[] { 0, 1 })),
                    new SimpleEuclideanProjection());
        assertEquals(new Point2D(0, 0), g.getNodeWithID(0).getProperty("position"));
        assertFalse(g.getEdgeIterator().nextEdge().hasProperty("position_path"));
    }

    @Test(expected = ClassCastException.class)
    public void refusesAFiltration() {
        FlowTry.run(new FlowTry.Source(new GraphFiltration(RiemannEmbedderTest.hyperbolicEdge())),
                    new SimpleEuclideanProjection());
    }
}
