/*
 * Tests of reading GML: a hand-made file through GMLbasicGraphFabricator, a layout and a 2D view
 * joined in a ProgramFlowGraph as the program joins them; then the parser's value, key and comment
 * rules with its errors, and the translator's ids, directed flag and colour forms.
 */
package talsanor.plugins.generators.old;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileWriter;
import java.util.Iterator;

import javax.swing.SwingUtilities;

import org.junit.Test;

import talsanor.core.GraphElement;
import talsanor.core.ProgramFlowGraph;
import talsanor.core.graphs.Graph;
import talsanor.core.graphs.Node;
import talsanor.core.programgraph.Supporting;
import talsanor.plugins.layouts.Random2DLayout;
import talsanor.plugins.projection.RiemannEmbedder;
import talsanor.plugins.projection.SimpleEuclideanProjection;
import talsanor.plugins.views.GraphView_Swing2D;

public class GMLbasicGraphFabricatorTest {

    /** A graph as a user writes it by hand: comments, a Creator line, labels, colours, weights. */
    public static final String HAND_MADE =
        "# hand-made test graph\n" +
        "Creator \"by hand\"\n" +
        "graph [\n" +
        "  label \"triangle plus one\"\n" +
        "  node [ id 1 label \"alpha\" graphics [ fill \"#FF0000\" ] ]\n" +
        "  node [ id 2 label \"beta\"  graphics [ fill \"0, 160, 0\" ] ]\n" +
        "  node [ id 3 label \"gamma\" graphics [ fill \"#0000FF\" ] ]\n" +
        "  node [ id 4 label \"delta\" weight 2.5 ]\n" +
        "  edge [ source 1 target 2 ]\n" +
        "  edge [ source 2 target 3 graphics [ border \"#FF8000\" ] ]\n" +
        "  edge [ source 3 target 1 ]\n" +
        "  edge [ source 3 target 4 ]\n" +
        "]\n";

    /**
     * The temporary file is deleted when the JVM exits, so each call leaves nothing behind after
     * the run.
     */
    public static File writeTemp(String text, String suffix) throws Exception {
        File f = File.createTempFile("gmltest", suffix);
        f.deleteOnExit();
        FileWriter w = new FileWriter(f);
        w.write(text);
        w.close();
        return f;
    }

    /**
     * A pixel counts when the summed absolute difference of its red, green and blue from c is
     * under 60; for example (230, 20, 10) against red (255, 0, 0) gives 25 + 20 + 10 = 55 and
     * counts.
     */
    private static int countPixels(BufferedImage img, Color c) {
        int n = 0;
        for (int x = 0; x < img.getWidth(); x++)
            for (int y = 0; y < img.getHeight(); y++)
            {
                // Near the colour, as antialiased edges of a disc blend it with the background.
                Color p = new Color(img.getRGB(x, y));
                if (Math.abs(p.getRed() - c.getRed()) + Math.abs(p.getGreen() - c.getGreen())
                    + Math.abs(p.getBlue() - c.getBlue()) < 60)
                    n++;
            }
        return n;
    }

    @Test
    public void handMadeFileIsLaidOutAndShownInAView() throws Exception {
        File f = writeTemp(HAND_MADE, ".gml");
        final GraphView_Swing2D view = new GraphView_Swing2D();
        // A fixed seed keeps the nodes and the coloured edge apart on screen.
        Random2DLayout layout = new Random2DLayout();
        layout.setUseUserSeed(true);
        layout.setUserSeed(3);
        ProgramFlowGraph flow = new ProgramFlowGraph();
        // Order matters: the fabricator reads the file, the layout places the nodes, the embedder
        // and projection turn places into screen positions, and the view draws them.
        Supporting[] chain = { new GMLbasicGraphFabricator(f), layout,
                               new RiemannEmbedder(), new SimpleEuclideanProjection(), view };
        for (int i = 0; i < chain.length; i++) {
            flow.addProgram(chain[i]);
            // Each component feeds only the next one, so data moves down the chain in array order.
            if (i > 0)
                flow.addEdge(chain[i - 1], chain[i]);
        }
        // Components must be initialized before run, or the flow has nothing ready to pass along.
        flow.initializeComponents();
        // The view shows itself when the graph reaches it.
        view.setSize(500, 500);
        try {
            flow.run();
            assertTrue(view.isShowing());
            // The image matches the view's 500 by 500 size, so the whole content pane fits.
            final BufferedImage img = new BufferedImage(500, 500, BufferedImage.TYPE_INT_RGB);
            // Painting is done on the Swing event thread, and invokeAndWait blocks until it
            // finishes, so the pixels are complete before they are counted.
            SwingUtilities.invokeAndWait(new Runnable() { public void run() {
                Graphics2D g = img.createGraphics();
                view.getContentPane().paint(g);
                g.dispose();
            }});
            // Each node is drawn in the fill colour its GML gives, the edge in its border colour.
            assertTrue(countPixels(img, new Color(255, 0, 0)) > 0);
            // Green comes from the comma form "0, 160, 0", and red and blue come from the hex
            // form.
            assertTrue(countPixels(img, new Color(0, 160, 0)) > 0);
            assertTrue(countPixels(img, new Color(0, 0, 255)) > 0);
            // Orange is the border colour of edge 2-3, so this checks edge colours as well as node
            // colours.
            assertTrue(countPixels(img, new Color(255, 128, 0)) > 0);
        } finally {
            // Disposing in finally closes the window even when an assertion above fails.
            view.dispose();
        }
    }

    /**
     * The parser needs its subject set and init called before fabricate, which returns the root
     * element of the parse tree.
     */
    private static GMLparser.GMLElement parse(String text) {
        GMLparser p = new GMLparser();
        p.setSubject(text);
        p.init();
        return (GMLparser.GMLElement) p.fabricate();
    }

    /**
     * Only IllegalArgumentException is caught; any other exception ends the test. The final return
     * is never reached, because fail throws, and is there only so the method compiles.
     */
    private static String parseError(String text) {
        try {
            parse(text);
        } catch (IllegalArgumentException e) {
            return e.getMessage();
        }
        fail("no error for: " + text);
        return null;
    }

    @Test
    public void parserReadsValuesKeysAndCommentsAndRefusesWhatIsNotGML() {
        // The top-level Version key is passed over, and the element tagged graph is returned.
        // Inside it, "# note ] here" is a comment, so its bracket does not close the list.
        GMLparser.GMLElement g = parse("Version 1 # a comment after a value\n"
            + "graph [ a -3 b 1.0E-4 c \"two\nlines\" loc_x 2.5 # note ] here\n node [ id 1 ] node [ id 2 ] ]");
        assertTrue(g.tagIs("graph"));
        Iterator i = g.iterator();
        GMLparser.GMLElement e = (GMLparser.GMLElement) i.next();
        // An integer literal, with its sign, comes back as an Integer, and one with a fraction or
        // exponent comes back as a Double.
        assertEquals(Integer.valueOf(-3), e.getValue());
        assertEquals(Double.valueOf(1.0E-4), ((GMLparser.GMLElement) i.next()).getValue());
        // A quoted string can span a newline and keeps it.
        assertEquals("two\nlines", ((GMLparser.GMLElement) i.next()).getValue());
        e = (GMLparser.GMLElement) i.next();
        assertEquals("loc_x", e.getTag());
        assertEquals(Double.valueOf(2.5), e.getValue());
        // Repeated keys keep their order.
        assertEquals(1, ((GMLparser.GMLElement) ((GMLparser.GMLElement) i.next()).iterator().next()).intValue());
        assertEquals(2, ((GMLparser.GMLElement) ((GMLparser.GMLElement) i.next()).iterator().next()).intValue());
        assertFalse(i.hasNext());

        // init starts the same subject again.
        GMLparser p = new GMLparser();
        // Calling init a second time on the same parser gives the same root again, so one parser
        // can be reused.
        p.setSubject("graph [ node [ id 7 ] ]");
        p.init();
        p.fabricate();
        p.init();
        assertTrue(((GMLparser.GMLElement) p.fabricate()).tagIs("graph"));

        assertTrue(parseError("graph [ node [ id 1 ]").contains("missing `]'"));
        assertTrue(parseError("graph [ ] ]").contains("unmatched `]'"));
        // Prose fails because a value does not follow a key.
        assertTrue(parseError("Hello, this is a note.").contains("number expected"));
        assertTrue(parseError("graph [ label \"open ]").contains("unterminated string"));
        assertTrue(parseError("Creator \"x\"").contains("no `graph'"));
        // Input whose first character is not a letter fails where a key should be.
        assertTrue(parseError("\u0089PNG").contains("key expected"));
    }

    @Test
    public void translatorShiftsIdsReadsDirectedAndColoursAndNeedsIds() {
        GMLbasicGraphTranslator t = new GMLbasicGraphTranslator();
        // The GML ids 1 and 5 become node IDs 0 and 4, so every id is shifted down by one.
        Graph g = (Graph) t.embellish(parse(
            "graph [ node [ id 1 graphics [ fill \"#FF800080\" border \"10,20,30\" ] ]"
            + " node [ id 5 ] edge [ source 5 target 1 ] directed 1 ]"));
        assertTrue(g.isDirected());
        assertEquals(2, g.getNumberOfNodes());
        Node n = g.getNodeWithID(0);
        GraphElement gfx = n.getFolder("graphics");
        // An eight-digit hex colour carries alpha as its last pair, here 128, and the comma form
        // gives an opaque colour.
        assertEquals(new Color(255, 128, 0, 128), gfx.getProperty("fill"));
        assertEquals(new Color(10, 20, 30), gfx.getProperty("border"));
        // Because of "directed 1", edge 5→1 exists only from ID 4 to ID 0.
        assertTrue(g.hasDirectedEdge(g.getIIDFromID(4), g.getIIDFromID(0)));
        assertFalse(g.hasDirectedEdge(g.getIIDFromID(0), g.getIIDFromID(4)));

        // The translator refuses a node without an id, an edge missing its source or target, and a
        // three-digit hex colour.
        String[] bad = { "graph [ node [ label \"x\" ] ]", "graph [ node [ id 1 ] edge [ target 1 ] ]",
                         "graph [ node [ id 1 ] edge [ source 1 ] ]",
                         "graph [ node [ id 1 graphics [ fill \"#FFF\" ] ] ]" };
        for (int k = 0; k < bad.length; k++) {
            try {
                t.embellish(parse(bad[k]));
                fail("accepted: " + bad[k]);
            } catch (IllegalArgumentException expected) {
            }
        }
    }
}
