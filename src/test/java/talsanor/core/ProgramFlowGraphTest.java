/*
 * Tests of ProgramFlowGraph as the program graph panel drives it: programs joined by addProgram and
 * addEdge, initializeComponents then run; callback edges; removing a program; and edges loaded by
 * ID as CfgReader adds them.
 */
package talsanor.core;

import static org.junit.Assert.*;

import java.util.ArrayList;

import org.junit.Test;

import talsanor.core.graphs.BasicEdge;
import talsanor.core.graphs.Graph;
import talsanor.core.graphs.NodeSubset;
import talsanor.core.programgraph.GraphEmbellisher;
import talsanor.core.programgraph.GraphProcessor;
import talsanor.core.programgraph.Supporting;
import talsanor.core.programgraph.SupportingProgramNode;
import talsanor.plugins.cores.CoreFinder;
import talsanor.plugins.generators.GridFabricator;
import talsanor.types.EdgeIterator;

public class ProgramFlowGraphTest {

    /** Stands where a view would: keeps what it is given. */
    static class Sink extends BasicSupporting implements GraphProcessor {
        ArrayList got = new ArrayList();
        public void init() {}
        public void process(GraphElement e) { got.add(e); }
        public Class[] getSupportedTypes() { return new Class[] { GraphElement.class }; }
        public Class[] getOutputTypes() { return new Class[0]; }
    }

    /** An embellisher that can call back, as CoreVisibilityControl and NodeFinder do. */
    static class Caller extends BasicSupporting implements GraphEmbellisher, GraphCallbacking {
        ArrayList listeners = new ArrayList();
        public void init() {}
        public GraphElement embellish(GraphElement e) { return e; }
        public void addGraphCallback(Supporting s) {}
        public void addCallbackListener(CallbackListener l) { listeners.add(l); }
        public void removeCallbackListener(CallbackListener l) { listeners.remove(l); }
        void fire(GraphElement e) {
            for (int i = 0; i < listeners.size(); i++) {
                ((CallbackListener)listeners.get(i)).handleCallbackEvent(e);
            }
        }
        public Class[] getSupportedTypes() { return new Class[] { Graph.class }; }
        public Class[] getOutputTypes() { return new Class[] { Graph.class }; }
    }

    @Test
    public void runPassesTheFabricatedGraphDownTheEdges() {
        ProgramFlowGraph pfg = new ProgramFlowGraph();
        GridFabricator grid = new GridFabricator(2, 3);
        CoreFinder cores = new CoreFinder();
        Sink sink = new Sink();
        pfg.addProgram(grid);
        pfg.addProgram(cores);
        pfg.addProgram(sink);
        pfg.addEdge(grid, cores);
        pfg.addEdge(grid, cores);
        pfg.addEdge(cores, sink);
        assertEquals(2, pfg.getNumberOfEdges());
        pfg.initializeComponents();
        pfg.run();
        assertEquals(1, sink.got.size());
        Graph g = (Graph)sink.got.get(0);
        assertEquals(6, g.getNumberOfNodes());
        assertTrue(g.getNode(0).hasProperty("core_number"));
        // Results are dropped once the run is over.
        EdgeIterator edges = pfg.getEdgeIterator();
        while (edges.hasNext()) {
            assertFalse(edges.nextEdge().hasProperty("program result"));
        }
        // A program reached by two paths runs once.
        pfg.addEdge(grid, sink);
        pfg.run();
        assertEquals(2, sink.got.size());
        // A processor is a sink: what follows it gets no input.
        ProgramFlowGraph behind = new ProgramFlowGraph();
        behind.addProgram(grid);
        behind.addProgram(sink);
        behind.addProgram(cores);
        behind.addEdge(grid, sink);
        behind.addEdge(sink, cores);
        try {
            behind.run();
            fail("embellisher ran without input");
        } catch (RuntimeException expected) {
            assertTrue(expected.getMessage().contains("No inputs"));
        }
    }

    @Test
    public void callbackEdgeRunsTheTargetWhenTheSourceCallsBack() {
        ProgramFlowGraph pfg = new ProgramFlowGraph();
        Caller caller = new Caller();
        Sink sink = new Sink();
        pfg.addProgram(caller);
        pfg.addProgram(sink);
        pfg.addCallbackEdge(caller, sink);
        pfg.addCallbackEdge(caller, sink);
        // A plain edge may stand beside the callback edge.
        pfg.addEdge(caller, sink);
        assertEquals(2, pfg.getNumberOfEdges());
        assertEquals(1, caller.listeners.size());
        NodeSubset part = new NodeSubset(null);
        caller.fire(part);
        assertEquals(1, sink.got.size());
        assertSame(part, sink.got.get(0));
        pfg.removeCallbackEdge(caller, sink);
        assertEquals(0, caller.listeners.size());
        assertTrue(pfg.areConnectedByNonCallbackEdge(0, 1));
        assertFalse(pfg.areConnectedByCallbackEdge(0, 1));
        pfg.removeNonCallbackEdge(caller, sink);
        assertEquals(0, pfg.getNumberOfEdges());
        // Removing the target or the source in the editor drops the callback edge and its listener.
        pfg.addCallbackEdge(caller, sink);
        pfg.removeProgram(sink);
        assertEquals(0, caller.listeners.size());
        caller.fire(part);
        assertEquals(1, sink.got.size());
        pfg.addProgram(sink);
        pfg.addCallbackEdge(caller, sink);
        pfg.removeProgram(caller);
        assertEquals(0, caller.listeners.size());
        assertEquals(0, pfg.getNumberOfEdges());
    }

    @Test
    public void removedProgramTakesItsEdgesAndEdgesByIDStillRun() {
        // Nodes and edges as CfgReader loads them: node IDs 0..n-1, edges by ID, never read.
        ProgramFlowGraph pfg = new ProgramFlowGraph();
        GridFabricator grid = new GridFabricator(2, 2);
        CoreFinder cores = new CoreFinder();
        Sink sink = new Sink();
        Sink other = new Sink();
        pfg.addNode(new SupportingProgramNode(grid, 0));
        pfg.addNode(new SupportingProgramNode(cores, 1));
        pfg.addNode(new SupportingProgramNode(sink, 2));
        pfg.addNode(new SupportingProgramNode(other, 3));
        pfg.addEdge(BasicEdge.createFromIDs(0, 1));
        pfg.addEdge(BasicEdge.createFromIDs(1, 2));
        pfg.addEdge(BasicEdge.createFromIDs(1, 3));
        pfg.run();
        assertEquals(1, sink.got.size());
        assertEquals(1, other.got.size());
        pfg.removeProgram(cores);
        assertEquals(3, pfg.getNumberOfNodes());
        assertEquals(0, pfg.getNumberOfEdges());
        assertNull(pfg.getSupportingNode(cores));
        pfg.addEdge(grid, other);
        pfg.run();
        assertEquals(2, other.got.size());
        assertEquals(1, sink.got.size());
    }
}
