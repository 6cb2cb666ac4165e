/*
 * Tests of the 3D view: a flow through a 3D or a sphere layout opens the view, whose camera
 * sphere turns the picture and whose pan and zoom act as in 2D; a larger graph, with label and
 * info drawers that have no centre while hidden, paints without breaking the depth sort.
 */
package talsanor.plugins.views;

import static org.junit.Assert.*;
import static talsanor.plugins.views.ViewTestSupport.*;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;

import javax.swing.AbstractButton;
import javax.swing.JComponent;

import org.junit.After;
import org.junit.Test;

import talsanor.core.graphs.Graph;
import talsanor.core.navigators.CameraSphere;
import talsanor.core.programgraph.Supporting;
import talsanor.plugins.generators.RandomGraphGenerator;
import talsanor.plugins.layouts.Random3DLayout;
import talsanor.plugins.layouts.RandomSphere2DLayout;
import talsanor.plugins.projection.RiemannEmbedder;
import talsanor.plugins.projection.SimpleEuclideanProjection;
import talsanor.points.Point3D;

public class GraphView_Swing3DTest {

    private ArrayList views = new ArrayList();
    private GraphView_Swing3D view;

    @After
    public void closeViews() {
        for (int i = 0; i < views.size(); i++) ((GraphView_Swing3D) views.get(i)).dispose();
    }

    private Graph show(int nodes, Supporting layout) {
        RandomGraphGenerator gen = new RandomGraphGenerator();
        gen.setNodeCount(nodes);
        view = new GraphView_Swing3D();
        views.add(view);
        return runFlow(new Supporting[] { gen, layout, new RiemannEmbedder(4), new SimpleEuclideanProjection(3), view });
    }

    @Test
    public void cameraSphereTurnsAndPanAndZoomMoveTheSphereLayout() throws Exception {
        Graph g = show(12, new RandomSphere2DLayout());
        ArrayList buttons = buttons(view);
        // Pan, zoom, camera sphere, node and edge options.
        assertEquals(5, buttons.size());
        JComponent main = paintedMainPanel(view);
        int cx = main.getWidth() / 2, cy = main.getHeight() / 2;

        CameraSphere sphere = (CameraSphere) g.getFolder(view.getNameID()).getProperty("camera_sphere");
        Point3D before = new Point3D(sphere.getCameraLocation());
        click((AbstractButton) buttons.get(2));
        drag(main, MouseEvent.BUTTON1, new int[][] { { cx, cy }, { cx + 10, cy }, { cx + 20, cy + 10 } });
        assertTrue(sphere.getCameraLocation().distanceFrom(before) > 0.1);
        click(button((JComponent) part(view, BorderLayout.EAST), "Reset rotation"));
        assertEquals(0, sphere.getCameraLocation().distanceFrom(before), 1e-9);
        // A right drag tilts the camera; up stays a direction across the line of sight.
        drag(main, MouseEvent.BUTTON3, new int[][] { { cx, cy }, { cx + 10, cy }, { cx + 20, cy } });
        assertTrue(sphere.getCameraUpVector().x != 0);
        assertEquals(0, sphere.getCameraUpVector().dot(sphere.getCameraLocation()), 1e-9);

        click((AbstractButton) buttons.get(0));
        drag(main, MouseEvent.BUTTON1, new int[][] { { cx, cy }, { cx - 30, cy } });
        assertTrue(view.getScreenTransform().getTranslateX() < 0);

        click((AbstractButton) buttons.get(1));
        drag(main, MouseEvent.BUTTON1, new int[][] { { cx / 2, cy / 2 }, { cx, cy }, { cx + cx / 2, cy + cy / 2 } });
        assertTrue(view.getAspectScale().getX() > 1.5);
    }

    @Test
    public void aLargerGraphPaintsWithItsHiddenLabelsAndInfo() throws Exception {
        show(80, new Random3DLayout());
        BufferedImage img = new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB);
        // Each paint sorts the scene back to front; hidden labels and info boxes have no centre.
        for (int i = 0; i < 5; i++) {
            ViewRenderParameters rp = new ViewRenderParameters();
            rp.graphics = img.createGraphics();
            rp.dimension = new Dimension(300, 300);
            view.getScreenTransform().rotate(0.3);
            view.render(rp);
        }
        int dark = 0;
        for (int x = 0; x < 300; x++) {
            for (int y = 0; y < 300; y++) {
                if ((img.getRGB(x, y) & 0xff) < 128) dark++;
            }
        }
        assertTrue(dark > 500);
    }
}
