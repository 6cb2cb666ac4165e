/*
 * TestComponent in a flow: the element is handed on unchanged.
 */
package talsanor.plugins.misc;

import static org.junit.Assert.*;

import org.junit.Test;

import talsanor.core.graphs.Graph;
import talsanor.plugins.generators.GridFabricator;
import talsanor.plugins.layouts.FlowTry;

public class TestComponentTest {

    @Test
    public void handsOnTheElement() {
        Graph g = (Graph) new GridFabricator(2, 2).fabricate();
        assertSame(g, FlowTry.run(new FlowTry.Source(g), new TestComponent()));
    }
}
