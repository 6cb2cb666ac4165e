/*
 * Tests of StaticWebGMLbasicGraphFabricator: it downloads GML from a server on this machine (an
 * HttpServer on the loopback address, on a free port) at the URL given to its constructor, and
 * gives the same graph that GMLbasicGraphFabricator reads from the file; a URL that serves nothing
 * gives an error rather than a graph.
 */
package talsanor.web.core;

import static org.junit.Assert.*;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;

import org.junit.Test;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import talsanor.core.ProgramFlowGraph;
import talsanor.core.graphs.Graph;
import talsanor.core.graphs.Node;
import talsanor.plugins.generators.old.GMLbasicGraphFabricator;
import talsanor.plugins.generators.old.GMLbasicGraphFabricatorTest;
import talsanor.plugins.writers.GMLBasicGraphWriteProcessor;

public class StaticWebGMLbasicGraphFabricatorTest {

    @Test
    public void downloadsTheServedGraph() throws Exception {
        final byte[] body = GMLbasicGraphFabricatorTest.HAND_MADE.getBytes();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/graphs/hand.gml", new HttpHandler() {
            public void handle(HttpExchange ex) throws java.io.IOException {
                ex.sendResponseHeaders(200, body.length);
                OutputStream os = ex.getResponseBody();
                os.write(body);
                os.close();
            }
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        String before = StaticWebGMLparser.getDefaultURL();
        try {
            StaticWebGMLbasicGraphFabricator web = new StaticWebGMLbasicGraphFabricator(base + "/graphs/hand.gml");
            java.io.File out = java.io.File.createTempFile("webgml", ".gml");
            out.deleteOnExit();
            ProgramFlowGraph flow = new ProgramFlowGraph();
            GMLBasicGraphWriteProcessor writer = new GMLBasicGraphWriteProcessor(out);
            flow.addProgram(web);
            flow.addProgram(writer);
            flow.addEdge(web, writer);
            flow.initializeComponents();
            flow.run();
            Graph fromFile = (Graph) new GMLbasicGraphFabricator(out).fabricate();
            assertEquals(4, fromFile.getNumberOfNodes());
            assertEquals(4, fromFile.getNumberOfEdges());

            Graph g = (Graph) web.fabricate();
            Node alpha = g.getNodeWithID(0);
            assertEquals("alpha", alpha.getProperty("label"));
            assertEquals(java.awt.Color.RED, alpha.getFolder("graphics").getProperty("fill"));
            assertTrue(g.areAdjacent(g.getIIDFromID(2), g.getIIDFromID(3)));

            // Nothing is served here: the download fails and no graph comes out.
            StaticWebGMLparser.setDefaultURL(base + "/graphs/missing.gml");
            try {
                new StaticWebGMLbasicGraphFabricator().fabricate();
                fail("a graph came from a URL that serves none");
            } catch (IllegalArgumentException expected) {
            }
        } finally {
            StaticWebGMLparser.setDefaultURL(before);
            server.stop(0);
        }
    }
}
