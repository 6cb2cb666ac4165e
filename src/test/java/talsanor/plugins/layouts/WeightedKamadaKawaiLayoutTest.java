/*
 * WeightedKamadaKawaiLayout in a flow after a random layout, OptDistCalculator and
 * NeighborhoodCalculator, with a callback edge to a catcher standing for a view: a 4x4 grid settles
 * (adjacent nodes end nearer than the others, no NaN) in Euclidean, hyperbolic and sphere layouts
 * with one callback per pass; a grid whose weights lengthen its edges settles too, its edges near
 * their optimal lengths; rods between time slices pull same-label nodes closer than an edge's
 * length; of a node subset only the subset moves; without neighborhoods the layout refuses.
 */
package talsanor.plugins.layouts;

import static org.junit.Assert.*;

import org.junit.Test;

import talsanor.core.graphs.Edge;
import talsanor.core.graphs.Graph;
import talsanor.core.graphs.NodeSubset;
import talsanor.core.programgraph.GraphEmbellisher;
import talsanor.plugins.evolution.AutoWeighter;
import talsanor.plugins.evolution.InterTimesliceEdgeEmbellisher;
import talsanor.plugins.generators.GridFabricator;
import talsanor.plugins.neighborhoods.NeighborhoodCalculator;
import talsanor.plugins.neighborhoods.OptDistCalculator;
import talsanor.points.MetricPoint;
import talsanor.types.EdgeIterator;
import talsanor.util.GraphUtil;

public class WeightedKamadaKawaiLayoutTest {

    static double dist(Graph g, int iid1, int iid2) {
        MetricPoint p = (MetricPoint) g.getNode(iid1).getProperty("location");
        double d = p.metricDistance((MetricPoint) g.getNode(iid2).getProperty("location"));
        assertFalse(Double.isNaN(d));
        return d;
    }

    /** Mean distance of adjacent pairs (index 0) and of the other pairs (index 1). */
    static double[] means(Graph g) {
        double[] sum = new double[2];
        int[] n = new int[2];
        for (int i = 0; i < g.getNumberOfNodes(); i++) {
            for (int j = i + 1; j < g.getNumberOfNodes(); j++) {
                int k = g.areAdjacent(i, j) ? 0 : 1;
                sum[k] += dist(g, i, j);
                n[k]++;
            }
        }
        return new double[] { sum[0] / n[0], sum[1] / n[1] };
    }

    static Random2DLayout seeded() {
        Random2DLayout r = new Random2DLayout();
        r.setUseUserSeed(true);
        r.setUserSeed(3);
        return r;
    }

    @Test
    public void gridSettlesInEachKindOfSpace() {
        GraphEmbellisher[] starts = { seeded(), new RandomHyperbolic2DLayout(),
                                      new RandomSphere2DLayout() };
        for (int s = 0; s < starts.length; s++) {
            FlowTry.Catch view = new FlowTry.Catch();
            Graph g = (Graph) FlowTry.runWithCallback(view, new GridFabricator(4, 4), starts[s],
                new OptDistCalculator(), new NeighborhoodCalculator(), new WeightedKamadaKawaiLayout());
            assertEquals(50, view.calls.size());
            double[] m = means(g);
            assertTrue(starts[s] + ": " + m[0] + " vs " + m[1], 1.5 * m[0] < m[1]);
        }
    }

    @Test
    public void weightedGridSettlesAtItsLongerEdges() {
        // Node weights 8, 12 and 16 make the optimal edge lengths 8 to 16.
        AutoWeighter weights = new AutoWeighter();
        weights.setBaseWeight(0);
        weights.setWeightPerEdge(4);
        Graph g = (Graph) FlowTry.run(new GridFabricator(5, 5), weights, seeded(),
            new OptDistCalculator(), new NeighborhoodCalculator(), new WeightedKamadaKawaiLayout());
        double[] m = means(g);
        assertTrue(m[0] + " vs " + m[1], 1.5 * m[0] < m[1]);
        double ratio = 0;
        for (EdgeIterator ei = g.getEdgeIterator(); ei.hasNext();) {
            Edge e = ei.nextEdge();
            ratio += dist(g, e.getSourceIID(), e.getTargetIID()) / e.getDoubleProperty("opt_dist");
        }
        ratio /= g.getNumberOfEdges();
        assertTrue("" + ratio, ratio > 0.8 && ratio < 1.6);
    }

    @Test
    public void rodsPullTimeSlicesTogether() {
        // Path a-b-c in slice 1 and again in slice 2.
        Graph g = GraphUtil.constructGraph(false, new long[][] { {1}, {0, 2}, {1}, {4}, {3, 5}, {4} });
        for (int i = 0; i < 6; i++) {
            g.getNode(i).setProperty("label", "abc".substring(i % 3, i % 3 + 1));
            g.getNode(i).setIntProperty("timeslice", i < 3 ? 1 : 2);
        }
        FlowTry.run(new FlowTry.Source(g), new InterTimesliceEdgeEmbellisher(), seeded(),
            new OptDistCalculator(), new NeighborhoodCalculator(), new WeightedKamadaKawaiLayout());
        for (int i = 0; i < 3; i++) {
            assertTrue(dist(g, i, i + 3) < dist(g, 0, 1) / 2);
        }
    }

    @Test
    public void movesOnlyTheSubset() {
        Graph g = (Graph) FlowTry.run(new GridFabricator(4, 4), seeded(), new OptDistCalculator());
        NodeSubset left = new NodeSubset(g);
        Object[] before = new Object[16];
        for (int i = 0; i < 16; i++) {
            before[i] = g.getNode(i).getProperty("location");
            if (g.getNode(i).getID() < 8) left.add(g.getNode(i).getID());
        }
        FlowTry.run(new FlowTry.Source(left), new NeighborhoodCalculator(),
                    new WeightedKamadaKawaiLayout());
        for (int i = 0; i < 16; i++) {
            assertEquals(left.contains(g.getNode(i).getID()),
                         before[i] != g.getNode(i).getProperty("location"));
        }
    }

    @Test(expected = RuntimeException.class)
    public void needsNeighborhoods() {
        FlowTry.run(new GridFabricator(3, 3), seeded(), new OptDistCalculator(),
                    new WeightedKamadaKawaiLayout());
    }
}
