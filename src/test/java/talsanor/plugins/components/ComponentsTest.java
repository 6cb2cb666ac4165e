/*
 * The Components components in a flow on a graph made for the try with three components: the
 * path 10-11-12-13, the edge 14-15 and the lone node 16. GraphSeparator's labels, the largest
 * component from BiggestSubGraph, and ComponentConnector's ring of hidden edges; a graph filtration
 * fed to them is refused.
 */
package talsanor.plugins.components;

import static org.junit.Assert.*;

import java.util.Arrays;

import org.junit.Test;

import talsanor.core.graphs.BasicNode;
import talsanor.core.graphs.Edge;
import talsanor.core.graphs.FastGraph;
import talsanor.core.graphs.Graph;
import talsanor.core.programgraph.GraphEmbellisher;
import talsanor.core.programgraph.Supporting;
import talsanor.plugins.filtrations.RandomGraphFiltration;
import talsanor.plugins.layouts.FlowTry;
import talsanor.types.EdgeIterator;

public class ComponentsTest {

    /** Runs a graph with the path 10-11-12-13, the edge 14-15 and the node 16 through the chain. */
    private static Graph flow(Supporting[] chain) {
        FastGraph g = FlowTry.graph(true, 10, 7, new int[][] { {10, 11}, {12, 11}, {12, 13}, {14, 15} });
        g.setProperty("name", "three parts");
        Supporting[] all = new Supporting[chain.length + 1];
        all[0] = new FlowTry.Source(g);
        System.arraycopy(chain, 0, all, 1, chain.length);
        return (Graph)FlowTry.run(all);
    }

    @Test
    public void separatorLabelsComponents() {
        // Edge direction does not split a component.
        Graph g = flow(new Supporting[] { new GraphSeparator() });
        int[] expected = { 0, 0, 0, 0, 1, 1, 2 };
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i], g.getNodeWithID(10 + i).getIntProperty("component"));
        }
    }

    @Test
    public void biggestSubGraphKeepsTheLargestComponent() {
        Graph g = flow(new Supporting[] { new GraphSeparator(), new BiggestSubGraph() });
        long[] ids = g.getIDs();
        Arrays.sort(ids);
        assertTrue(Arrays.equals(new long[] { 10, 11, 12, 13 }, ids));
        assertEquals(3, g.getNumberOfEdges());
        assertTrue(g.isDirected());
        assertTrue(g.hasDirectedEdge(g.getIIDFromID(12), g.getIIDFromID(11)));
        assertFalse(g.hasDirectedEdge(g.getIIDFromID(11), g.getIIDFromID(12)));
        assertEquals("three parts", g.getProperty("name"));
        assertEquals(0, g.getNodeWithID(13).getIntProperty("component"));
    }

    @Test
    public void connectorJoinsComponentsInARingOfHiddenEdges() {
        ComponentConnector connector = new ComponentConnector();
        connector.setConnectingEdgeWeight(2.5);
        Graph g = flow(new Supporting[] { new GraphSeparator(), connector });
        assertEquals(7, g.getNumberOfNodes());
        assertEquals(7, g.getNumberOfEdges());
        int ring = 0;
        for (EdgeIterator e = g.getEdgeIterator(); e.hasNext(); ) {
            Edge edge = e.nextEdge();
            if (edge.hasProperty("component_connector")) {
                ring++;
                assertEquals(2.5, edge.getDoubleProperty("weight"), 0);
                assertFalse(edge.getFolder("graphics").getBooleanProperty("visible"));
                // Each ring edge joins the last nodes of two different components: 13, 15, 16.
                long s = edge.getSourceID(), t = edge.getTargetID();
                assertTrue(s != t && (s == 13 || s == 15 || s == 16) && (t == 13 || t == 15 || t == 16));
            }
        }
        assertEquals(3, ring);
        // Now one component.
        for (int i = 10; i < 17; i++) {
            g.getNodeWithID(i).removeProperty("component");
        }
        new GraphSeparator().embellish(g);
        for (int i = 10; i < 17; i++) {
            assertEquals(0, g.getNodeWithID(i).getIntProperty("component"));
        }
        // Two components get one edge between them, not two.
        FastGraph two = new FastGraph(false);
        two.addNode(new BasicNode(1));
        two.addNode(new BasicNode(2));
        new GraphSeparator().embellish(two);
        assertEquals(1, ((Graph)new ComponentConnector().embellish(two)).getNumberOfEdges());
    }

    @Test
    public void aFiltrationIsRefused() {
        GraphEmbellisher[] refusing = { new GraphSeparator(), new BiggestSubGraph(), new ComponentConnector() };
        for (int i = 0; i < refusing.length; i++) {
            try {
                flow(new Supporting[] { new RandomGraphFiltration(), refusing[i] });
                fail(refusing[i] + " took a filtration");
            } catch (ClassCastException expected) {
            }
        }
    }
}
