/*
 * The Filtrations components in a flow on graphs made for the try: the levels MIS, Random,
 * SoftCore and StrictCore build, nested from the smallest level to all nodes; a second run does
 * not keep the first run's nodes; a filtration fed to them is refused.
 */
package talsanor.plugins.filtrations;

import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;

import talsanor.core.GraphFiltration;
import talsanor.core.graphs.NodeSubset;
import talsanor.core.programgraph.GraphFabricator;
import talsanor.core.programgraph.Supporting;
import talsanor.plugins.cores.CoreFinder;
import talsanor.plugins.generators.GridFabricator;
import talsanor.plugins.layouts.FlowTry;

public class FiltrationsTest {

    /** Nodes 0..8 joined by the given edges. */
    private static GraphFabricator source(int[][] edges) {
        return new FlowTry.Source(FlowTry.graph(false, 0, 9, edges));
    }

    /** A K4 (0-3, core 3), a triangle 4-5-6 hung on 0 (core 2), 7 hung on 6, and 8 alone. */
    private static final int[][] CORES = { {0, 1}, {0, 2}, {0, 3}, {1, 2}, {1, 3}, {2, 3},
                                           {0, 4}, {4, 5}, {5, 6}, {6, 4}, {6, 7} };
    /** The path 0-1-...-8. */
    private static final int[][] PATH = { {0, 1}, {1, 2}, {2, 3}, {3, 4}, {4, 5}, {5, 6}, {6, 7}, {7, 8} };

    private static GraphFiltration flow(GraphFabricator source, Supporting[] chain) {
        Supporting[] all = new Supporting[chain.length + 1];
        all[0] = source;
        System.arraycopy(chain, 0, all, 1, chain.length);
        return (GraphFiltration)FlowTry.run(all);
    }

    private static HashSet ids(NodeSubset level) {
        return new HashSet(Arrays.asList(level.toArray()));
    }

    private static HashSet ids(long[] ids) {
        HashSet s = new HashSet();
        for (int i = 0; i < ids.length; i++) {
            s.add(Long.valueOf(ids[i]));
        }
        return s;
    }

    /** Each level holds the one before it, and the last holds all nine nodes. */
    private static void assertNested(GraphFiltration f) {
        for (int i = 1; i < f.levels(); i++) {
            assertTrue(ids(f.getLevel(i)).containsAll(ids(f.getLevel(i - 1))));
            assertTrue(f.getLevel(i).size() > f.getLevel(i - 1).size());
        }
        assertEquals(9, f.getLevel(f.levels() - 1).size());
    }

    @Test
    public void misLevelsHoldHubsFartherApartThanTheirRadius() {
        MISGraphFiltration mis = new MISGraphFiltration();
        mis.setUseUserSeed(true);
        String first = null;
        for (int seed = 0; seed < 20; seed++) {
            mis.setUserSeed(seed);
            GraphFiltration f = flow(source(PATH), new Supporting[] { mis });
            assertNested(f);
            assertTrue(f.getLevel(0).size() <= 3);
            // On the path the distance of two nodes is the difference of their IDs; the level
            // made in pass k keeps hubs more than 2^k apart.
            for (int i = 0; i < f.levels() - 1; i++) {
                int radius = 1 << (f.levels() - 2 - i);
                Object[] hubs = f.getLevel(i).toArray();
                for (int a = 0; a < hubs.length; a++) {
                    for (int b = a + 1; b < hubs.length; b++) {
                        long d = Math.abs(((Long)hubs[a]).longValue() - ((Long)hubs[b]).longValue());
                        assertTrue("seed " + seed, d > radius);
                    }
                }
            }
            if (seed == 0) {
                first = ids(f.getLevel(0)).toString() + f.levels();
            }
        }
        mis.setUserSeed(0);
        GraphFiltration again = flow(source(PATH), new Supporting[] { mis });
        assertEquals(first, ids(again.getLevel(0)).toString() + again.levels());
        // Without edges no node can be dropped: one level.
        assertEquals(1, flow(source(new int[0][]), new Supporting[] { mis }).levels());
    }

    @Test
    public void randomLevelsShrinkByTheFactorDownToTheBase() {
        RandomGraphFiltration random = new RandomGraphFiltration();
        GraphFiltration f = flow(source(PATH), new Supporting[] { random });
        assertNested(f);
        // 9 nodes, factor 2, base 3: 9, then 9 - 5 = 4, then 3.
        assertEquals(3, f.levels());
        assertEquals(3, f.getLevel(0).size());
        assertEquals(4, f.getLevel(1).size());
    }

    @Test
    public void softCoreLevelsTakeTheHighestCoresFirst() {
        GraphFiltration f = flow(source(CORES),
                                 new Supporting[] { new CoreFinder(), new SoftCoreFiltration() });
        assertNested(f);
        // Base 3, factor 2: 3, 6, then all 9.
        assertEquals(3, f.levels());
        HashSet level0 = ids(f.getLevel(0));
        assertEquals(3, level0.size());
        assertTrue(ids(new long[] { 0, 1, 2, 3 }).containsAll(level0));
        assertTrue(level0.contains(Long.valueOf(0)));
        // Core 2 nodes 4 and 6 (degree 3) come before 5 (degree 2).
        assertEquals(ids(new long[] { 0, 1, 2, 3, 4, 6 }), ids(f.getLevel(1)));
        // A factor of 1 still grows each level, by one node: 3, 4, ... 9.
        SoftCoreFiltration even = new SoftCoreFiltration();
        even.setLevelSizeFactor(1);
        assertEquals(7, flow(source(CORES), new Supporting[] { new CoreFinder(), even }).levels());
    }

    @Test
    public void strictCoreLevelsAreTheKCoresAndARerunStartsAfresh() {
        StrictCoreFiltration strict = new StrictCoreFiltration();
        GraphFiltration f = flow(source(CORES), new Supporting[] { new CoreFinder(), strict });
        assertNested(f);
        assertEquals(4, f.levels());
        assertEquals(ids(new long[] { 0, 1, 2, 3 }), ids(f.getLevel(0)));
        assertEquals(ids(new long[] { 0, 1, 2, 3, 4, 5, 6 }), ids(f.getLevel(1)));
        assertEquals(ids(new long[] { 0, 1, 2, 3, 4, 5, 6, 7 }), ids(f.getLevel(2)));
        // The same component on a 2 by 2 grid, all in core 2: three levels of its four nodes.
        GraphFiltration grid = flow(new GridFabricator(2, 2), new Supporting[] { new CoreFinder(), strict });
        assertEquals(3, grid.levels());
        for (int i = 0; i < 3; i++) {
            assertEquals(ids(new long[] { 0, 1, 2, 3 }), ids(grid.getLevel(i)));
        }
    }

    @Test
    public void aFiltrationIsRefused() {
        Supporting[] refusing = { new MISGraphFiltration(), new RandomGraphFiltration(),
                                  new SoftCoreFiltration(), new StrictCoreFiltration() };
        for (int i = 0; i < refusing.length; i++) {
            try {
                flow(source(PATH), new Supporting[] { new RandomGraphFiltration(), refusing[i] });
                fail(refusing[i] + " took a filtration");
            } catch (ClassCastException expected) {
            }
        }
    }
}
