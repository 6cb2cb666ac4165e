/*
 * Shared steps of the view tests: build and run a program flow as the program graph panel does,
 * find the parts of a view's window, press its navigator buttons, and send mouse events to its
 * drawing panel on the Swing event thread, as a user's mouse would.
 */
package talsanor.plugins.views;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import talsanor.core.BasicSupporting;
import talsanor.core.GraphElement;
import talsanor.core.ProgramFlowGraph;
import talsanor.core.graphs.Graph;
import talsanor.core.graphs.Subgraph;
import talsanor.core.programgraph.GraphProcessor;
import talsanor.core.programgraph.Supporting;
import talsanor.gui.components.TalsanorIconRadioButton;

public class ViewTestSupport {

    /** Keeps what reaches it, beside the view, so a test can look at the graph drawn. */
    public static class Keep extends BasicSupporting implements GraphProcessor {
        public GraphElement got;
        public void init() {}
        public void process(GraphElement e) { got = e; }
        public Class[] getSupportedTypes() { return new Class[] { GraphElement.class }; }
        public Class[] getOutputTypes() { return new Class[0]; }
    }

    /**
     * Joins the programs in a row with flow edges, and the one before the last also to a Keep,
     * then initialises and runs them. Returns the graph that reached the last program.
     */
    public static Graph runFlow(Supporting[] chain) {
        ProgramFlowGraph pfg = flow(chain);
        pfg.run();
        return ((Subgraph) ((Keep) pfg.getSupportingNode(pfg.getNumberOfNodes() - 1).getProgram()).got).getGraph();
    }

    /** The flow of runFlow, not yet run. */
    public static ProgramFlowGraph flow(Supporting[] chain) {
        ProgramFlowGraph pfg = new ProgramFlowGraph();
        for (int i = 0; i < chain.length; i++) {
            pfg.addProgram(chain[i]);
            if (i > 0) pfg.addEdge(chain[i - 1], chain[i]);
        }
        Keep keep = new Keep();
        pfg.addProgram(keep);
        pfg.addEdge(chain[chain.length - 2], keep);
        pfg.initializeComponents();
        return pfg;
    }

    /** The component the view's content pane holds at the given border position. */
    public static Component part(JFrame view, String where) {
        return ((BorderLayout) view.getContentPane().getLayout()).getLayoutComponent(where);
    }

    /** The navigator buttons of the view, in the order the navigators were added. */
    public static ArrayList buttons(JFrame view) {
        ArrayList found = new ArrayList();
        collect((Container) part(view, BorderLayout.EAST), TalsanorIconRadioButton.class, found);
        return found;
    }

    /** The first button below the container whose text is the given one. */
    public static AbstractButton button(Container c, String text) {
        ArrayList all = new ArrayList();
        collect(c, AbstractButton.class, all);
        for (int i = 0; i < all.size(); i++) {
            if (text.equals(((AbstractButton) all.get(i)).getText())) return (AbstractButton) all.get(i);
        }
        return null;
    }

    public static void collect(Container c, Class type, ArrayList found) {
        Component[] cs = c.getComponents();
        for (int i = 0; i < cs.length; i++) {
            if (type.isInstance(cs[i])) found.add(cs[i]);
            if (cs[i] instanceof Container) collect((Container) cs[i], type, found);
        }
    }

    /** Clicks a button on the event thread. */
    public static void click(final AbstractButton b) throws Exception {
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() { b.doClick(); }
        });
    }

    /** Paints the drawing panel now, so the view has the graphics its mouse events need. */
    public static JComponent paintedMainPanel(JFrame view) throws Exception {
        final JComponent main = (JComponent) part(view, BorderLayout.CENTER);
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                main.getTopLevelAncestor().validate();
                main.paintImmediately(0, 0, main.getWidth(), main.getHeight());
            }
        });
        return main;
    }

    /** A press, moves with the button held, and a release along the given points. */
    public static void drag(JComponent c, int button, int[][] points) throws Exception {
        int last = points.length - 1;
        mouse(c, MouseEvent.MOUSE_PRESSED, points[0][0], points[0][1], button);
        for (int i = 1; i <= last; i++) {
            mouse(c, MouseEvent.MOUSE_DRAGGED, points[i][0], points[i][1], button);
        }
        mouse(c, MouseEvent.MOUSE_RELEASED, points[last][0], points[last][1], button);
    }

    /** Moves the mouse, without a button, to the given point. */
    public static void move(JComponent c, int x, int y) throws Exception {
        mouse(c, MouseEvent.MOUSE_MOVED, x, y, MouseEvent.NOBUTTON);
    }

    public static void mouse(final JComponent c, final int id, final int x, final int y,
                             final int button) throws Exception {
        final int mask = button == MouseEvent.BUTTON3 ? InputEvent.BUTTON3_DOWN_MASK
            : button == MouseEvent.BUTTON1 ? InputEvent.BUTTON1_DOWN_MASK : 0;
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(), mask, x, y, 1,
                                               false, button));
            }
        });
    }

    /**
     * Writes a GML file of three timeslices of the same five labelled nodes, each slice a cycle,
     * and returns its path.
     */
    public static String timesliceGml() throws Exception {
        File f = File.createTempFile("timeslices", ".gml");
        f.deleteOnExit();
        StringBuffer b = new StringBuffer("graph [\n  directed 0\n");
        for (int t = 1; t <= 3; t++) {
            for (int k = 0; k < 5; k++) {
                b.append("  node [ id " + ((t - 1) * 5 + k) + " label \"n" + k + "\" timeslice " + t + " ]\n");
            }
        }
        for (int t = 1; t <= 3; t++) {
            for (int k = 0; k < 5; k++) {
                b.append("  edge [ source " + ((t - 1) * 5 + k) + " target " + ((t - 1) * 5 + (k + 1) % 5) + " ]\n");
            }
        }
        b.append("]\n");
        FileWriter w = new FileWriter(f);
        w.write(b.toString());
        w.close();
        return f.getPath();
    }
}
