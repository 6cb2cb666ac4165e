/*
 * Pause in a flow: the element is handed on unchanged after at least the set interval.
 */
package talsanor.plugins.misc;

import static org.junit.Assert.*;

import org.junit.Test;

import talsanor.core.graphs.Graph;
import talsanor.plugins.generators.GridFabricator;
import talsanor.plugins.layouts.FlowTry;

public class PauseTest {

    @Test
    public void waitsThenHandsOn() {
        Graph g = (Graph) new GridFabricator(2, 2).fabricate();
        Pause pause = new Pause();
        pause.setTimeInterval(60);
        long start = System.currentTimeMillis();
        assertSame(g, FlowTry.run(new FlowTry.Source(g), pause));
        assertTrue(System.currentTimeMillis() - start >= 60);
    }
}
