/*
 * Tests of the column view: a GML graph of three timeslices, joined by intertimeslice edges and
 * laid out in 2D, is shown as a column with one level per timeslice; the camera rotation turns
 * it, the edge options hide the intertimeslice edges, a rod between two copies at one place
 * still runs from level to level, and an animated graph is refused.
 */
package talsanor.plugins.views;

import static org.junit.Assert.*;
import static talsanor.plugins.views.ViewTestSupport.*;

import java.awt.BorderLayout;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.AbstractButton;
import javax.swing.JComponent;

import org.junit.After;
import org.junit.Test;

import talsanor.core.drawers.DefaultPathEdgeDrawer3D;
import talsanor.core.graphs.Edge;
import talsanor.core.graphs.Graph;
import talsanor.core.graphs.Node;
import talsanor.core.navigators.SimpleCameraRotation;
import talsanor.core.programgraph.Supporting;
import talsanor.plugins.evolution.AnimationEmbellisher;
import talsanor.plugins.evolution.InterTimesliceEdgeEmbellisher;
import talsanor.plugins.generators.old.GMLbasicGraphFabricator;
import talsanor.plugins.layouts.FlowTry;
import talsanor.plugins.layouts.Random2DLayout;
import talsanor.plugins.projection.RiemannEmbedder;
import talsanor.plugins.projection.SimpleEuclideanProjection;
import talsanor.points.Point2D;
import talsanor.points.Point3D;
import talsanor.types.EdgeIterator;
import talsanor.types.NodeIterator;
import talsanor.util.GraphUtil;

/**
 * Checks the column view end to end: each test sends a graph through a flow that ends in the
 * shared view, then reads the positions and paths the view stored in its own folder on nodes and
 * edges. It also drives the view's navigator buttons and mouse through the ViewTestSupport
 * helpers. Those helpers paint the drawing panel before any drag, so the view has the graphics its
 * mouse events need. closeView disposes the window after each test.
 */
public class GraphView_Column2DTest {

    /**
     * JUnit makes a new instance for each test, so each test gets a fresh view, and closeView
     * disposes it.
     */
    private GraphView_Column2D view = new GraphView_Column2D();

    @After
    public void closeView() {
        view.dispose();
    }

    @Test
    public void timeslicesStandInLevelsThatTurnAndHideTheirJoiningEdges() throws Exception {
        // The embellisher comes right after the fabricator, so the intertimeslice edges already
        // exist when the layout, embedding and projection run; runFlow returns the graph that
        // reached the view.
        Graph g = runFlow(new Supporting[] { new GMLbasicGraphFabricator(timesliceGml()),
                new InterTimesliceEdgeEmbellisher(), new Random2DLayout(), new RiemannEmbedder(),
                new SimpleEuclideanProjection(), view });

        // Every timeslice has its own height in the column.
        HashMap heights = new HashMap();
        // The map goes from height to timeslice; put returns the slice already stored at that
        // height, so a height shared by two slices fails the check below.
        for (NodeIterator ni = g.getNodeIterator(); ni.hasNext();) {
            Node n = ni.nextNode();
            // The 3D position is read from the view's folder, not from the node's own "position".
            Double z = Double.valueOf(((Point3D) n.getFolder(view.getNameID()).getProperty("position")).z);
            Object t = heights.put(z, Integer.valueOf(n.getIntProperty("timeslice")));
            assertTrue(t == null || t.equals(Integer.valueOf(n.getIntProperty("timeslice"))));
        }
        // Together with the loop's check, three distinct heights mean each of the three timeslices
        // has exactly one level.
        assertEquals(3, heights.size());

        ArrayList buttons = buttons(view);
        assertEquals(5, buttons.size());
        JComponent main = paintedMainPanel(view);
        int cx = main.getWidth() / 2, cy = main.getHeight() / 2;
        // The rotation object is fetched before the drag and read after it, so the test relies on
        // the view changing this same object.
        SimpleCameraRotation rotation = (SimpleCameraRotation) g.getFolder(view.getNameID()).getProperty("camera_rotation");
        click((AbstractButton) buttons.get(1));
        drag(main, MouseEvent.BUTTON1, new int[][] { { cx, cy }, { cx + 10, cy + 5 } });
        assertTrue(rotation.getXRotation() != 0 || rotation.getYRotation() != 0);

        // The 5 labels each join their three timeslices with two rods.
        Edge rod = null;
        int rods = 0;
        for (EdgeIterator ei = g.getEdgeIterator(); ei.hasNext();) {
            Edge e = ei.nextEdge();
            if (e.hasProperty("intertimeslice")) {
                rod = e;
                rods++;
            }
        }
        assertEquals(10, rods);
        // The last rod found must have drawn parts while intertimeslice edges are shown.
        assertTrue(drawer(rod).getAtomics().length > 0);
        click((AbstractButton) buttons.get(4));
        click(button((JComponent) part(view, BorderLayout.EAST), "Intertimeslice edges"));
        // Repainting lets the drawer rebuild its parts after the option is switched off, before
        // the count is read.
        paintedMainPanel(view);
        assertEquals(0, drawer(rod).getAtomics().length);
    }

    @Test
    public void aRodBetweenCopiesAtOnePlaceRunsStraightUp() throws Exception {
        // Node 1 is node 0 one timeslice later, at the same place; node 2 stands apart.
        Graph g = GraphUtil.constructGraph(false, new long[][] { {1}, {}, {} });
        // Only node 1 gets a timeslice, so the single edge 0-1 joins two nodes at the same place.
        g.getNode(1).setIntProperty("timeslice", 2);
        g.getNode(0).setProperty("location", new Point2D(1, 1));
        g.getNode(1).setProperty("location", new Point2D(1, 1));
        g.getNode(2).setProperty("location", new Point2D(3, 2));
        runFlow(new Supporting[] { new FlowTry.Source(g), new RiemannEmbedder(),
                new SimpleEuclideanProjection(), view });
        Point3D[] path = (Point3D[]) g.getEdgeIterator().nextEdge().getFolder(view.getNameID()).getProperty("position_path");
        Point3D bottom = (Point3D) g.getNode(1).getFolder(view.getNameID()).getProperty("position");
        // The path must end at the height of node 1's level, and its start must be a number, even
        // though both ends share one place.
        assertEquals(bottom.z, path[path.length - 1].z, 1e-9);
        assertFalse(Double.isNaN(path[0].z));
    }

    @Test
    public void anAnimatedGraphIsRefused() throws Exception {
        try {
            runFlow(new Supporting[] { new GMLbasicGraphFabricator(timesliceGml()), new Random2DLayout(),
                    new RiemannEmbedder(), new SimpleEuclideanProjection(), new AnimationEmbellisher(), view });
            // fail throws an AssertionError, which the RuntimeException catch below does not trap,
            // so a drawn animated graph still fails the test.
            fail("the column view drew an animated graph");
        } catch (RuntimeException e) {
            assertEquals("Graphs cannot be animated in the column view.", e.getMessage());
        }
    }

    /**
     * Returns the first DefaultPathEdgeDrawer3D among the view's drawers for the edge, or null,
     * which would make the caller's getAtomics throw.
     */
    private DefaultPathEdgeDrawer3D drawer(Edge e) {
        for (Iterator it = view.getAllDrawers(e).iterator(); it.hasNext();) {
            Object d = it.next();
            if (d instanceof DefaultPathEdgeDrawer3D) return (DefaultPathEdgeDrawer3D) d;
        }
        return null;
    }
}
