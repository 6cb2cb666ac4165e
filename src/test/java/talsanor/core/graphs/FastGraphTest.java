/*
 * Tests of FastGraph's node removal, its answer to hasDirectedEdge in an undirected graph, its
 * edge iterator and clone, on small graphs built by hand the way the generators build them (edges
 * by ID and by IID).
 */
package talsanor.core.graphs;

import static org.junit.Assert.*;

import org.junit.Test;

import talsanor.core.GraphElement;

public class FastGraphTest {

    /**
     * Nodes 10..14; edges 10-11, 11-12, 12-13, 13-14, 14-11 and a loop at 11, some added by ID
     * and never read, some by IID.
     */
    private static FastGraph makeGraph(boolean directed) {
        FastGraph g = new FastGraph(directed);
        for (int i = 10; i < 15; i++) {
            g.addNode(new BasicNode(i));
        }
        g.addEdge(BasicEdge.createFromIDs(10, 11));
        g.addEdge(BasicEdge.createFromIIDs(1, 2));
        g.addEdge(BasicEdge.createFromIDs(12, 13));
        g.addEdge(BasicEdge.createFromIDs(13, 14));
        g.addEdge(BasicEdge.createFromIDs(14, 11));
        g.addEdge(BasicEdge.createFromIIDs(1, 1));
        return g;
    }

    @Test
    public void removingANodeRemovesItsEdges() {
        for (int d = 0; d < 2; d++) {
            FastGraph g = makeGraph(d == 1);
            // Node 11 (IID 1) has four edges; node 14, the last, moves into its slot.
            g.removeNode(1);
            assertEquals(4, g.getNumberOfNodes());
            assertEquals(2, g.getNumberOfEdges());
            assertEquals(1, g.getIIDFromID(14));
            assertEquals(14, g.getNode(1).getID());
            assertEquals(1, g.getNode(1).getIID());
            // 10 is left alone; 12-13 and 13-14 remain, and 14 kept its edge to 13 only.
            assertEquals(0, g.getIncidentEdges(g.getIIDFromID(10)).size());
            assertEquals(1, g.getAdjacentIIDs(1).size());
            assertTrue(g.areAdjacent(1, g.getIIDFromID(13)));
            Edge e = (Edge)g.getIncidentEdges(1).get(0);
            assertEquals(13, e.getSourceNode().getID());
            assertEquals(14, e.getTargetNode().getID());
            try {
                g.getIIDFromID(11);
                fail("removed ID still known");
            } catch (talsanor.exceptions.NoSuchIDException expected) {
            }
            // Removing the rest, last node first and then the first one, empties the graph.
            g.removeNode(3);
            g.removeNode(0);
            g.removeNode(1);
            g.removeNode(0);
            assertEquals(0, g.getNumberOfNodes());
            assertEquals(0, g.getNumberOfEdges());
        }
    }

    @Test
    public void undirectedHasDirectedEdgeBothWaysDirectedOneWay() {
        FastGraph g = makeGraph(false);
        assertTrue(g.hasDirectedEdge(1, 0));
        assertTrue(g.hasDirectedEdge(0, 1));
        assertFalse(g.hasDirectedEdge(0, 2));
        FastGraph d = makeGraph(true);
        assertTrue(d.hasDirectedEdge(0, 1));
        assertFalse(d.hasDirectedEdge(1, 0));
    }

    @Test
    public void cloneCanBeMarkedWithoutChangingTheOriginal() {
        FastGraph g = makeGraph(false);
        g.getNode(2).getOrMakeFolder("graphics").setBooleanProperty("visible", true);
        g.setProperty("name", "g");
        FastGraph c = (FastGraph)g.clone();
        assertEquals(5, c.getNumberOfNodes());
        assertEquals(6, c.getNumberOfEdges());
        assertEquals("g", c.getProperty("name"));
        assertTrue(c.areAdjacent(4, 1) && c.areAdjacent(1, 1));
        ((GraphElement)c.getNode(2).getProperty("graphics")).setBooleanProperty("visible", false);
        c.getNode(3).setIntProperty("component", 1);
        c.removeNode(0);
        assertTrue(((GraphElement)g.getNode(2).getProperty("graphics")).getBooleanProperty("visible"));
        assertFalse(g.getNode(3).hasProperty("component"));
        assertEquals(5, g.getNumberOfNodes());
        assertEquals(6, g.getNumberOfEdges());
        assertSame(g, g.getNode(0).getGraph());
    }

    @Test
    public void edgeIteratorGivesEveryLoopOfANode() {
        FastGraph g = makeGraph(true);
        g.addEdge(BasicEdge.createFromIIDs(1, 1));
        int loops = 0, all = 0;
        for (talsanor.types.EdgeIterator it = g.getEdgeIterator(); it.hasNext(); all++) {
            Edge e = it.nextEdge();
            if (e.getSourceIID() == 1 && e.getTargetIID() == 1)
                loops++;
        }
        assertEquals(2, loops);
        assertEquals(g.getNumberOfEdges(), all);
    }
}
