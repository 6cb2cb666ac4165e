/*
 * The add-and-edit jobs on the real main frame: Add > Misc > TestComponent through the construct
 * dialog (numbers, a nested object built in turn and its boolean ticked, a wrongly typed argument
 * refused), text and numbers from a click in create-node mode, and a selected node's properties in
 * the sidebar with the editor each one needs, whose changes reach the component.
 */
package talsanor.gui.properties;

import static org.junit.Assert.*;
import static talsanor.gui.properties.GuiTestSupport.*;

import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import talsanor.core.ProgramFlowGraph;
import talsanor.core.programgraph.SupportingProgramNode;
import talsanor.gui.ProgramGraphPanel;
import talsanor.gui.components.TalsanorIconRadioButton;
import talsanor.gui.main.MainFrame;
import talsanor.plugins.evolution.InterTimesliceEdgeEmbellisher;
import talsanor.plugins.misc.TestComponent;
import talsanor.plugins.views.GraphView_Swing2D;
import talsanor.plugins.writers.ImageWriter;
import talsanor.util.StringObjectPair;

/**
 * End-to-end tests of adding components and editing their properties, all run on one main frame
 * that openMainFrame opens once after a helper cancels the wizard. Where a step opens a construct
 * dialog, a Helper thread plays the user in that dialog (choosing a constructor, typing into
 * fields, pressing Construct) while the test thread triggers the dialog, and finish() waits for
 * the helper to end. Nodes added by one test stay in the shared graph, so each test compares with
 * a node count taken at its start, and lastNode reads the node with the highest index. Results are
 * checked on the component objects themselves and on the nodes' positions.
 */
public class AddAndEditComponentTest {

    /**
     * Shared by all tests of the class and disposed only once, in close().
     */
    static MainFrame frame;
    static ProgramGraphPanel panel;

    @BeforeClass
    public static void openMainFrame() throws Throwable {
        listClasses();
        // Started before the frame is built and finished after it, so the wizard that the
        // constructor opens gets cancelled.
        Helper wizard = cancelWizard();
        frame = new MainFrame();
        wizard.finish();
        frame.setSize(900, 600);
        onEdt(new Runnable() { public void run() { frame.setVisible(true); } });
        panel = find(frame, ProgramGraphPanel.class);
    }

    @AfterClass
    public static void close() {
        frame.dispose();
    }

    /** Picks the constructor shown as the given text in a construct dialog's combo box. */
    static void pickConstructor(final ConstructObjectDialog d, final String text) {
        onEdt(new Runnable() {
            public void run() {
                JComboBox combo = find(d, JComboBox.class);
                for (int i = 0; i < combo.getItemCount(); i++) {
                    if (text.equals(combo.getItemAt(i).toString())) combo.setSelectedIndex(i);
                }
                assertEquals(text, combo.getSelectedItem().toString());
            }
        });
    }

    /**
     * setText runs on the event thread; the property panels react to the new text, so the
     * component changes as soon as this returns.
     */
    static void type(final JTextField field, final String text) {
        onEdt(new Runnable() { public void run() { field.setText(text); } });
    }

    static void press(final AbstractButton b) {
        onEdt(new Runnable() { public void run() { b.doClick(); } });
    }

    /**
     * The node with the highest index, numberOfNodes - 1, is taken as the one added most recently.
     */
    static SupportingProgramNode lastNode() {
        ProgramFlowGraph g = panel.getProgramGraph();
        return (SupportingProgramNode) g.getNode(g.getNumberOfNodes() - 1);
    }

    @Test
    public void addMenuBuildsTheComponentWithTheArgumentsGiven() throws Throwable {
        int before = panel.getProgramGraph().getNumberOfNodes();
        AbstractButton misc = button(button(frame.getJMenuBar(), "Add"), "Misc");
        AbstractButton item = button(misc, "TestComponent");

        // The helper answers the dialogs that item.doClick() opens from the test thread.
        Helper user = new Helper(new Runnable() {
            public void run() {
                final ConstructObjectDialog outer = waitForWindow(ConstructObjectDialog.class);
                List<String> offered = new java.util.ArrayList<String>();
                JComboBox combo = find(outer, JComboBox.class);
                for (int i = 0; i < combo.getItemCount(); i++) offered.add(combo.getItemAt(i).toString());
                // All four constructors are offered, in this order.
                assertEquals(java.util.Arrays.asList("TestComponent()", "TestComponent(int)",
                    "TestComponent(int, TestComponent)", "TestComponent(int, double, String)"), offered);

                pickConstructor(outer, "TestComponent(int, TestComponent)");
                JTextField seed = find(find(outer, IntPropertyPanel.class), JTextField.class);
                type(seed, "7");
                // Not a number: the panel refuses it and the argument keeps 7.
                type(seed, "7x");

                // Build the nested TestComponent through its own dialog.
                final ConstructObjectPropertyPanel nested = find(outer, ConstructObjectPropertyPanel.class);
                // invokeLater rather than onEdt, so that this helper thread stays free to drive
                // the inner dialog that itemSelected opens.
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        nested.itemSelected(new StringObjectPair("TestComponent", TestComponent.class));
                    }
                });
                ConstructObjectDialog inner = waitForWindow(ConstructObjectDialog.class, outer);
                pickConstructor(inner, "TestComponent(int)");
                type(find(inner, JTextField.class), "5");
                press(button(inner, "Construct"));
                while (inner.isShowing()) pause(10);
                // The outer dialog now shows the nested object's own properties.
                onEdt(new Runnable() { public void run() {} });
                assertEquals(1, findAll(outer, PropertyObjectPropertyPanel.class).size());
                // Booleans are ticked there.
                press(find(find(outer, BooleanPropertyPanel.class), AbstractButton.class));
                press(button(outer, "Construct"));
            }
        });
        item.doClick();
        user.finish();

        // The refused "7x" left the seed at 7, the inner object was built with 5 and its box
        // ticked, and TestComponent(int) gave it no inner object of its own.
        assertEquals(before + 1, panel.getProgramGraph().getNumberOfNodes());
        TestComponent made = (TestComponent) lastNode().getProgram();
        assertEquals(7, made.getRandomSeed());
        assertEquals(5, made.getInner().getRandomSeed());
        assertTrue(made.getInner().getB());
        assertNull(made.getInner().getInner());
        // The menu bar adds at the panel's screen point (0,0).
        Point2D at = panel.convertPoint(new Point2D.Double(0, 0));
        assertEquals(at, lastNode().getProperty("position"));
    }

    @Test
    public void clickInCreateNodeModeAddsTheComponentWhereClicked() throws Throwable {
        int before = panel.getProgramGraph().getNumberOfNodes();
        // The fifth mode button of the control panel is "create node".
        press(findAll(frame, TalsanorIconRadioButton.class).get(4));
        onEdt(new Runnable() {
            public void run() {
                // A single click at panel pixel (200, 120), which the test later expects as the
                // node's position after convertPoint.
                panel.dispatchEvent(new MouseEvent(panel, MouseEvent.MOUSE_CLICKED,
                    System.currentTimeMillis(), 0, 200, 120, 1, false, MouseEvent.BUTTON1));
            }
        });
        JPopupMenu popup = null;
        for (java.awt.Window w : java.awt.Window.getWindows()) {
            List<JPopupMenu> found = findAll(w, JPopupMenu.class);
            for (JPopupMenu p : found) if (p.isShowing()) popup = p;
        }
        assertNotNull("no add popup", popup);
        final AbstractButton item = button(button(popup, "Evolution & Weights"), "InterTimesliceEdgeEmbellisher");

        Helper user = new Helper(new Runnable() {
            public void run() {
                ConstructObjectDialog d = waitForWindow(ConstructObjectDialog.class);
                pickConstructor(d, "InterTimesliceEdgeEmbellisher(String, double)");
                List<JTextField> fields = findAll(d, JTextField.class);
                type(fields.get(0), "Cliques");
                type(fields.get(1), "2.5");
                press(button(d, "Construct"));
            }
        });
        // Clicked later on the event thread so that this thread reaches user.finish() while the
        // helper drives the dialog.
        SwingUtilities.invokeLater(new Runnable() { public void run() { item.doClick(); } });
        user.finish();
        while (panel.getProgramGraph().getNumberOfNodes() == before) pause(10);
        // The event thread sets the position just after it adds the node.
        onEdt(new Runnable() { public void run() {} });

        InterTimesliceEdgeEmbellisher made = (InterTimesliceEdgeEmbellisher) lastNode().getProgram();
        assertEquals("Cliques", made.getMode());
        assertEquals(2.5, made.getInterTimesliceEdgeWeight(), 0);
        assertEquals(panel.convertPoint(new Point2D.Double(200, 120)), lastNode().getProperty("position"));
    }

    @Test
    public void selectedNodeShowsAnEditorForEachPropertyAndChangesReachIt() throws Throwable {
        final InterTimesliceEdgeEmbellisher embellisher = new InterTimesliceEdgeEmbellisher();
        final ImageWriter writer = new ImageWriter();
        onEdt(new Runnable() {
            public void run() {
                panel.getDrawableCollection();
                // Placed at screen points (300, 60) and (300, 200); the clicks below at (310, 70)
                // and (310, 210) fall 10 pixels right of and below these points.
                panel.addNodeAtScreenSpace(embellisher, new talsanor.points.Point2D(300, 60));
                panel.addNodeAtScreenSpace(writer, new talsanor.points.Point2D(300, 200));
                panel.paintImmediately(0, 0, panel.getWidth(), panel.getHeight());
            }
        });

        // The third mode button is "select"; a click on a node fills the sidebar.
        press(findAll(frame, TalsanorIconRadioButton.class).get(2));
        // Makes the sidebar follow the selection, so that select() finds the clicked node's
        // properties.
        frame.useSelectedSideBar();
        PropertyObjectPropertyPanel sidebar = select(310, 70);
        ComboStringPropertyPanel mode = find(sidebar, ComboStringPropertyPanel.class);
        final JComboBox modes = find(mode, JComboBox.class);
        // The mode combo offers three choices and starts on "Rods"; choosing "Off" reaches the
        // embellisher at once.
        assertEquals(3, modes.getItemCount());
        assertEquals("Rods", modes.getSelectedItem());
        onEdt(new Runnable() { public void run() { modes.setSelectedItem("Off"); } });
        assertEquals("Off", embellisher.getMode());
        type(find(find(sidebar, DoublePropertyPanel.class), JTextField.class), "0.75");
        assertEquals(0.75, embellisher.getInterTimesliceEdgeWeight(), 0);

        sidebar = select(310, 210);
        // The ImageWriter shows four int editors and one string editor, and ticking its boolean
        // turns useAnimation on.
        assertEquals(4, findAll(sidebar, IntPropertyPanel.class).size());
        assertEquals(1, findAll(sidebar, StringPropertyPanel.class).size());
        press(find(find(sidebar, BooleanPropertyPanel.class), AbstractButton.class));
        assertTrue(writer.getUseAnimation());
        // The View is an object: it offers "Construct", and building one sets it on the writer.
        final ConstructObjectPropertyPanel view = find(sidebar, ConstructObjectPropertyPanel.class);
        // The view starts out empty, shown by a single NullPropertyPanel inside the construct
        // panel.
        assertEquals(1, findAll(view, NullPropertyPanel.class).size());
        Helper user = new Helper(new Runnable() {
            public void run() {
                ConstructObjectDialog d = waitForWindow(ConstructObjectDialog.class);
                pickConstructor(d, "GraphView_Swing2D()");
                press(button(d, "Construct"));
            }
        });
        // Run with onEdt while the helper, on its own thread, answers the construct dialog.
        onEdt(new Runnable() {
            public void run() {
                view.itemSelected(new StringObjectPair("GraphView_Swing2D", GraphView_Swing2D.class));
            }
        });
        user.finish();
        assertTrue(writer.getView() instanceof GraphView_Swing2D);
        // The sidebar was rebuilt and now edits the new view inside the writer's panel.
        final ConstructObjectPropertyPanel view2 = find(sidebar, ConstructObjectPropertyPanel.class);
        assertFalse(findAll(view2, PropertyObjectPropertyPanel.class).isEmpty());
        onEdt(new Runnable() {
            // Choosing the "(null)" item with no class clears the writer's view.
            public void run() { view2.itemSelected(new StringObjectPair("(null)", null)); }
        });
        assertNull(writer.getView());
        // Puts the sidebar back on the control panel for the tests that follow.
        frame.useProgramGraphSideBar();
    }

    /** Clicks the node at a screen point in select mode and returns the sidebar's property panel. */
    static PropertyObjectPropertyPanel select(final int x, final int y) {
        // Select mode and the selection sidebar must already be set; the first property panel
        // found in the frame is returned.
        onEdt(new Runnable() {
            public void run() {
                panel.dispatchEvent(new MouseEvent(panel, MouseEvent.MOUSE_CLICKED,
                    System.currentTimeMillis(), 0, x, y, 1, false, MouseEvent.BUTTON1));
            }
        });
        List<PropertyObjectPropertyPanel> panels = findAll(frame, PropertyObjectPropertyPanel.class);
        assertFalse("sidebar shows no properties", panels.isEmpty());
        return panels.get(0);
    }
}
