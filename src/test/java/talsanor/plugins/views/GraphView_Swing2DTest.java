/*
 * Tests of the 2D view as a user meets it: a flow from a random graph through a layout, the
 * embedding and the projection opens the view's window; its navigators pan, rotate and zoom the
 * picture, pan a hyperbolic layout by moving the space's origin, and hovering shows node and edge
 * info.
 */
package talsanor.plugins.views;

import static org.junit.Assert.*;
import static talsanor.plugins.views.ViewTestSupport.*;

import java.awt.BorderLayout;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;
import java.util.ArrayList;

import javax.swing.AbstractButton;
import javax.swing.JComponent;

import org.junit.After;
import org.junit.Test;

import talsanor.core.ProgramFlowGraph;
import talsanor.core.graphs.Graph;
import talsanor.core.graphs.Node;
import talsanor.core.programgraph.Supporting;
import talsanor.plugins.generators.RandomGraphGenerator;
import talsanor.plugins.layouts.Random2DLayout;
import talsanor.plugins.layouts.RandomHyperbolic2DLayout;
import talsanor.plugins.projection.RiemannEmbedder;
import talsanor.plugins.projection.SimpleEuclideanProjection;
import talsanor.points.HyperbolicPoint2D;
import talsanor.points.HyperbolicSpace2D;
import talsanor.points.Point2D;

public class GraphView_Swing2DTest {

    private ArrayList views = new ArrayList();

    @After
    public void closeViews() {
        for (int i = 0; i < views.size(); i++) ((GraphView_Swing2D) views.get(i)).dispose();
    }

    private GraphView_Swing2D view;

    /** Runs generator, layout, embedder, projection and a new 2D view; returns the graph drawn. */
    private Graph show(int nodes, int edges, Supporting layout) {
        RandomGraphGenerator gen = new RandomGraphGenerator();
        gen.setNodeCount(nodes);
        gen.setEdgeCount(edges);
        view = new GraphView_Swing2D();
        views.add(view);
        return runFlow(new Supporting[] { gen, layout, new RiemannEmbedder(8), new SimpleEuclideanProjection(), view });
    }

    @Test
    public void navigatorsPanRotateAndZoomAndHoverGivesEdgeInfo() throws Exception {
        // Two nodes and their edge: the middle of the drawing is the middle of the edge.
        Graph g = show(2, 1, new Random2DLayout());
        assertTrue(view.isVisible());
        assertNull(view.getAnimationEmbellisher());
        ArrayList buttons = buttons(view);
        assertEquals(5, buttons.size());
        JComponent main = paintedMainPanel(view);
        int cx = main.getWidth() / 2, cy = main.getHeight() / 2;

        // With no navigator picked, hovering still gives info.
        move(main, cx, cy);
        assertTrue(g.getEdgeIterator().nextEdge().getBooleanProperty("show_edge_info"));
        move(main, 2, 2);
        assertFalse(g.getEdgeIterator().nextEdge().getBooleanProperty("show_edge_info"));

        // Pan: a drag shifts the screen transform; the reset button puts it back.
        AffineTransform screen = view.getScreenTransform();
        click((AbstractButton) buttons.get(0));
        drag(main, MouseEvent.BUTTON1, new int[][] { { cx, cy }, { cx + 10, cy }, { cx + 40, cy + 20 } });
        assertTrue(screen.getTranslateX() > 0);
        assertTrue(screen.getTranslateY() < 0);
        click(button((JComponent) part(view, BorderLayout.EAST), "Reset view"));
        assertTrue(screen.isIdentity());

        // Rotate: a drag turns the screen transform.
        click((AbstractButton) buttons.get(1));
        drag(main, MouseEvent.BUTTON1, new int[][] { { cx, cy }, { cx + 15, cy } });
        assertEquals(AffineTransform.TYPE_GENERAL_ROTATION,
                     screen.getType() & AffineTransform.TYPE_GENERAL_ROTATION);
        click(button((JComponent) part(view, BorderLayout.EAST), "Reset view"));

        // Zoom: a box around a quarter of the drawing enlarges it; centre zoom to the left shrinks it.
        Point2D aspect = view.getAspectScale();
        click((AbstractButton) buttons.get(2));
        drag(main, MouseEvent.BUTTON1, new int[][] { { cx / 2, cy / 2 }, { cx, cy / 2 + 5 }, { cx + cx / 2, cy + cy / 2 } });
        assertTrue(aspect.getX() > 1.5 && aspect.getY() > 1.5);
        click(button((JComponent) part(view, BorderLayout.EAST), "Reset view"));
        click(button((JComponent) part(view, BorderLayout.EAST), "Center zoom"));
        drag(main, MouseEvent.BUTTON1, new int[][] { { cx, cy }, { cx - 10, cy }, { cx - 20, cy } });
        assertTrue(aspect.getX() < 1 && aspect.getY() < 1);
    }

    @Test
    public void hoverOverTheOnlyNodeGivesNodeInfo() throws Exception {
        Node n = show(1, 0, new Random2DLayout()).getNode(0);
        JComponent main = paintedMainPanel(view);
        move(main, main.getWidth() / 2, main.getHeight() / 2);
        assertTrue(n.getBooleanProperty("show_node_info"));
        move(main, 1, 1);
        assertFalse(n.getBooleanProperty("show_node_info"));
    }

    @Test
    public void hyperbolicPanMovesTheOriginOfTheSpace() throws Exception {
        Graph g = show(6, 6, new RandomHyperbolic2DLayout());
        ArrayList buttons = buttons(view);
        // The hyperbolic pan comes first, before the five of every 2D view.
        assertEquals(6, buttons.size());
        JComponent main = paintedMainPanel(view);
        HyperbolicSpace2D space = (HyperbolicSpace2D) g.getProperty("location_space");
        Point2D before = (Point2D) g.getNode(0).getProperty("position");

        // Without the hyperbolic navigator picked, a drag leaves the origin alone.
        int cx = main.getWidth() / 2, cy = main.getHeight() / 2;
        drag(main, MouseEvent.BUTTON1, new int[][] { { cx, cy }, { cx + 30, cy } });
        assertEquals(0.0, space.getOrigin().getPoincareX(), 0.0);

        click((AbstractButton) buttons.get(0));
        drag(main, MouseEvent.BUTTON1, new int[][] { { cx, cy }, { cx + 10, cy }, { cx + 30, cy } });
        HyperbolicPoint2D origin = space.getOrigin();
        // Dragging right brings the points on the left to the centre.
        assertTrue(origin.getPoincareX() < 0);
        assertEquals(0.0, origin.getPoincareY(), 1e-9);
        Point2D after = (Point2D) g.getNode(0).getProperty("position");
        assertTrue(after.getX() > before.getX());
        assertFalse(g.getBooleanProperty("need_project"));
    }

    @Test(timeout = 30000)
    public void runningTheFlowAgainRedrawsTheOpenView() {
        RandomGraphGenerator gen = new RandomGraphGenerator();
        gen.setNodeCount(6);
        gen.setEdgeCount(6);
        view = new GraphView_Swing2D();
        views.add(view);
        ProgramFlowGraph pfg = flow(new Supporting[] { gen, new Random2DLayout(), new RiemannEmbedder(8), new SimpleEuclideanProjection(), view });
        // Each run rebuilds the open window's navigators while the event thread paints it.
        for (int i = 0; i < 5; i++) pfg.run();
        assertTrue(view.isVisible());
    }

}
