/*
 * Tests of writing GML: a graph read from a hand-made file flows into GMLBasicGraphWriteProcessor,
 * which writes it through GMLWriter, and GMLbasicGraphFabricator reads the same nodes and edges
 * back; a subclassed translator adds keys; GMLWriter refuses anything but a GML tree.
 */
package talsanor.plugins.writers;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.Test;

import talsanor.core.BasicGraphElement;
import talsanor.core.ProgramFlowGraph;
import talsanor.core.graphs.Edge;
import talsanor.core.graphs.Graph;
import talsanor.core.graphs.Node;
import talsanor.plugins.generators.old.GMLbasicGraphFabricator;
import talsanor.plugins.generators.old.GMLbasicGraphFabricatorTest;
import talsanor.plugins.generators.old.GMLparser.GMLElement;
import talsanor.types.EdgeIterator;

/**
 * Round-trips a hand-made GML file: a two-program flow reads it and writes it out. The test then
 * reads the output back and compares node ids and edge lists with a fresh read of the input. It
 * then replaces the processor's translator and calls process directly, which overwrites the same
 * output file. Finally it checks that a bare graph element is rejected.
 */
public class GMLBasicGraphWriteProcessorTest {

    /**
     * Lists edges as "source-target" in iteration order, so the comparison also requires both
     * graphs to iterate their edges alike.
     */
    private static String edges(Graph g) {
        ArrayList list = new ArrayList();
        for (EdgeIterator i = g.getEdgeIterator(); i.hasNext();) {
            Edge e = i.nextEdge();
            list.add(e.getSourceID() + "-" + e.getTargetID());
        }
        return list.toString();
    }

    @Test
    public void writtenGraphIsReadBackWithTheSameNodesAndEdges() throws Exception {
        File in = GMLbasicGraphFabricatorTest.writeTemp(GMLbasicGraphFabricatorTest.HAND_MADE, ".gml");
        File out = File.createTempFile("gmlwrite", ".gml");
        out.deleteOnExit();
        GMLbasicGraphFabricator reader = new GMLbasicGraphFabricator(in);
        GMLBasicGraphWriteProcessor writer = new GMLBasicGraphWriteProcessor(out);
        ProgramFlowGraph flow = new ProgramFlowGraph();
        flow.addProgram(reader);
        flow.addProgram(writer);
        flow.addEdge(reader, writer);
        // Components are initialised only after all programs and edges are added, and run comes
        // last.
        flow.initializeComponents();
        flow.run();

        // fabricate reads the input file again, giving a graph to compare against the one written.
        Graph original = (Graph) reader.fabricate();
        Graph back = (Graph) new GMLbasicGraphFabricator(out.getPath()).fabricate();
        assertEquals(original.getNumberOfNodes(), back.getNumberOfNodes());
        for (int id = 0; id < original.getNumberOfNodes(); id++)
            assertNotNull(back.getNodeWithID(id));
        assertEquals(edges(original), edges(back));
        // GML ids count from 1, talsanor ids from 0.
        String text = new String(Files.readAllBytes(out.toPath()));
        // A written "id 0" would mean the ids were not shifted by one.
        assertTrue(text.contains("id 1\n") && text.contains("source 3\n") && ! text.contains("id 0\n"));

        // A translator set on the processor adds its keys to every node.
        writer.setWriteTranslator(new GMLBasicGraphWriteTranslator() {
            protected ArrayList getNodeSubelements(Node n) {
                ArrayList subs = super.getNodeSubelements(n);
                subs.add(new GMLElement("weight", "2"));
                return subs;
            }
        });
        // Calling process outside the flow rewrites the output file with the new translator.
        writer.process(original);
        back = (Graph) new GMLbasicGraphFabricator(out).fabricate();
        // The written value comes back as an Integer, 2, on node 3.
        assertEquals(Integer.valueOf(2), back.getNodeWithID(3).getProperty("weight"));
        assertEquals(edges(original), edges(back));

        try {
            new GMLWriter(out).process(new BasicGraphElement());
            // fail raises an AssertionError, not a RuntimeException, so the empty catch cannot
            // hide it.
            fail("GMLWriter wrote something that is no GML tree");
        } catch (RuntimeException expected) {
        }
    }
}
