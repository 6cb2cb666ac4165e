/*
 * File > Save CFG then File > Open CFG, through the file menu the main frame builds: a graph of
 * several components added on the panel (so every node has ID 0), flow edges and a callback edge
 * comes back with the same nodes, positions, property values (numbers, text, booleans, nested
 * objects, nulls) and edges, and the reopened graph runs.
 */
package talsanor.core;

import static org.junit.Assert.*;
import static talsanor.gui.properties.GuiTestSupport.*;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.HashSet;
import java.util.Set;

import javax.imageio.ImageIO;
import javax.swing.JTextArea;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import talsanor.Globals;
import talsanor.core.graphs.Edge;
import talsanor.core.programgraph.Supporting;
import talsanor.core.programgraph.SupportingProgramNode;
import talsanor.gui.Console;
import talsanor.gui.ProgramGraphPanel;
import talsanor.gui.components.TalsanorMenu;
import talsanor.gui.main.MainTalsanorMenuBar;
import talsanor.plugins.evolution.InterTimesliceEdgeEmbellisher;
import talsanor.plugins.generators.GridFabricator;
import talsanor.plugins.layouts.Random2DLayout;
import talsanor.plugins.misc.NodeFinder;
import talsanor.plugins.misc.TestComponent;
import talsanor.plugins.projection.RiemannEmbedder;
import talsanor.plugins.projection.SimpleEuclideanProjection;
import talsanor.plugins.views.GraphView_Swing2D;
import talsanor.plugins.writers.GMLBasicGraphWriteProcessor;
import talsanor.plugins.writers.ImageWriter;
import talsanor.points.Point2D;
import talsanor.types.EdgeIterator;

/**
 * Each test drives the file menu the way a user would. The Helper is set up before the button is
 * clicked and finished after it, and the two tests that build a graph renumber its nodes by the
 * order they were added.
 */
public class CfgWriterTest {

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    /**
     * The Helper from cancelWizard is obtained before the constructor runs and finished once it
     * returns, so it is in place for the whole construction; the 600×400 size matches the image
     * the second test paints into.
     */
    static ProgramGraphPanel newPanel() throws Throwable {
        Helper wizard = cancelWizard();
        ProgramGraphPanel panel = new ProgramGraphPanel();
        wizard.finish();
        panel.setSize(600, 400);
        panel.getDrawableCollection();
        return panel;
    }

    /**
     * The menu is built with no frame, only the panel. The item is picked by its label, and the
     * chooser Helper supplies the file for the dialog that the click opens.
     */
    static void fileMenu(ProgramGraphPanel panel, String item, File file) throws Throwable {
        TalsanorMenu menu = MainTalsanorMenuBar.constructFileMenu(null, panel);
        Helper user = chooseFile(file);
        button(menu, item).doClick();
        user.finish();
    }

    /** Each edge as "source>target" by IID, with "~" for a callback edge. */
    static Set<String> edges(ProgramFlowGraph g) {
        // A set is used, so edge order does not matter and duplicate edges collapse. An edge
        // without a "callback" property counts as a flow edge. For example, a flow edge from IID 0
        // to IID 1 gives "0>1", and a callback edge from 2 to 3 gives "2~3".
        Set<String> s = new HashSet<String>();
        EdgeIterator it = g.getEdgeIterator();
        while (it.hasNext()) {
            Edge e = it.nextEdge();
            boolean cb = e.hasProperty("callback") && e.getBooleanProperty("callback");
            s.add(e.getSourceIID() + (cb ? "~" : ">") + e.getTargetIID());
        }
        return s;
    }

    @Test
    public void savedGraphOpensAsTheSameGraphAndRuns() throws Throwable {
        ProgramGraphPanel saved = newPanel();
        File image = new File(dir.getRoot(), "grid.png");
        GridFabricator grid = new GridFabricator(4, 3);
        Random2DLayout layout = new Random2DLayout();
        RiemannEmbedder embedder = new RiemannEmbedder();
        SimpleEuclideanProjection projection = new SimpleEuclideanProjection();
        ImageWriter writer = new ImageWriter(new GraphView_Swing2D());
        writer.setFilename(image.getPath());
        writer.setWidth(120);
        writer.setHeight(90);
        InterTimesliceEdgeEmbellisher timeslices = new InterTimesliceEdgeEmbellisher(
            InterTimesliceEdgeEmbellisher.CLIQUES, 2.5);
        NodeFinder finder = new NodeFinder();
        TestComponent test = new TestComponent(7, new TestComponent(5));
        test.setB(true);
        test.setS("Wer");
        Supporting[] programs = { grid, layout, embedder, projection, writer, timeslices, finder, test };
        for (int i = 0; i < programs.length; i++) {
            // Positions are distinct per node, for example i=4 gives (260, 30), so comparing node
            // k's position in both graphs shows that each node keeps its own place.
            saved.addNodeAtScreenSpace(programs[i], new Point2D(20 + 60 * i, 30 * (i % 3)));
        }
        ProgramFlowGraph g = saved.getProgramGraph();
        g.addEdge(grid, layout);
        g.addEdge(layout, embedder);
        g.addEdge(embedder, projection);
        g.addEdge(projection, writer);
        g.addEdge(grid, timeslices);
        g.addCallbackEdge(finder, test);

        // The chooser's name gets ".cfg", as only such files are offered when opening.
        fileMenu(saved, "Save CFG", new File(dir.getRoot(), "graph"));
        File cfg = new File(dir.getRoot(), "graph.cfg");
        assertTrue(cfg.isFile());
        // Saving also records the written file as the last CFG.
        assertEquals(cfg, Globals.lastCfg);

        ProgramGraphPanel opened = newPanel();
        // The opened panel already holds a program before the open. The count check below still
        // expects exactly eight nodes, so opening replaces the graph rather than adding to it.
        opened.getProgramGraph().addProgram(new TestComponent());
        fileMenu(opened, "Open CFG", cfg);
        ProgramFlowGraph h = opened.getProgramGraph();

        assertEquals(programs.length, h.getNumberOfNodes());
        for (int k = 0; k < programs.length; k++) {
            // Nodes are matched by index, so this also checks that the open keeps the save's node
            // order.
            SupportingProgramNode was = g.getSupportingNode(k), is = h.getSupportingNode(k);
            assertEquals(was.getProgram().getClass(), is.getProgram().getClass());
            assertEquals(was.getProperty("position"), is.getProperty("position"));
        }
        assertEquals(edges(g), edges(h));
        // The callback edge is joined again to the finder's callbacks.
        assertTrue(h.getConnectingEdges(6, 7).edgeIterator().nextEdge().hasProperty("callbackListener"));

        InterTimesliceEdgeEmbellisher t2 = (InterTimesliceEdgeEmbellisher) h.getSupportingNode(5).getProgram();
        assertEquals("Cliques", t2.getMode());
        assertEquals(2.5, t2.getInterTimesliceEdgeWeight(), 0);
        TestComponent c2 = (TestComponent) h.getSupportingNode(7).getProgram();
        assertEquals(7, c2.getRandomSeed());
        assertTrue(c2.getB());
        assertEquals("Wer", c2.getS());
        // The saved component never set its blox, so the check shows a null value comes back as
        // null.
        assertNull(c2.getBlox());
        assertEquals(5, c2.getInner().getRandomSeed());
        assertNull(c2.getInner().getInner());
        // GridFabricator(4, 3) was saved, so its height is 3.
        assertEquals(3, ((GridFabricator) h.getSupportingNode(0).getProgram()).getHeight());
        ImageWriter w2 = (ImageWriter) h.getSupportingNode(4).getProgram();
        assertEquals(image.getPath(), w2.getFilename());
        assertTrue(w2.getView() instanceof GraphView_Swing2D);

        // The reopened graph runs: the writer draws the grid into its file.
        try {
            // Components are initialized before run, in the same order any graph is started.
            h.initializeComponents();
            h.run();
            BufferedImage drawn = ImageIO.read(image);
            // 120×90 are the sizes set on the saved writer, so a correctly sized file also shows
            // that the reopened writer kept its width and height.
            assertEquals(120, drawn.getWidth());
            assertEquals(90, drawn.getHeight());
        } finally {
            ((GraphView_Swing2D) w2.getView()).dispose();
            ((GraphView_Swing2D) writer.getView()).dispose();
        }
    }

    /**
     * A component without a no-argument constructor is left out with the edges that touch it, and
     * named on the Console; the nodes after it keep their flow and callback edges, and all runs.
     */
    @Test
    public void componentThatCannotBeCreatedIsLeftOutWithItsEdges() throws Throwable {
        // GMLBasicGraphWriteProcessor is built here only through its File constructor, and it sits
        // at index 1 so that nodes on both sides of it are checked.
        ProgramGraphPanel saved = newPanel();
        GridFabricator grid = new GridFabricator(4, 3);
        Random2DLayout layout = new Random2DLayout();
        NodeFinder finder = new NodeFinder();
        TestComponent test = new TestComponent();
        Supporting[] programs = { grid, new GMLBasicGraphWriteProcessor(new File(dir.getRoot(), "out.gml")),
            layout, finder, test };
        for (int i = 0; i < programs.length; i++) {
            saved.addNodeAtScreenSpace(programs[i], new Point2D(20 + 60 * i, 30 * (i % 3)));
        }
        ProgramFlowGraph g = saved.getProgramGraph();
        // This edge touches the skipped writer, so it is expected to vanish.
        g.addEdge(grid, programs[1]);
        g.addEdge(grid, layout);
        g.addCallbackEdge(finder, test);
        File cfg = new File(dir.getRoot(), "writer.cfg");
        fileMenu(saved, "Save CFG", cfg);

        ProgramGraphPanel opened = newPanel();
        fileMenu(opened, "Open CFG", cfg);
        ProgramFlowGraph h = opened.getProgramGraph();

        // Five nodes were saved, and one is left out.
        assertEquals(4, h.getNumberOfNodes());
        assertTrue(h.getSupportingNode(0).getProgram() instanceof GridFabricator);
        assertEquals(g.getSupportingNode(0).getProperty("position"), h.getSupportingNode(0).getProperty("position"));
        Set<String> expected = new HashSet<String>();
        // The writer's removal shifts the later nodes down by one. grid→layout (0→2) becomes
        // "0>1", and the callback finder→test (3→4) becomes "2~3".
        expected.add("0>1");
        expected.add("2~3");
        assertEquals(expected, edges(h));
        // The check relies on a Console made after the open already holding the message logged
        // during it, in its first text area.
        Console console = new Console();
        assertTrue(findAll(console, JTextArea.class).get(0).getText().contains("GMLBasicGraphWriteProcessor"));
        console.dispose();
        // It paints, and the reopened graph runs.
        opened.paint(new BufferedImage(600, 400, BufferedImage.TYPE_INT_RGB).createGraphics());
        h.initializeComponents();
        h.run();
    }

    /**
     * A file from elsewhere: a node naming a class that is no component is left out without being
     * made, and a value of a type that no component's property takes refuses the file.
     */
    @Test
    public void otherClassesInAFileAreNotMade() throws Throwable {
        File cfg = new File(dir.getRoot(), "other.cfg");
        // The same hand-written file is tried twice, differing only in the Width value. Pass 0
        // writes an Integer, which the grid's property takes. Pass 1 writes an ArrayList, which
        // must refuse the file.
        for (int k = 0; k < 2; k++) {
            java.io.ObjectOutputStream out = new java.io.ObjectOutputStream(new java.io.FileOutputStream(cfg));
            // The file holds two nodes, each written as a position (two doubles), a class name and
            // a property count, followed by the trailing ints.
            out.writeInt(2);
            out.writeDouble(0);
            out.writeDouble(0);
            // This node names a class that is not a component, and it is written with no
            // properties.
            out.writeObject("java.util.ArrayList");
            out.writeInt(0);
            out.writeDouble(0);
            out.writeDouble(0);
            out.writeObject(GridFabricator.class.getName());
            out.writeInt(1);
            out.writeObject("Width");
            out.writeObject(k == 0 ? (Object) Integer.valueOf(6) : new java.util.ArrayList());
            out.writeInt(0);
            out.writeInt(0);
            out.writeInt(1);
            out.writeInt(-1);
            out.close();
            ProgramGraphPanel opened = newPanel();
            try {
                fileMenu(opened, "Open CFG", cfg);
                // Only pass 0 may open without an exception, so pass 1 fails here if the refused
                // value were accepted.
                assertEquals(0, k);
            } catch (RuntimeException e) {
                assertEquals(1, k);
                assertTrue(e.getMessage().startsWith("Corrupt CFG file!"));
                // A refused file has no graph to check, so the rest of the pass is skipped.
                continue;
            }
            ProgramFlowGraph h = opened.getProgramGraph();
            // Only the grid node is made; the node naming ArrayList is left out.
            assertEquals(1, h.getNumberOfNodes());
            assertEquals(6, ((GridFabricator) h.getSupportingNode(0).getProgram()).getWidth());
            assertEquals(0, h.getNumberOfEdges());
        }
    }
}
