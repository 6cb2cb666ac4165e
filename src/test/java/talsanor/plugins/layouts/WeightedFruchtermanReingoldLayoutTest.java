/*
 * WeightedFruchtermanReingoldLayout in a flow after a seeded random layout, OptDistCalculator and
 * NeighborhoodCalculator, with a callback edge to a catcher standing for a view: one callback per
 * pass (64) with that pass's positions, each pass's steps no longer than the cooling heat
 * (sqrt(16)/10 = 0.4, times 0.95 per pass), and the grid settled at the end.
 */
package talsanor.plugins.layouts;

import static org.junit.Assert.*;

import org.junit.Test;

import talsanor.core.graphs.Graph;
import talsanor.plugins.generators.GridFabricator;
import talsanor.plugins.neighborhoods.NeighborhoodCalculator;
import talsanor.plugins.neighborhoods.OptDistCalculator;
import talsanor.points.Point2D;

public class WeightedFruchtermanReingoldLayoutTest {

    @Test
    public void settlesUnderACoolingHeatCallingBackEachPass() {
        FlowTry.Catch view = new FlowTry.Catch();
        Graph g = (Graph) FlowTry.runWithCallback(view, new GridFabricator(4, 4),
            WeightedKamadaKawaiLayoutTest.seeded(), new OptDistCalculator(),
            new NeighborhoodCalculator(), new WeightedFruchtermanReingoldLayout());
        assertEquals(64, view.calls.size());
        double heat = 0.4;
        for (int k = 1; k < 64; k++) {
            heat *= 0.95;
            Object[] now = (Object[]) view.calls.get(k);
            Object[] before = (Object[]) view.calls.get(k - 1);
            for (int i = 0; i < 16; i++) {
                double step = ((Point2D) now[i]).distance((Point2D) before[i]);
                assertTrue("pass " + k + ": " + step, step <= heat + 1e-9);
            }
        }
        Object[] last = (Object[]) view.calls.get(63);
        for (int i = 0; i < 16; i++) {
            assertSame(last[i], g.getNode(i).getProperty("location"));
        }
        double[] m = WeightedKamadaKawaiLayoutTest.means(g);
        assertTrue(m[0] + " vs " + m[1], 1.5 * m[0] < m[1]);
    }
}
