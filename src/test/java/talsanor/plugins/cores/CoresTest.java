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
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.JSpinner;
import javax.swing.SwingUtilities;

import org.junit.Test;

import talsanor.core.BasicSupporting;
import talsanor.core.GraphElement;
import talsanor.core.ProgramFlowGraph;
import talsanor.core.graphs.BasicEdge;
import talsanor.core.graphs.BasicNode;
import talsanor.core.graphs.Edge;
import talsanor.core.graphs.FastGraph;
import talsanor.core.graphs.Graph;
import talsanor.core.programgraph.GraphEmbellisher;
import talsanor.core.programgraph.GraphFabricator;
import talsanor.core.programgraph.GraphProcessor;
import talsanor.core.programgraph.Supporting;
import talsanor.plugins.filtrations.StrictCoreFiltration;

public class CoresTest {

    static class Source extends BasicSupporting implements GraphFabricator {
        public void init() {}
        public GraphElement fabricate() {
            int[][] edges = { {0, 1}, {0, 2}, {0, 3}, {1, 2}, {1, 3}, {2, 3},
                              {0, 4}, {4, 5}, {5, 6}, {6, 4}, {6, 7} };
            FastGraph g = new FastGraph(false);
            for (int i = 0; i < 9; i++) {
                g.addNode(new BasicNode(i));
            }
            for (int i = 0; i < edges.length; i++) {
                g.addEdge(BasicEdge.createFromIDs(edges[i][0], edges[i][1]));
            }
            return g;
        }
        public Class[] getSupportedTypes() { return new Class[0]; }
        public Class[] getOutputTypes() { return new Class[] { Graph.class }; }
    }

    static class Sink extends BasicSupporting implements GraphProcessor {
        GraphElement got;
        public void init() {}
        public void process(GraphElement e) { got = e; }
        public Class[] getSupportedTypes() { return new Class[] { GraphElement.class }; }
        public Class[] getOutputTypes() { return new Class[0]; }
    }

    private static final int[] CORES = { 3, 3, 3, 3, 2, 2, 2, 1, 0 };

    /** Runs Source, then the given components in a chain, into a sink. */
    private static GraphElement flow(Supporting[] chain, Sink sink, ProgramFlowGraph pfg) {
        Source source = new Source();
        pfg.addProgram(source);
        Supporting last = source;
        for (int i = 0; i < chain.length; i++) {
            pfg.addProgram(chain[i]);
            pfg.addEdge(last, chain[i]);
            last = chain[i];
        }
        pfg.addProgram(sink);
        pfg.addEdge(last, sink);
        pfg.initializeComponents();
        pfg.run();
        return sink.got;
    }

    private static boolean hidden(GraphElement e) {
        return e.hasProperty("graphics")
            && ((GraphElement)e.getProperty("graphics")).hasProperty("visible")
            && !((GraphElement)e.getProperty("graphics")).getBooleanProperty("visible");
    }

    @Test
    public void coreFinderGivesCoreNumbers() {
        Graph g = (Graph)flow(new Supporting[] { new CoreFinder() }, new Sink(), new ProgramFlowGraph());
        for (int i = 0; i < CORES.length; i++) {
            assertEquals("node " + i, CORES[i], g.getNodeWithID(i).getIntProperty("core_number"));
            assertFalse(g.getNodeWithID(i).hasProperty("core_pos"));
        }
        assertEquals(4, g.getNodeWithID(0).getIntProperty("degree"));
        assertEquals(Arrays.asList(new Integer[] { 0, 1, 2, 3 }), g.getProperty("existing_cores"));
    }

    @Test
    public void colorCoresColoursByRankOfCore() {
        Graph g = (Graph)flow(new Supporting[] { new CoreFinder(), new ColorCores() },
                              new Sink(), new ProgramFlowGraph());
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
        Sink sink = new Sink();
        ProgramFlowGraph pfg = new ProgramFlowGraph();
        Graph g = (Graph)flow(new Supporting[] { new CoreFinder(), control }, sink, pfg);
        pfg.addCallbackEdge(control, sink);
        Frame frame = null;
        Frame[] frames = Frame.getFrames();
        for (int i = 0; i < frames.length; i++) {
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
            int[] thresholds = { 2, 3, 0 };
            for (int t = 0; t < thresholds.length; t++) {
                final int value = thresholds[t];
                SwingUtilities.invokeAndWait(new Runnable() {
                    public void run() { spinner.setValue(Integer.valueOf(value)); }
                });
                Graph shown = (Graph)sink.got;
                assertNotSame(g, shown);
                for (int i = 0; i < 9; i++) {
                    assertEquals("threshold " + value + " node " + i, CORES[i] < value,
                                 hidden(shown.getNodeWithID(i)));
                }
                Edge pendant = (Edge)shown.getConnectingEdges(shown.getIIDFromID(6),
                                                              shown.getIIDFromID(7)).get(0);
                assertEquals(value > 1, hidden(pendant));
            }
            // Each change marks a fresh copy, so the first output stays unmarked.
            for (int i = 0; i < 9; i++) {
                assertFalse(hidden(g.getNode(i)));
            }
        } finally {
            frame.dispose();
        }
    }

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
                flow(new Supporting[] { new CoreFinder(), new StrictCoreFiltration(), refusing[i] },
                     new Sink(), new ProgramFlowGraph());
                fail(refusing[i] + " took a filtration");
            } catch (ClassCastException expected) {
            }
        }
        CoreVisibilityControl control = new CoreVisibilityControl();
        assertFalse(control.isSupportedType(talsanor.core.GraphFiltration.class));
        try {
            control.embellish(new talsanor.core.GraphFiltration(null));
            fail("took a filtration");
        } catch (ClassCastException expected) {
        }
    }
}
