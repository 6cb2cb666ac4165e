/*
 * The Cores components in a flow on a graph made for the try: a K4 (core 3), a triangle hung on it
 * (core 2), a pendant node (core 1) and a lone node (core 0). CoreFinder's core numbers, ColorCores'
 * colours, and CoreVisibilityControl's spinner hiding and showing nodes again through a callback
 * edge; a graph filtration fed to them is refused.
 */
package talsanor.plugins.cores;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.util.Arrays;

import javax.swing.JSpinner;
import javax.swing.SwingUtilities;

import org.junit.Test;

import talsanor.core.GraphElement;
import talsanor.core.graphs.Edge;
import talsanor.core.graphs.Graph;
import talsanor.core.programgraph.GraphEmbellisher;
import talsanor.core.programgraph.Supporting;
import talsanor.plugins.filtrations.StrictCoreFiltration;
import talsanor.plugins.layouts.FlowTry;

/**
 * Each test feeds a fresh source() graph through FlowTry into the components. CORES holds the
 * expected core number of each node ID, and hidden() reads the visibility flag that
 * CoreVisibilityControl writes. The spinner test runs the flow with a callback into a Sink. It
 * then finds the control's frame by its title and sets the spinner on the event thread. After each
 * change it checks the newest graph in sink.got. findSpinner searches that frame's component tree
 * for the spinner.
 */
public class CoresTest {

    /**
     * Indexed by node ID. Nodes 0-3 each have three neighbours inside the K4, so their core is 3.
     * The triangle 4-6 gives core 2, the pendant 7 gives 1, and the lone node 8 gives 0.
     */
    private static final int[] CORES = { 3, 3, 3, 3, 2, 2, 2, 1, 0 };

    /** A K4 (0-3), a triangle 4-5-6 hung on 0, 7 hung on 6, and 8 alone. */
    private static Supporting source() {
        // A new source for each call, so no test sees marks that another test left.
        return new FlowTry.Source(FlowTry.graph(false, 0, 9, new int[][] {
            {0, 1}, {0, 2}, {0, 3}, {1, 2}, {1, 3}, {2, 3}, {0, 4}, {4, 5}, {5, 6}, {6, 4}, {6, 7} }));
    }

    private static boolean hidden(GraphElement e) {
        // A missing graphics folder, or a missing visible flag, counts as shown; only an explicit
        // false hides.
        return e.hasProperty("graphics")
            && ((GraphElement)e.getProperty("graphics")).hasProperty("visible")
            && !((GraphElement)e.getProperty("graphics")).getBooleanProperty("visible");
    }

    @Test
    public void coreFinderGivesCoreNumbers() {
        Graph g = (Graph)FlowTry.run(source(), new CoreFinder());
        for (int i = 0; i < CORES.length; i++) {
            assertEquals("node " + i, CORES[i], g.getNodeWithID(i).getIntProperty("core_number"));
            // CoreFinder must leave no core_pos property on the nodes.
            assertFalse(g.getNodeWithID(i).hasProperty("core_pos"));
        }
        // Node 0 has its three K4 neighbours plus node 4, giving a degree of 4.
        assertEquals(4, g.getNodeWithID(0).getIntProperty("degree"));
        // Every core value from 0 to 3 occurs, and they are listed in ascending order.
        assertEquals(Arrays.asList(new Integer[] { 0, 1, 2, 3 }), g.getProperty("existing_cores"));
    }

    @Test
    public void colorCoresColoursByRankOfCore() {
        Graph g = (Graph)FlowTry.run(source(), new CoreFinder(), new ColorCores());
        Color core0 = (Color)g.getNodeWithID(8).getFolder("graphics").getProperty("fill");
        Color core2 = (Color)g.getNodeWithID(5).getFolder("graphics").getProperty("fill");
        Color core3 = (Color)g.getNodeWithID(0).getFolder("graphics").getProperty("fill");
        assertEquals(new Color(0, 128, 0), core0);
        assertEquals(Color.RED, core2);
        assertEquals(new Color(255, 128, 0), core3);
        // An edge takes the colour of its lower core.
        Edge e = (Edge)g.getConnectingEdges(g.getIIDFromID(0), g.getIIDFromID(4)).get(0);
        assertEquals(core2, e.getFolder("graphics").getProperty("border"));
    }

    @Test
    public void coreVisibilitySpinnerHidesAndShowsAgain() throws Exception {
        CoreVisibilityControl control = new CoreVisibilityControl();
        FlowTry.Sink sink = new FlowTry.Sink();
        // The callback makes each spinner change run the flow again, and the sink keeps the latest
        // output in got.
        Graph g = (Graph)FlowTry.runWithCallback(sink, source(), new CoreFinder(), control);
        Frame frame = null;
        Frame[] frames = Frame.getFrames();
        for (int i = 0; i < frames.length; i++) {
            // Only a visible frame with this title counts; if several match, the last one wins.
            if ("Core Visibility Control".equals(frames[i].getTitle()) && frames[i].isVisible()) {
                frame = frames[i];
            }
        }
        assertNotNull("spinner window shown", frame);
        try {
            for (int i = 0; i < 9; i++) {
                assertFalse(hidden(g.getNode(i)));
            }
            final JSpinner spinner = findSpinner(frame);
            // A node is hidden exactly when its core is below the threshold. At 2 only node 7 and
            // node 8 are hidden; at 3 every node outside the K4 is hidden; at 0 nothing is.
            int[] thresholds = { 2, 3, 0 };
            for (int t = 0; t < thresholds.length; t++) {
                final int value = thresholds[t];
                // The output is read straight after invokeAndWait returns, so the flow must run
                // again within the spinner's change event.
                SwingUtilities.invokeAndWait(new Runnable() {
                    public void run() { spinner.setValue(Integer.valueOf(value)); }
                });
                Graph shown = (Graph)sink.got;
                // Each change produces a new graph rather than marking the one from the first run.
                assertNotSame(g, shown);
                for (int i = 0; i < 9; i++) {
                    assertEquals("threshold " + value + " node " + i, CORES[i] < value,
                                 hidden(shown.getNodeWithID(i)));
                }
                Edge pendant = (Edge)shown.getConnectingEdges(shown.getIIDFromID(6),
                                                              shown.getIIDFromID(7)).get(0);
                // Edge 6-7 ends in node 7, whose core is 1, so it is hidden at thresholds 2 and 3
                // and shown at 0.
                assertEquals(value > 1, hidden(pendant));
            }
            // Each change marks a fresh copy, so the first output stays unmarked.
            for (int i = 0; i < 9; i++) {
                assertFalse(hidden(g.getNode(i)));
            }
        } finally {
            // The frame is non-null after the assertNotNull above, and it is disposed even when a
            // check fails.
            frame.dispose();
        }
    }

    /**
     * Depth-first search in getComponents order that returns the first JSpinner, or null when the
     * tree has none.
     */
    private static JSpinner findSpinner(Container c) {
        Component[] children = c.getComponents();
        for (int i = 0; i < children.length; i++) {
            if (children[i] instanceof JSpinner) {
                return (JSpinner)children[i];
            }
            if (children[i] instanceof Container) {
                JSpinner s = findSpinner((Container)children[i]);
                if (s != null) {
                    return s;
                }
            }
        }
        return null;
    }

    @Test
    public void aFiltrationIsRefused() {
        GraphEmbellisher[] refusing = { new CoreFinder(), new ColorCores() };
        for (int i = 0; i < refusing.length; i++) {
            try {
                // StrictCoreFiltration turns the graph into a filtration before the refused
                // component gets it, and that component fails on the cast.
                FlowTry.run(source(), new CoreFinder(), new StrictCoreFiltration(), refusing[i]);
                fail(refusing[i] + " took a filtration");
            } catch (ClassCastException expected) {
            }
        }
        CoreVisibilityControl control = new CoreVisibilityControl();
        // The control reports a filtration as unsupported, and it also throws if one is passed to
        // it directly.
        assertFalse(control.isSupportedType(talsanor.core.GraphFiltration.class));
        try {
            control.embellish(new talsanor.core.GraphFiltration(null));
            fail("took a filtration");
        } catch (ClassCastException expected) {
        }
    }
}
