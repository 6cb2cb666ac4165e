/*
 * Tests of saving what a view shows: an ImageWriter given the view writes, as a step of the flow,
 * the same picture that the view's File menu saves at the same size; and the menu saves the frames
 * of an animation, one numbered file per step of time.
 */
package talsanor.plugins.writers;

import static org.junit.Assert.*;
import static talsanor.plugins.views.ViewTestSupport.*;

import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JMenu;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import talsanor.core.ProgramFlowGraph;
import talsanor.core.programgraph.Supporting;
import talsanor.gui.SaveImageDialog;
import talsanor.plugins.evolution.AnimationEmbellisher;
import talsanor.plugins.generators.RandomGraphGenerator;
import talsanor.plugins.generators.old.GMLbasicGraphFabricator;
import talsanor.plugins.layouts.Random2DLayout;
import talsanor.plugins.projection.RiemannEmbedder;
import talsanor.plugins.projection.SimpleEuclideanProjection;
import talsanor.plugins.views.GraphView_Swing2D;

public class ImageWriterTest {

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    private GraphView_Swing2D view = new GraphView_Swing2D();

    @After
    public void closeView() {
        view.dispose();
    }

    @Test
    public void theWriterStepAndTheViewMenuSaveTheSamePicture() throws Exception {
        File stepFile = new File(dir.getRoot(), "step.png");
        File menuFile = new File(dir.getRoot(), "menu.png");
        ImageWriter writer = new ImageWriter();
        writer.setView(view);
        writer.setFilename(stepFile.getPath());
        writer.setWidth(240);
        writer.setHeight(180);
        RandomGraphGenerator gen = new RandomGraphGenerator();
        gen.setNodeCount(15);
        SimpleEuclideanProjection projection = new SimpleEuclideanProjection();
        ProgramFlowGraph pfg = flow(new Supporting[] { gen, new Random2DLayout(), new RiemannEmbedder(), projection, view });
        pfg.addProgram(writer);
        pfg.addEdge(projection, writer);
        writer.init();
        pfg.run();

        // A graph without animation leaves only the image to save.
        JMenu file = view.getJMenuBar().getMenu(0);
        file.setSelected(true);
        assertFalse(button(file.getPopupMenu(), "Save animation...").isEnabled());
        file.setSelected(false);

        saveFromMenu(file, "Save image...", new String[] { menuFile.getPath(), "240", "180" });
        BufferedImage step = ImageIO.read(stepFile), menu = ImageIO.read(menuFile);
        assertEquals(240, menu.getWidth());
        assertEquals(180, menu.getHeight());
        int dark = 0;
        for (int x = 0; x < 240; x++) {
            for (int y = 0; y < 180; y++) {
                assertEquals(step.getRGB(x, y), menu.getRGB(x, y));
                if ((menu.getRGB(x, y) & 0xff) < 128) dark++;
            }
        }
        assertTrue(dark > 100);
    }

    @Test
    public void theViewMenuSavesTheFramesOfAnAnimation() throws Exception {
        AnimationEmbellisher anim = new AnimationEmbellisher();
        flow(new Supporting[] { new GMLbasicGraphFabricator(timesliceGml()), new Random2DLayout(),
                new RiemannEmbedder(), new SimpleEuclideanProjection(), anim, view }).run();
        JMenu file = view.getJMenuBar().getMenu(0);
        file.setSelected(true);
        assertTrue(button(file.getPopupMenu(), "Save animation...").isEnabled());
        file.setSelected(false);

        File base = new File(dir.getRoot(), "frame.png");
        // Start and end come from the timeslices, 1 and 3; a step of 1 gives three frames.
        saveFromMenu(file, "Save animation...", new String[] { base.getPath(), "120", "90", null, null, "1" });
        String[] names = dir.getRoot().list();
        java.util.Arrays.sort(names);
        assertArrayEquals(new String[] { "frame0000.png", "frame0001.png", "frame0002.png" }, names);
        BufferedImage first = ImageIO.read(new File(dir.getRoot(), names[0]));
        BufferedImage second = ImageIO.read(new File(dir.getRoot(), names[1]));
        assertEquals(120, first.getWidth());
        boolean differ = false;
        for (int x = 0; x < 120; x++) {
            for (int y = 0; y < 90; y++) {
                differ |= first.getRGB(x, y) != second.getRGB(x, y);
            }
        }
        assertTrue(differ);
        // The view is back at the time it showed before.
        assertEquals(1.0, anim.getTime(), 0);
    }

    /**
     * Picks the menu item, fills the text fields of the dialog it opens (filename, width, height,
     * start, end, interval; null keeps a field) and presses OK, as a user does.
     */
    private void saveFromMenu(JMenu file, String item, String[] texts) throws Exception {
        final AbstractButton menuItem = button(file.getPopupMenu(), item);
        SwingUtilities.invokeLater(new Runnable() {
            public void run() { menuItem.doClick(); }
        });
        SaveImageDialog dialog = null;
        for (int i = 0; i < 200 && dialog == null; i++) {
            Thread.sleep(20);
            Window[] ws = Window.getWindows();
            for (int j = 0; j < ws.length; j++) {
                if (ws[j] instanceof SaveImageDialog && ws[j].isShowing()) dialog = (SaveImageDialog) ws[j];
            }
        }
        ArrayList fields = new ArrayList();
        collect(dialog.getContentPane(), JTextField.class, fields);
        for (int i = 0; i < texts.length; i++) {
            if (texts[i] != null) ((JTextField) fields.get(i)).setText(texts[i]);
        }
        final AbstractButton ok = button(dialog.getContentPane(), "OK");
        SwingUtilities.invokeLater(new Runnable() {
            public void run() { ok.doClick(); }
        });
        // The item's work ends before the event thread runs this.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {}
        });
    }
}
