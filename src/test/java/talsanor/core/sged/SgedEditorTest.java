/*
 * Tests of the SGED editor through its own frame, menus and panel: nodes are placed, joined and
 * moved with mouse events on the panel, the file menu saves, exports, starts anew and opens again
 * (the file choosers are answered from the test), and a file that is not GML is refused. Then
 * GraphEditorFabricator at the head of a ProgramFlowGraph opens the editor, and the graph drawn
 * there flows on to a GML writer when the window closes; File > Exit there closes only the editor.
 */
package talsanor.core.sged;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import talsanor.core.ProgramFlowGraph;
import talsanor.core.graphs.Graph;
import talsanor.core.sged.gui.SgedFrame;
import talsanor.plugins.generators.old.GMLbasicGraphFabricator;
import talsanor.plugins.misc.GraphEditorFabricator;
import talsanor.plugins.writers.GMLBasicGraphWriteProcessor;
import talsanor.points.Point2D;

public class SgedEditorTest {

    /**
     * A temporary folder made anew for each test; the saved, exported and plain-text files of the
     * tests go here, and tearDown deletes them.
     */
    private File dir;

    @Before
    public void setUp() throws Exception {
        dir = Files.createTempDirectory("sged").toFile();
        // Sged keeps the document and frame in static fields shared by every test, so they are
        // cleared first; the flow tests poll Sged.frame until a new frame appears, which only
        // works if a frame left by an earlier test is gone.
        Sged.document = null;
        Sged.frame = null;
    }

    @After
    public void tearDown() throws Exception {
        // The frame is disposed on the event thread, and only if a test opened one.
        SwingUtilities.invokeAndWait(new Runnable() { public void run() {
            if (Sged.frame != null)
                Sged.frame.dispose();
        }});
        // A folder can only be deleted once it is empty, so its files go first.
        for (File f : dir.listFiles())
            f.delete();
        dir.delete();
    }

    /** Sends one mouse event to the panel on the event thread. */
    private static void mouse(final int id, final int x, final int y) throws Exception {
        // invokeAndWait means the panel has handled each event before the next event or assertion
        // runs. BUTTON1_DOWN_MASK is set only for presses and drags, the events during which the
        // button is held; moves and releases carry no modifiers.
        SwingUtilities.invokeAndWait(new Runnable() { public void run() {
            Sged.panel.dispatchEvent(new MouseEvent(Sged.panel, id, System.currentTimeMillis(),
                id == MouseEvent.MOUSE_DRAGGED || id == MouseEvent.MOUSE_PRESSED ? MouseEvent.BUTTON1_DOWN_MASK : 0,
                x, y, 1, false, MouseEvent.BUTTON1));
        }});
    }

    /** Moves to (x1,y1), presses, drags to (x2,y2) and releases, as a hand on the mouse does. */
    private static void drag(int x1, int y1, int x2, int y2) throws Exception {
        // For drag(100, 100, 300, 100) the events are a move and a press at (100,100), drags to
        // (200,100) and (300,100), and a release at (300,100).
        mouse(MouseEvent.MOUSE_MOVED, x1, y1);
        mouse(MouseEvent.MOUSE_PRESSED, x1, y1);
        mouse(MouseEvent.MOUSE_DRAGGED, (x1 + x2) / 2, (y1 + y2) / 2);
        mouse(MouseEvent.MOUSE_DRAGGED, x2, y2);
        mouse(MouseEvent.MOUSE_RELEASED, x2, y2);
    }

    /**
     * Searches every menu of the frame's bar for an item with exactly this text; getItem gives
     * null for a separator, hence the null check. A missing label fails the test with an
     * AssertionError.
     */
    private static JMenuItem item(String label) {
        JMenuBar bar = Sged.frame.getJMenuBar();
        for (int m = 0; m < bar.getMenuCount(); m++) {
            JMenu menu = bar.getMenu(m);
            for (int i = 0; i < menu.getItemCount(); i++)
                if (menu.getItem(i) != null && label.equals(menu.getItem(i).getText()))
                    return menu.getItem(i);
        }
        throw new AssertionError("no menu item " + label);
    }

    /**
     * Searches depth first and returns the first JFileChooser found, or null when there is none.
     */
    private static JFileChooser findChooser(Container c) {
        for (Component k : c.getComponents()) {
            if (k instanceof JFileChooser)
                return (JFileChooser) k;
            if (k instanceof Container) {
                JFileChooser f = findChooser((Container) k);
                if (f != null)
                    return f;
            }
        }
        return null;
    }

    /**
     * Chooses the menu item; when it shows a file chooser, picks <code>answer</code> in it.
     * Returns what the item threw, or null.
     */
    private static RuntimeException choose(final String label, final File answer) throws Exception {
        // The Runnable can only capture final variables, so a one-slot array carries the exception
        // back to the test thread, and the latch tells when the click has finished.
        final RuntimeException[] thrown = new RuntimeException[1];
        final CountDownLatch done = new CountDownLatch(1);
        // invokeLater rather than invokeAndWait: an item that shows a modal file chooser does not
        // return from doClick until the chooser is answered, so the test thread has to stay free
        // to answer it.
        SwingUtilities.invokeLater(new Runnable() { public void run() {
            try {
                item(label).doClick(0);
            } catch (RuntimeException e) {
                thrown[0] = e;
            }
            done.countDown();
        }});
        long end = System.currentTimeMillis() + 60000;
        // Polls every 20 ms for a showing dialog that holds a chooser, but only when an answer is
        // given, and for at most a minute.
        while (answer != null && done.getCount() > 0 && System.currentTimeMillis() < end) {
            for (final Window w : Window.getWindows()) {
                final JFileChooser fc = w instanceof JDialog && w.isShowing() ? findChooser((JDialog) w) : null;
                if (fc != null) {
                    SwingUtilities.invokeAndWait(new Runnable() { public void run() {
                        fc.setSelectedFile(answer);
                        fc.approveSelection();
                    }});
                    // Setting the deadline to zero ends the polling once the current pass over the
                    // windows is done.
                    end = 0;
                }
            }
            Thread.sleep(20);
        }
        // After the chooser is answered, the item gets ten more seconds to finish; the result is
        // what it threw, or null.
        assertTrue(label + " did not finish", done.await(10, TimeUnit.SECONDS));
        return thrown[0];
    }

    private static Point2D location(long id) {
        return (Point2D) Sged.document.getNodeWithID(id).getProperty("location");
    }

    @Test
    public void drawMoveSaveExportAndOpenAgain() throws Exception {
        Sged.isApplet = true;
        SwingUtilities.invokeAndWait(new Runnable() { public void run() {
            Sged.frame = new SgedFrame();
            Sged.frame.setSize(400, 400);
            Sged.frame.setVisible(true);
        }});
        // Node Drop is the tool at start: three clicks give nodes 0, 1 and 2.
        int[][] at = { { 100, 100 }, { 300, 100 }, { 200, 250 } };
        // With Node Drop as the tool, each press and release pair adds one node at that point.
        for (int[] p : at) {
            mouse(MouseEvent.MOUSE_PRESSED, p[0], p[1]);
            mouse(MouseEvent.MOUSE_RELEASED, p[0], p[1]);
        }
        choose("Edge Connect", null);
        // Two drags join node 0 to node 1 and node 1 to node 2, which gives the two edges checked
        // below.
        drag(100, 100, 300, 100);
        drag(300, 100, 200, 250);
        choose("Node Select", null);
        Point2D before = location(2);
        drag(200, 250, 250, 300);
        assertEquals(3, Sged.document.getNumberOfNodes());
        assertEquals(2, Sged.document.getNumberOfEdges());
        Point2D moved = location(2);
        // A drag of 50 pixels right and 50 down changes the stored location by +0.5 and -0.5, so
        // these assertions fix 0.01 units per pixel and a y axis that runs opposite to the
        // screen's.
        assertEquals(0.5, moved.getX() - before.getX(), 1e-9);
        assertEquals(-0.5, moved.getY() - before.getY(), 1e-9);

        File sge = new File(dir, "drawn.sge");
        // The saved file holds loc_x keys, while the GML export holds none, and read back by
        // GMLbasicGraphFabricator it still has both edges.
        assertNull(choose("Save as...", sge));
        assertTrue(new String(Files.readAllBytes(sge.toPath())).contains("loc_x"));
        File gml = new File(dir, "drawn.gml");
        assertNull(choose("Export...", gml));
        assertFalse(new String(Files.readAllBytes(gml.toPath())).contains("loc_x"));
        assertEquals(2, ((Graph) new GMLbasicGraphFabricator(gml).fabricate()).getNumberOfEdges());

        // New empties the document; opening the saved file brings back the three nodes, the two
        // edges, the moved location of node 2 and the 0-1 adjacency.
        choose("New", null);
        assertEquals(0, Sged.document.getNumberOfNodes());
        assertNull(choose("Open", sge));
        assertEquals(3, Sged.document.getNumberOfNodes());
        assertEquals(2, Sged.document.getNumberOfEdges());
        assertEquals(moved.getX(), location(2).getX(), 1e-9);
        assertEquals(moved.getY(), location(2).getY(), 1e-9);
        assertTrue(Sged.document.areAdjacent(Sged.document.getIIDFromID(0), Sged.document.getIIDFromID(1)));

        // Save writes to the file opened, without asking.
        choose("Node Select", null);
        // Node 0 is moved from (100,100) to (100,150), and Save is passed no answer, so no chooser
        // is answered; the saved file has to hold the new y anyway.
        drag(100, 100, 100, 150);
        choose("Save", null);
        // The expected text is built from the document's current y with Java's default
        // double-to-string form, so the file has to write it in that same form.
        assertTrue(new String(Files.readAllBytes(sge.toPath())).contains("loc_y " + location(0).getY() + "\n"));

        // After a removal, a new node takes an unused id and can be selected.
        choose("Remove", null);
        mouse(MouseEvent.MOUSE_MOVED, 100, 150);
        mouse(MouseEvent.MOUSE_PRESSED, 100, 150);
        choose("Node Drop", null);
        mouse(MouseEvent.MOUSE_PRESSED, 100, 100);
        mouse(MouseEvent.MOUSE_RELEASED, 100, 100);
        assertEquals(3, Sged.document.getNumberOfNodes());
        choose("Node Select", null);
        mouse(MouseEvent.MOUSE_MOVED, 100, 100);
        mouse(MouseEvent.MOUSE_PRESSED, 100, 100);
        // Nodes 1 and 2 remain, and the new node dropped at (100,100) is the selected one, with
        // the value 3.
        assertEquals(3, Sged.document.getSelectedNode());

        // A plain-text file under a .sge name: Open throws IllegalArgumentException out of
        // doClick, and choose catches it on the event thread and returns it.
        File notes = new File(dir, "notes.sge");
        FileWriter w = new FileWriter(notes);
        w.write("Shopping list: bread, milk.\n");
        w.close();
        RuntimeException e = choose("Open", notes);
        assertTrue(e instanceof IllegalArgumentException);
        assertTrue(e.getMessage().contains("GML parse error"));
    }

    @Test
    public void graphDrawnInTheEditorFlowsOnWhenItCloses() throws Exception {
        File out = new File(dir, "flowed.gml");
        final ProgramFlowGraph flow = new ProgramFlowGraph();
        GraphEditorFabricator editor = new GraphEditorFabricator();
        GMLBasicGraphWriteProcessor writer = new GMLBasicGraphWriteProcessor(out);
        flow.addProgram(editor);
        flow.addProgram(writer);
        flow.addEdge(editor, writer);
        flow.initializeComponents();
        // flow.run does not return while the editor is open, as the join after the window closes
        // shows, so it runs on its own thread.
        Thread run = new Thread() { public void run() { flow.run(); } };
        run.start();
        // Waits up to 500 × 20 ms, that is ten seconds, for the frame the editor fabricator opens.
        for (int i = 0; i < 500 && (Sged.frame == null || !Sged.frame.isShowing()); i++)
            Thread.sleep(20);
        assertTrue(Sged.frame.isShowing());
        // Applet mode: closing the window must not end the program.
        assertEquals(javax.swing.JFrame.DISPOSE_ON_CLOSE, Sged.frame.getDefaultCloseOperation());

        int[][] at = { { 100, 100 }, { 300, 300 } };
        for (int[] p : at) {
            mouse(MouseEvent.MOUSE_PRESSED, p[0], p[1]);
            mouse(MouseEvent.MOUSE_RELEASED, p[0], p[1]);
        }
        choose("Edge Connect", null);
        drag(100, 100, 300, 300);
        // Nothing reaches the writer while the editor is still open.
        assertFalse(out.exists());

        // A WINDOW_CLOSING event sent on the event thread acts like the close box; the flow then
        // goes on to the writer, and the graph read back has the two nodes and one edge drawn.
        SwingUtilities.invokeAndWait(new Runnable() { public void run() {
            Sged.frame.dispatchEvent(new WindowEvent(Sged.frame, WindowEvent.WINDOW_CLOSING));
        }});
        run.join(10000);
        assertFalse(run.isAlive());
        Graph g = (Graph) new GMLbasicGraphFabricator(out).fabricate();
        assertEquals(2, g.getNumberOfNodes());
        assertEquals(1, g.getNumberOfEdges());
    }

    /** File > Exit in the editor that a flow opened closes only its window, and the flow goes on. */
    @Test
    public void exitFromAFlowClosesOnlyTheEditor() throws Exception {
        final ProgramFlowGraph flow = new ProgramFlowGraph();
        flow.addProgram(new GraphEditorFabricator());
        flow.initializeComponents();
        Thread run = new Thread() { public void run() { flow.run(); } };
        run.start();
        for (int i = 0; i < 500 && (Sged.frame == null || !Sged.frame.isShowing()); i++)
            Thread.sleep(20);
        // Exit shows no chooser, so no answer is passed. Afterwards the flow thread ends and the
        // frame is disposed, and the test itself keeps running.
        choose("Exit", null);
        run.join(10000);
        assertFalse(run.isAlive());
        assertFalse(Sged.frame.isDisplayable());
    }
}
