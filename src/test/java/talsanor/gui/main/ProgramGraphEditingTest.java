/*
 * Editing the program graph in the main window the way a user does: each mode of the control
 * panel is chosen with its button and then driven with mouse events on the program graph panel.
 * The window starts with the wizard's random-graph flow: generator, layout, embedder, projection
 * and 2D view, in a row.
 */
package talsanor.gui.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static talsanor.gui.DesktopTestSupport.answerWizard;
import static talsanor.gui.DesktopTestSupport.button;
import static talsanor.gui.DesktopTestSupport.clickLater;
import static talsanor.gui.DesktopTestSupport.findAll;
import static talsanor.gui.DesktopTestSupport.onEdt;
import static talsanor.gui.DesktopTestSupport.showing;
import static talsanor.gui.DesktopTestSupport.waitFor;

import talsanor.Globals;
import talsanor.core.ProgramFlowGraph;
import talsanor.core.graphs.Edge;
import talsanor.core.programgraph.Supporting;
import talsanor.gui.Console;
import talsanor.gui.DesktopTestSupport;
import talsanor.gui.ProgramGraphPanel;
import talsanor.gui.ProgramNodeDrawer;
import talsanor.gui.components.TalsanorButton;
import talsanor.gui.components.TalsanorIconRadioButton;
import talsanor.gui.properties.PropertyObjectPropertyPanel;
import talsanor.plugins.layouts.WeightedFruchtermanReingoldLayout;
import talsanor.types.ConstEdgeList;
import talsanor.types.IntIterator;

import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.io.File;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JPopupMenu;
import javax.swing.JTextArea;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Tests of the program graph editor in a real main window, driven as a user would drive it.
 * openMainWindow answers the wizard, records the wizard flow's programs in node order in flow, and
 * looks up the control panel's ten mode buttons. Each test picks a mode with mode(), then sends
 * synthetic events through mouse(), click() or drag(); every event is followed by a synchronous
 * paint, so the drawn state is current when the assertions run. Graph positions become panel
 * pixels through device(), and results are read back from the graph (nodes, edges, positions), the
 * node drawers and the sidebar. closeWindows disposes every window and clears Globals.mainFrame so
 * that each test starts with a new frame.
 */
public class ProgramGraphEditingTest {

    private MainFrame frame;
    private ProgramGraphPanel panel;
    private ProgramFlowGraph graph;
    /** The programs of the wizard's flow, in node order. */
    private List<Supporting> flow = new ArrayList<Supporting>();
    /** The control panel's mode buttons, in order. */
    private List<TalsanorIconRadioButton> modes;
    private ProgramGraphControlPanel controls;

    /**
     * Indexes into modes, in the order findAll returns the control panel's radio buttons;
     * openMainWindow checks that there are exactly ten of them.
     */
    private static final int TRANSLATE = 0, SCALE = 1, SELECT = 2, DRAG = 3, CREATE_NODE = 4,
        REMOVE_NODE = 5, CREATE_EDGE = 6, REMOVE_EDGE = 7, CREATE_CALLBACK = 8, REMOVE_CALLBACK = 9;

    @Before
    public void openMainWindow() throws Exception {
        DesktopTestSupport.listClasses();
        // The answering thread starts before the frame is built and is joined afterwards, so the
        // wizard that the constructor opens gets the answer "A random graph".
        Thread answer = answerWizard("A random graph");
        frame = new MainFrame();
        answer.join();
        onEdt(new Runnable() {
            public void run() {
                frame.setSize(700, 450);
                frame.setVisible(true);
            }
        });
        panel = (ProgramGraphPanel) frame.getMainPanel();
        graph = panel.getProgramGraph();
        // flow is filled in IID order, so flow.get(0) to flow.get(4) stay bound to the same
        // programs even after nodes are removed from the graph.
        IntIterator it = graph.getIIDIterator();
        while (it.hasNext()) flow.add(graph.getSupportingNode(it.nextInt()).getProgram());
        controls = findAll(frame, ProgramGraphControlPanel.class).get(0);
        modes = findAll(controls, TalsanorIconRadioButton.class);
        assertEquals(10, modes.size());
        // One synchronous paint before any test event, as every later event also ends with one.
        paint();
    }

    @After
    public void closeWindows() {
        DesktopTestSupport.disposeAll();
        // Clearing the static reference keeps this frame from reaching the next test.
        Globals.mainFrame = null;
    }

    private void paint() {
        onEdt(new Runnable() {
            // paintImmediately draws at once instead of queueing a repaint, so assertions made
            // right after an event see the updated view.
            public void run() { panel.paintImmediately(0, 0, panel.getWidth(), panel.getHeight()); }
        });
    }

    private void mode(final int i) {
        onEdt(new Runnable() {
            // doClick fires the button's action the way a user click does; i must be one of the
            // mode constants.
            public void run() { modes.get(i).doClick(); }
        });
    }

    /** Sends a mouse event of the given id to the panel at the device point, then paints. */
    private void mouse(final int id, final Point2D p) {
        onEdt(new Runnable() {
            public void run() {
                // Only drag events carry the button-1 mask, as a real drag holds the button; only
                // clicks get a click count of 1. Rounding to whole pixels can shift a point by up
                // to 0.5, which is why assertNear allows 0.6.
                int mods = id == MouseEvent.MOUSE_DRAGGED ? MouseEvent.BUTTON1_DOWN_MASK : 0;
                panel.dispatchEvent(new MouseEvent(panel, id, System.currentTimeMillis(), mods,
                    (int) Math.round(p.getX()), (int) Math.round(p.getY()),
                    id == MouseEvent.MOUSE_CLICKED ? 1 : 0, false, MouseEvent.BUTTON1));
            }
        });
        paint();
    }

    private void click(Point2D p) { mouse(MouseEvent.MOUSE_CLICKED, p); }

    private void drag(Point2D from, Point2D to) {
        mouse(MouseEvent.MOUSE_PRESSED, from);
        mouse(MouseEvent.MOUSE_DRAGGED, to);
        // The release comes at the target without further motion, so the handler sees the whole
        // offset in a single drag event.
        mouse(MouseEvent.MOUSE_RELEASED, to);
    }

    /** The device point of a point of the program graph, under the panel's pan and zoom. */
    private Point2D device(Point2D p) {
        // concatenate puts the collection's transform first: a graph point is mapped by the
        // drawable collection's transform, then by the panel's own graphics transform.
        AffineTransform t = panel.createGraphicsTransform();
        t.concatenate(panel.getDrawableCollection().getTransform());
        return t.transform(p, null);
    }

    private Point2D position(Supporting program) {
        return (Point2D) graph.getSupportingNode(program).getProperty("position");
    }

    /** A device point inside the program's node box (clear of a processor's notch). */
    private Point2D on(Supporting program) {
        Point2D p = position(program);
        // A node at graph position (100, 50) gives the graph point (125, 58), which is then mapped
        // to device pixels.
        return device(new Point2D.Double(p.getX() + 25, p.getY() + 8));
    }

    private ProgramNodeDrawer drawer(Supporting program) {
        return (ProgramNodeDrawer) graph.getSupportingNode(program).getFolder("PGP").getProperty("Drawable");
    }

    /** The device point halfway along the edge drawn from source to target. */
    private Point2D onEdge(Supporting source, Supporting target) {
        // The drawers' out and in points are taken with the panel's Graphics2D. Their midpoint in
        // graph space is then mapped; out (10, 20) and in (30, 60) give (20, 40).
        Graphics2D g = (Graphics2D) panel.getGraphics();
        Point2D a = drawer(source).getOutPoint(g);
        Point2D b = drawer(target).getInPoint(g);
        return device(new Point2D.Double((a.getX() + b.getX()) / 2, (a.getY() + b.getY()) / 2));
    }

    /** The edges from source to target; callback says which kind. */
    private int edges(Supporting source, Supporting target, boolean callback) {
        ConstEdgeList list = graph.getConnectingEdges(graph.getSupportingNode(source).getIID(),
                                                      graph.getSupportingNode(target).getIID());
        int n = 0;
        for (int i = 0; i < list.size(); i++) {
            Edge e = (Edge) list.get(i);
            // An edge without a "callback" property counts as a plain edge, so callback false
            // counts ordinary flow edges and true counts callback edges only.
            if ((e.hasProperty("callback") && e.getBooleanProperty("callback")) == callback) n++;
        }
        return n;
    }

    private static void assertNear(Point2D expected, Point2D actual) {
        // The tolerance covers the whole-pixel rounding in mouse().
        assertEquals(expected.getX(), actual.getX(), 0.6);
        assertEquals(expected.getY(), actual.getY(), 0.6);
    }

    private boolean sidebarShows(Class<?> type) {
        // Searches the side panel's component tree for any component of that type.
        return !findAll(frame.getSidePanel(), type).isEmpty();
    }

    @Test
    public void translatePansTheGraph() {
        Point2D before = on(flow.get(0));
        Point2D position = position(flow.get(0));
        mode(TRANSLATE);
        mouse(MouseEvent.MOUSE_PRESSED, new Point(100, 100));
        mouse(MouseEvent.MOUSE_DRAGGED, new Point(120, 110));
        mouse(MouseEvent.MOUSE_DRAGGED, new Point(130, 120));
        assertNear(new Point2D.Double(before.getX() + 30, before.getY() + 20), on(flow.get(0)));
        assertEquals("the node itself stays", position, position(flow.get(0)));
    }

    @Test
    public void scaleZoomsAboutThePressedPoint() {
        Point2D before = on(flow.get(2));
        mode(SCALE);
        mouse(MouseEvent.MOUSE_PRESSED, new Point(200, 150));
        mouse(MouseEvent.MOUSE_DRAGGED, new Point(210, 150));
        // 10 pixels to the right enlarge by 1.25 about the pressed point.
        assertNear(new Point2D.Double(200 + 1.25 * (before.getX() - 200), 150 + 1.25 * (before.getY() - 150)),
                   on(flow.get(2)));
        mouse(MouseEvent.MOUSE_DRAGGED, new Point(200, 150));
        assertNear(before, on(flow.get(2)));
    }

    @Test
    public void singleSelectShowsTheNodesPropertiesInTheSidebar() {
        // A second click on the selected node clears the selection, and the sidebar then falls
        // back to the control panel.
        mode(SELECT);
        click(on(flow.get(2)));
        assertArrayEquals(new Object[] { flow.get(2) }, panel.getSelectedElements());
        assertTrue(sidebarShows(PropertyObjectPropertyPanel.class));
        assertFalse(sidebarShows(ProgramGraphControlPanel.class));

        click(on(flow.get(3)));
        assertArrayEquals("one at a time", new Object[] { flow.get(3) }, panel.getSelectedElements());
        click(on(flow.get(3)));
        assertEquals(0, panel.getSelectedElements().length);
        assertTrue("nothing selected: the control panel", sidebarShows(ProgramGraphControlPanel.class));
    }

    @Test
    public void toolbarChoicesSwitchTheSidebar() {
        final AbstractButton programDisplay = button(frame.getJMenuBar(), "Program Display");
        final AbstractButton fromNode = button(frame.getJMenuBar(), "From Program Node");
        mode(SELECT);
        click(on(flow.get(1)));
        onEdt(new Runnable() {
            public void run() { programDisplay.doClick(); }
        });
        assertTrue(sidebarShows(ProgramGraphControlPanel.class));
        mode(SELECT);
        click(on(flow.get(2)));
        assertTrue("selecting keeps the control panel", sidebarShows(ProgramGraphControlPanel.class));

        onEdt(new Runnable() {
            public void run() { fromNode.doClick(); }
        });
        assertTrue(sidebarShows(PropertyObjectPropertyPanel.class));
        assertFalse(sidebarShows(ProgramGraphControlPanel.class));
    }

    /**
     * The node follows the mouse, also after a zoom; a node left selected by the select mode
     * neither moves nor takes the drag.
     */
    @Test
    public void dragMovesTheNodeWithTheMouse() {
        // A 5-pixel leftward scale drag changes the zoom from 1, so the node drag that follows is
        // checked under a scale other than 1.
        mode(SCALE);
        mouse(MouseEvent.MOUSE_PRESSED, new Point(50, 50));
        mouse(MouseEvent.MOUSE_DRAGGED, new Point(45, 50));
        mode(SELECT);
        click(on(flow.get(1)));
        // Recorded to prove that the node selected earlier does not move with the drag.
        Point2D selected = position(flow.get(1));

        mode(DRAG);
        Point2D from = on(flow.get(3));
        Point2D to = new Point2D.Double(from.getX() + 40, from.getY() + 30);
        drag(from, to);
        // The node's device point ends exactly under the mouse, moved by (40, 30) pixels whatever
        // the zoom.
        assertNear(to, on(flow.get(3)));
        assertEquals(selected, position(flow.get(1)));
        assertFalse(drawer(flow.get(3)).isSelected());
    }

    @Test
    public void createNodePopsUpTheAddMenuAtTheClick() throws Exception {
        mode(CREATE_NODE);
        final Point at = new Point(300, 300);
        click(at);
        JPopupMenu[] popup = new JPopupMenu[1];
        for (Window w : Window.getWindows()) {
            // The last showing popup found in any window is taken as the add menu.
            for (JPopupMenu p : findAll(w, JPopupMenu.class)) if (p.isShowing()) popup[0] = p;
        }
        assertNotNull("popup", popup[0]);
        Point expected = panel.getLocationOnScreen();
        expected.translate(at.x, at.y);
        // The popup opens at the clicked point: the panel's screen origin plus (300, 300).
        assertEquals(expected, popup[0].getLocationOnScreen());

        clickLater(button(popup[0], "GridFabricator"));
        waitFor("construct dialog", new DesktopTestSupport.Condition() {
            public boolean holds() { return constructDialog() != null; }
        });
        clickLater(button(constructDialog(), "Construct"));
        waitFor("new node", new DesktopTestSupport.Condition() {
            // Five nodes from the wizard plus the one just added.
            public boolean holds() { return graph.getNumberOfNodes() == 6; }
        });
        IntIterator it = graph.getIIDIterator();
        Supporting added = null;
        while (it.hasNext()) added = graph.getSupportingNode(it.nextInt()).getProgram();
        assertEquals("GridFabricator", added.getClass().getSimpleName());
        assertNear(at, device(position(added)));
    }

    /** The showing dialog that constructs the chosen component, or null. */
    private static Window constructDialog() {
        // Returns the first showing window that has a button labelled Construct.
        for (Window w : Window.getWindows()) {
            if (!w.isShowing()) continue;
            for (AbstractButton b : findAll(w, AbstractButton.class)) {
                if ("Construct".equals(b.getText())) return w;
            }
        }
        return null;
    }

    @Test
    public void removeNodeTakesItsEdgesAlong() {
        mode(REMOVE_NODE);
        click(on(flow.get(4)));
        assertEquals(4, graph.getNumberOfNodes());
        assertNull(graph.getSupportingNode(flow.get(4)));
        assertEquals(3, graph.getNumberOfEdges());
    }

    /** A node selected before it is removed leaves no selection that later edge drags would take. */
    @Test
    public void removingASelectedNodeLeavesEdgeCreationWorking() {
        // Removing flow.get(2) leaves the edges 0→1 and 3→4; the two new edges bring the count to
        // 4, proving the removed selection did not swallow either drag.
        mode(SELECT);
        click(on(flow.get(2)));
        mode(REMOVE_NODE);
        click(on(flow.get(2)));
        mode(CREATE_EDGE);
        drag(on(flow.get(1)), on(flow.get(3)));
        assertEquals(1, edges(flow.get(1), flow.get(3), false));
        drag(on(flow.get(0)), on(flow.get(4)));
        assertEquals(1, edges(flow.get(0), flow.get(4), false));
        assertEquals(4, graph.getNumberOfEdges());
    }

    /** A press and release on one node makes no edge: a program feeding itself runs forever. */
    @Test
    public void createAndRemoveEdge() {
        mode(CREATE_EDGE);
        drag(on(flow.get(1)), on(flow.get(1)));
        assertEquals("no edge from a node to itself", 0, edges(flow.get(1), flow.get(1), false));
        // The row's 4 edges plus this one make 5, and removing it brings the count back to 4, as
        // checked below.
        drag(on(flow.get(0)), on(flow.get(4)));
        assertEquals(1, edges(flow.get(0), flow.get(4), false));
        assertFalse(drawer(flow.get(0)).isSelected());

        mode(REMOVE_EDGE);
        click(onEdge(flow.get(0), flow.get(4)));
        assertEquals(0, edges(flow.get(0), flow.get(4), false));
        assertEquals(4, graph.getNumberOfEdges());
    }

    /**
     * Only a program that sends callbacks (GraphCallbacking) can start a callback edge, and not
     * to itself.
     */
    @Test
    public void createAndRemoveCallbackEdge() {
        Supporting layout = new WeightedFruchtermanReingoldLayout();
        graph.addProgram(layout);
        // Placed at graph point (20, 80) and painted before any event, so hit tests find the new
        // layout node.
        graph.getSupportingNode(layout).setProperty("position", new talsanor.points.Point2D(20, 80));
        paint();

        mode(CREATE_CALLBACK);
        drag(on(flow.get(1)), on(flow.get(4)));
        // flow.get(1) is the wizard's Random2DLayout; counting with callback true ignores the
        // ordinary edge that already links it to the row.
        assertEquals("Random2DLayout sends no callbacks", 0, edges(flow.get(1), flow.get(4), true));
        drag(on(layout), on(layout));
        assertEquals("none to itself", 0, edges(layout, layout, true));
        drag(on(layout), on(flow.get(4)));
        assertEquals(1, edges(layout, flow.get(4), true));

        mode(REMOVE_CALLBACK);
        click(onEdge(layout, flow.get(4)));
        assertEquals(0, edges(layout, flow.get(4), true));
    }

    @Test
    public void runButtonRunsTheFlowAndConsoleShowsCompletion() {
        // The console is shown before the run, so that the run's output reaches a text area the
        // wait below can read.
        final Console console = new Console();
        onEdt(new Runnable() {
            public void run() { console.setVisible(true); }
        });
        final TalsanorButton run = (TalsanorButton) button(controls, "run");
        clickLater(run);
        waitFor("run ends", new DesktopTestSupport.Condition() {
            public boolean holds() {
                // The run counts as done only when the run button is enabled again and the console
                // shows the completion line.
                return run.isEnabled() && findAll(console, JTextArea.class).get(0).getText()
                    .contains("CFG completed in ");
            }
        });
        assertNotNull("the flow reached the view", showing("2D View"));
        assertNull("no exception dialog", showing("Error"));
    }

    /** File > Exit and closing the window end the program; closing first writes profile.txt. */
    @Test
    public void exitAndClosingEndTheProgram() {
        final List<Integer> exits = new ArrayList<Integer>();
        // The manager grants every permission but records each exit status and throws instead, so
        // System.exit from the Exit item and from closing the window leaves the test JVM running;
        // the SecurityException is caught around onEdt.
        SecurityManager noExit = new SecurityManager() {
            public void checkPermission(Permission perm) { }
            public void checkExit(int status) {
                exits.add(status);
                throw new SecurityException("exit " + status);
            }
        };
        File profile = new File("profile.txt");
        // lastModified gives 0 for a missing file, so the check below accepts either a newer
        // timestamp or a newly created file.
        boolean existed = profile.exists();
        long before = profile.lastModified();
        System.setSecurityManager(noExit);
        try {
            final AbstractButton exit = button(frame.getJMenuBar(), "Exit");
            try {
                onEdt(new Runnable() {
                    public void run() { exit.doClick(); }
                });
            } catch (SecurityException expected) { }
            assertEquals("Exit", 1, exits.size());

            try {
                onEdt(new Runnable() {
                    public void run() { frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING)); }
                });
            } catch (SecurityException expected) { }
        } finally {
            // Removed in a finally block so that a failed assertion does not leave exits blocked
            // for the rest of the run.
            System.setSecurityManager(null);
        }
        assertEquals("closing", 2, exits.size());
        // Only the closing path's status is checked, and it must be 0.
        assertEquals(Integer.valueOf(0), exits.get(1));
        assertTrue(profile.exists());
        assertTrue(profile.lastModified() > before || !existed);
        // The file is deleted only when this test created it.
        if (!existed) profile.delete();
    }
}
