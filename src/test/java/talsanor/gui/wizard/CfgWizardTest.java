/*
 * The start-up wizard as a new ProgramGraphPanel runs it: each source it offers puts a flow into
 * the panel's program graph that runs through to an open 2D view, and Cancel leaves the graph
 * empty.
 */
package talsanor.gui.wizard;

import static org.junit.Assert.assertEquals;
import static talsanor.gui.DesktopTestSupport.answerWizard;
import static talsanor.gui.DesktopTestSupport.chooseFile;

import talsanor.core.ProgramFlowGraph;
import talsanor.core.programgraph.Supporting;
import talsanor.gui.DesktopTestSupport;
import talsanor.gui.ProgramGraphPanel;
import talsanor.plugins.generators.GridFabricator;
import talsanor.plugins.generators.RandomGraphGenerator;
import talsanor.plugins.generators.old.GMLbasicGraphFabricator;
import talsanor.plugins.layouts.Random2DLayout;
import talsanor.plugins.projection.RiemannEmbedder;
import talsanor.plugins.projection.SimpleEuclideanProjection;
import talsanor.plugins.views.GraphView_Swing2D;
import talsanor.types.IntIterator;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;

/**
 * Each test starts a thread that answers the start-up wizard, builds a ProgramGraphPanel, then
 * joins the thread before reading the panel's program graph. The answering thread is started
 * first, because the wizard shows while the panel is being built. runChoice reads the flow through
 * programs(), which lists the node programs in IID order, and checks that it is the expected
 * five-step chain. It then runs that flow and closes the view it opened. The GML choice also needs
 * a second thread that answers the file chooser the wizard opens.
 */
public class CfgWizardTest {

    @After
    public void closeWindows() {
        // Runs after every test, whether it passed or failed, so windows one test left open do not
        // carry into the next.
        DesktopTestSupport.disposeAll();
    }

    /** The programs of the graph's nodes, in node order. */
    private static List<Supporting> programs(ProgramFlowGraph graph) {
        List<Supporting> list = new ArrayList<Supporting>();
        // The list follows the iterator's order, which runChoice compares position by position
        // with the expected chain.
        IntIterator it = graph.getIIDIterator();
        while (it.hasNext()) list.add(graph.getSupportingNode(it.nextInt()).getProgram());
        return list;
    }

    /** Builds a panel, answering its wizard with the given button, and checks and runs the flow. */
    private static Supporting runChoice(String button, Class<?> sourceClass) throws Exception {
        // Joined only after the constructor returns, so the answer has been given before the graph
        // is read.
        Thread answer = answerWizard(button);
        ProgramGraphPanel panel = new ProgramGraphPanel();
        answer.join();
        ProgramFlowGraph graph = panel.getProgramGraph();
        List<Supporting> chain = programs(graph);
        // Each step is expected to be one node: the chosen source, then the layout, embedding,
        // projection and 2D view.
        Class<?>[] expected = { sourceClass, Random2DLayout.class, RiemannEmbedder.class,
                                SimpleEuclideanProjection.class, GraphView_Swing2D.class };
        assertEquals(expected.length, chain.size());
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i], chain.get(i).getClass());
            if (i > 0) {
                // Exactly one edge must join each consecutive pair.
                assertEquals("flow edge " + i, 1, graph.getConnectingEdges(
                    graph.getSupportingNode(chain.get(i - 1)).getIID(),
                    graph.getSupportingNode(chain.get(i)).getIID()).size());
            }
        }
        // Five nodes with one edge between each consecutive pair account for all 4 edges, so the
        // flow has no other edge.
        assertEquals(4, graph.getNumberOfEdges());

        // The components are initialised before run(), and running the flow is what opens the
        // view.
        graph.initializeComponents();
        graph.run();
        GraphView_Swing2D view = (GraphView_Swing2D) chain.get(4);
        assertEquals("the view opened", true, view.isVisible());
        // Disposed here, so the view from one choice is closed before the next choice builds its
        // panel.
        view.dispose();
        // The source is returned so the caller can check its settings, as the GML case does with
        // the file name.
        return chain.get(0);
    }

    @Test
    public void everyChoiceBuildsAFlowThatRuns() throws Exception {
        runChoice("A random graph", RandomGraphGenerator.class);
        runChoice("A grid", GridFabricator.class);

        // A three-node path 1-2-3 in GML, removed when the JVM exits.
        File gml = File.createTempFile("wizard", ".gml");
        gml.deleteOnExit();
        FileWriter w = new FileWriter(gml);
        w.write("graph [\n node [ id 1 ]\n node [ id 2 ]\n node [ id 3 ]\n"
                + " edge [ source 1 target 2 ]\n edge [ source 2 target 3 ]\n]\n");
        w.close();
        // Started before runChoice, because the GML button opens the chooser while the panel is
        // still being built.
        Thread chooser = chooseFile(gml);
        GMLbasicGraphFabricator source =
            (GMLbasicGraphFabricator) runChoice("Load a GML file...", GMLbasicGraphFabricator.class);
        chooser.join();
        // The file picked in the chooser reaches the source as its absolute path.
        assertEquals(gml.getAbsolutePath(), source.getFileName());
    }

    @Test
    public void cancelLeavesTheGraphEmpty() throws Exception {
        Thread answer = answerWizard("Cancel");
        ProgramGraphPanel panel = new ProgramGraphPanel();
        answer.join();
        assertEquals(0, panel.getProgramGraph().getNumberOfNodes());
    }
}
