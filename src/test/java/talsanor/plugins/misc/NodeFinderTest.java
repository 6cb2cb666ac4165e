/*
 * NodeFinder in a flow on a 3x3 grid, with a callback edge to a catcher standing for a view. Its
 * search window opens on the run; pressing Enter in the ID field, then in the label field, calls
 * back with a fresh copy of the input in which only the matching nodes carry a selection box,
 * leaving the input unmarked; an ID that is not a number is ignored; a node subset passes
 * through.
 */
package talsanor.plugins.misc;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.util.ArrayList;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

import talsanor.core.BasicSupporting;
import talsanor.core.GraphElement;
import talsanor.core.graphs.Graph;
import talsanor.core.graphs.Node;
import talsanor.core.graphs.NodeSubset;
import talsanor.core.programgraph.GraphEmbellisher;
import talsanor.plugins.generators.GridFabricator;
import talsanor.plugins.layouts.FlowTry;

public class NodeFinderTest {

    static class Caught extends BasicSupporting implements GraphEmbellisher {
        Graph got;
        public void init() {}
        public GraphElement embellish(GraphElement e) { got = (Graph) e; return e; }
        public Class[] getSupportedTypes() { return new Class[] { Graph.class }; }
        public Class[] getOutputTypes() { return new Class[] { Graph.class }; }
    }

    private Frame myWindow;

    @After
    public void closeWindow() {
        if (myWindow != null) myWindow.dispose();
    }

    /** IDs of the nodes with a selection box, in IID order. */
    private static String marked(Graph g) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < g.getNumberOfNodes(); i++) {
            Node n = g.getNode(i);
            if (n.hasProperty("graphics") && n.getFolder("graphics").hasProperty("selection_box")) {
                s.append(" " + n.getID());
            }
        }
        return s.toString().trim();
    }

    private static void fields(Container c, ArrayList found) {
        Component[] parts = c.getComponents();
        for (int i = 0; i < parts.length; i++) {
            if (parts[i] instanceof JTextField) found.add(parts[i]);
            else if (parts[i] instanceof Container) fields((Container) parts[i], found);
        }
    }

    private static void enter(final JTextField field, final String text) throws Exception {
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                field.setText(text);
                field.postActionEvent();
            }
        });
    }

    @Test
    public void marksSearchedNodesThroughItsWindow() throws Exception {
        Graph in = (Graph) new GridFabricator(3, 3).fabricate();
        in.getNodeWithID(5).setProperty("label", "five");
        Caught view = new Caught();
        NodeFinder finder = new NodeFinder();
        Graph out = (Graph) FlowTry.runWithCallback(view, new FlowTry.Source(in), finder);
        assertNotSame(in, out);
        assertEquals("", marked(out));

        Frame[] frames = Frame.getFrames();
        for (int i = 0; i < frames.length; i++) {
            if ("Node finder".equals(frames[i].getTitle()) && frames[i].isVisible()) myWindow = frames[i];
        }
        assertNotNull(myWindow);
        ArrayList found = new ArrayList();
        fields(myWindow, found);
        JTextField id = (JTextField) found.get(0);
        JTextField label = (JTextField) found.get(1);

        enter(id, "4");
        assertEquals("4", marked(view.got));
        enter(label, "five");
        assertEquals("5", marked(view.got));
        assertEquals("", id.getText());
        Graph last = view.got;
        enter(id, "four");
        assertSame(last, view.got);
        assertEquals("", marked(in));

        NodeSubset s = new NodeSubset(in);
        assertSame(s, FlowTry.run(new FlowTry.Source(s), finder));
    }
}
