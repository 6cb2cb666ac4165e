/*
 * Tests of the animation: a graph of three timeslices passed through an AnimationEmbellisher to a
 * 2D view, with a callback edge from the animation to the view, shows its time slider below the
 * drawing and steps through the timeslices; the animation hides and shows only what it hid.
 */
package talsanor.plugins.evolution;

import static org.junit.Assert.*;
import static talsanor.plugins.views.ViewTestSupport.*;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JComponent;
import javax.swing.JSlider;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

import talsanor.core.GraphElement;
import talsanor.core.ProgramFlowGraph;
import talsanor.core.drawers.DefaultNodeDrawer2D;
import talsanor.core.graphs.Edge;
import talsanor.core.graphs.Graph;
import talsanor.core.graphs.Node;
import talsanor.core.programgraph.Supporting;
import talsanor.plugins.generators.old.GMLbasicGraphFabricator;
import talsanor.plugins.layouts.Random2DLayout;
import talsanor.plugins.projection.RiemannEmbedder;
import talsanor.plugins.projection.SimpleEuclideanProjection;
import talsanor.plugins.views.GraphView_Swing2D;
import talsanor.plugins.views.ViewTestSupport.Keep;
import talsanor.types.EdgeIterator;
import talsanor.types.NodeIterator;

/**
 * The first test builds the whole flow with ViewTestSupport's flow(), adds a callback edge from
 * the animation to the view, and runs it. It takes the output graph from the Keep in the flow's
 * last node. It then finds the time slider in the south part of the view and paints the main
 * panel. Whether a node was drawn is judged by whether its DefaultNodeDrawer2D holds any atomics.
 * The second test calls embellish directly, with no view, on a graph where one node was hidden
 * beforehand.
 */
public class AnimationEmbellisherTest {

    /**
     * JUnit makes a new instance for each test, so each test gets its own view, which closeView
     * disposes.
     */
    private GraphView_Swing2D view = new GraphView_Swing2D();

    @After
    public void closeView() {
        view.dispose();
    }

    @Test
    public void theViewShowsTheSliderThatStepsThroughTheTimeslices() throws Exception {
        final AnimationEmbellisher anim = new AnimationEmbellisher();
        ProgramFlowGraph pfg = flow(new Supporting[] { new GMLbasicGraphFabricator(timesliceGml()),
                new Random2DLayout(), new RiemannEmbedder(), new SimpleEuclideanProjection(), anim, view });
        // The callback edge is what lets the slider's change run the view again.
        pfg.addCallbackEdge(anim, view);
        pfg.run();
        // The Keep's got field holds the graph that reached the end of the flow.
        Graph g = (Graph) ((Keep) pfg.getSupportingNode(pfg.getNumberOfNodes() - 1).getProgram()).got;

        assertSame(anim, view.getAnimationEmbellisher());
        // The timeslices in the GML run from 1 to 3.
        assertEquals(1, anim.getMinTime());
        assertEquals(3, anim.getMaxTime());
        JComponent panel = (JComponent) part(view, BorderLayout.SOUTH);
        ArrayList sliders = new ArrayList();
        collect(panel, JSlider.class, sliders);
        final JSlider slider = (JSlider) sliders.get(0);
        Node first = nodeOf(g, 1), second = nodeOf(g, 2);
        // Painting fills the drawers. At the start time only the node from timeslice 1 gets
        // atomics.
        paintedMainPanel(view);
        assertTrue(drawer(first).getAtomics().length > 0);
        assertEquals(0, drawer(second).getAtomics().length);

        // The slider's callback runs the view again with the second timeslice.
        SwingUtilities.invokeAndWait(new Runnable() {
            // Set on the event thread; once it returns, the animation's time is 2 and the drawn
            // node has switched.
            public void run() { slider.setValue(2); }
        });
        assertEquals(2.0, anim.getTime(), 0);
        paintedMainPanel(view);
        assertEquals(0, drawer(first).getAtomics().length);
        assertTrue(drawer(second).getAtomics().length > 0);
    }

    @Test
    public void onlyWhatTheAnimationHidItShowsAgain() throws Exception {
        Graph g = (Graph) new GMLbasicGraphFabricator(timesliceGml()).fabricate();
        // The edges this adds carry the intertimeslice property, and the checks below expect them
        // to stay hidden at any time.
        new InterTimesliceEdgeEmbellisher().embellish(g);
        Node hidden = nodeOf(g, 2);
        hidden.getOrMakeFolder("graphics").setBooleanProperty("visible", false);

        AnimationEmbellisher anim = new AnimationEmbellisher();
        // embellish works in place: it returns the same graph and stores the animation in that
        // graph's Animation property.
        assertSame(g, anim.embellish(g));
        assertSame(anim, g.getProperty("Animation"));
        // 2.5 falls between timeslices, and the checks below expect only timeslice 2 to be shown.
        anim.setTime(2.5);
        int shown = 0;
        for (NodeIterator ni = g.getNodeIterator(); ni.hasNext();) {
            if (visible(ni.nextNode())) shown++;
        }
        // Timeslice 2 less the node hidden before the animation.
        assertEquals(4, shown);
        assertFalse(visible(hidden));
        for (EdgeIterator ei = g.getEdgeIterator(); ei.hasNext();) {
            Edge e = ei.nextEdge();
            // An edge is shown exactly when it does not join two timeslices and its source lies in
            // timeslice 2.
            assertEquals(!e.hasProperty("intertimeslice") && e.getSourceNode().getIntProperty("timeslice") == 2,
                         visible(e));
        }
        // Moving to slice 1 and back to slice 2 must not show the node that was hidden before the
        // animation.
        anim.setTime(1);
        anim.setTime(2);
        assertFalse(visible(hidden));
    }

    private static boolean visible(GraphElement e) {
        // When no visible flag is set, the element counts as visible.
        GraphElement gfx = e.getOrMakeFolder("graphics");
        return !gfx.hasProperty("visible") || gfx.getBooleanProperty("visible");
    }

    private static Node nodeOf(Graph g, int timeslice) {
        // Returns the first node, in iterator order, that has the given timeslice.
        for (NodeIterator ni = g.getNodeIterator();;) {
            Node n = ni.nextNode();
            if (n.getIntProperty("timeslice") == timeslice) return n;
        }
    }

    private DefaultNodeDrawer2D drawer(Node n) {
        // Picks out the first DefaultNodeDrawer2D among the view's drawers for n, or returns null
        // if there is none.
        for (Iterator it = view.getAllDrawers(n).iterator(); it.hasNext();) {
            Object d = it.next();
            if (d instanceof DefaultNodeDrawer2D) return (DefaultNodeDrawer2D) d;
        }
        return null;
    }
}
