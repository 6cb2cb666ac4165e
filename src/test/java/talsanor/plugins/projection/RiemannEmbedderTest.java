/*
 * RiemannEmbedder in a flow on an edge from the origin of the hyperbolic plane to (0.5, 0): node
 * locations are given as Euclidean points, the edge as the geodesic cut into the set number of
 * equal steps (its middle at Poincaré radius tanh(ln 3 / 4)); an edge carrying its own path keeps
 * it; the embedder marks itself on the subgraph; a filtration is refused.
 */
package talsanor.plugins.projection;

import static org.junit.Assert.*;

import org.junit.Test;

import talsanor.core.GraphFiltration;
import talsanor.core.graphs.Edge;
import talsanor.core.graphs.Graph;
import talsanor.plugins.layouts.FlowTry;
import talsanor.points.EuclideanPoint;
import talsanor.points.HyperbolicPoint2D;
import talsanor.points.HyperbolicSpace2D;
import talsanor.points.Point2D;
import talsanor.points.RiemannPoint;
import talsanor.util.GraphUtil;

public class RiemannEmbedderTest {

    static Graph hyperbolicEdge() {
        Graph g = GraphUtil.constructGraph(false, new long[][] { {1}, {0} });
        HyperbolicSpace2D space = new HyperbolicSpace2D();
        g.getNodeWithID(0).setProperty("location", space.newPoint(0, 0));
        g.getNodeWithID(1).setProperty("location", space.newPoint(0.5, 0));
        return g;
    }

    @Test
    public void embedsNodesAndGeodesicEdges() {
        RiemannEmbedder embedder = new RiemannEmbedder(4);
        Graph g = (Graph) FlowTry.run(new FlowTry.Source(hyperbolicEdge()), embedder);
        assertSame(embedder, g.getProperty("RiemannEmbedder"));
        assertEquals(new Point2D(0.5, 0), g.getNodeWithID(1).getProperty("location-2"));
        EuclideanPoint[] path = (EuclideanPoint[]) g.getEdgeIterator().nextEdge().getProperty("path-2");
        assertEquals(5, path.length);
        assertEquals(new Point2D(0, 0), path[0]);
        assertEquals(Math.tanh(Math.log(3) / 4), path[2].getComponent(0), 1e-9);
        assertEquals(0, path[2].getComponent(1), 1e-12);
        assertEquals(0.5, path[4].getComponent(0), 1e-9);

        Graph h = hyperbolicEdge();
        Edge e = h.getEdgeIterator().nextEdge();
        e.setProperty("path", new RiemannPoint[] { new HyperbolicPoint2D(0.1, 0.2) });
        FlowTry.run(new FlowTry.Source(h), new RiemannEmbedder());
        assertArrayEquals(new Object[] { new Point2D(0.1, 0.2) }, (Object[]) e.getProperty("path-2"));
    }

    @Test(expected = ClassCastException.class)
    public void refusesAFiltration() {
        FlowTry.run(new FlowTry.Source(new GraphFiltration(hyperbolicEdge())), new RiemannEmbedder());
    }
}
