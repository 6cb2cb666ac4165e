/*
 * Static helpers for building graphs and for reading node and edge properties, each getter falling
 * back to a default when the property is missing. Graphs are built as FastGraph instances, either
 * from node and edge lists or from per-node rows of target IDs. The edge filters split lists by
 * whether an edge crosses timeslices.
 */
package talsanor.util;

import talsanor.core.GraphElement;
import talsanor.core.graphs.BasicEdge;
import talsanor.core.graphs.BasicNode;
import talsanor.core.graphs.Edge;
import talsanor.core.graphs.FastGraph;
import talsanor.core.graphs.Graph;
import talsanor.core.graphs.Node;
import talsanor.core.graphs.NodeSubset;
import talsanor.exceptions.NoSuchIDException;
import talsanor.types.EdgeIterator;
import talsanor.types.EdgeList;
import talsanor.types.NodeIterator;
import talsanor.types.NodeList;

import java.util.Random;

public class GraphUtil {

    private GraphUtil() {}

    public static Graph constructGraph(boolean isWeighted, NodeList nodes,
                                       EdgeList edges) {
        Graph g = new FastGraph(isWeighted);
        // All nodes go in before any edge, so every edge is added to a graph that already holds
        // every listed node.
        for (NodeIterator nIterator = nodes.nodeIterator(); nIterator.hasNext(); ) {
            g.addNode(nIterator.nextNode());
        }
        for (EdgeIterator eIterator = edges.edgeIterator(); eIterator.hasNext(); ) {
            g.addEdge(eIterator.nextEdge());
        }
        return g;
    }

    public static Graph constructGraph(boolean isWeighted,
                                       long[][] adjacencyMatrix) {
        Graph result = new FastGraph(isWeighted);

        // Node i gets ID i, so row indices double as node IDs.
        for (int i = 0; i < adjacencyMatrix.length; i++) {
            result.addNode(new BasicNode(i));
        }
        for (int i = 0; i < adjacencyMatrix.length; i++) {
            // Each entry is a target node ID, not a 0/1 flag: rows {{1, 2}, {0}} give edges 0→1,
            // 0→2 and 1→0.
            for (int j = 0; j < adjacencyMatrix[i].length; j++) {
                // Edges are built from internal IDs, so both node IDs are mapped through the graph
                // first.
                int iSource = result.getIIDFromID(i);
                int iTarget = result.getIIDFromID(adjacencyMatrix[i][j]);
                // A target repeated in a row still creates only one edge.
                if (!result.hasDirectedEdge(iSource, iTarget)) {
                    result.addEdge(BasicEdge.createFromIIDs(iSource, iTarget));
                }
            }
        }

        return result;
    }

    public static Graph getGraph(GraphElement graphElement) {
        // A node subset yields the graph it belongs to; anything else is cast as a whole graph.
        if (graphElement instanceof NodeSubset) {
            return ((NodeSubset)graphElement).getGraph();
        } else {
            return (Graph)graphElement;
        }
    }

    public static EdgeList extractIntertimesliceEdges(EdgeList edges) {
        EdgeList timesliceEdges = new EdgeList();
        for (EdgeIterator iterator = edges.edgeIterator(); iterator.hasNext(); ) {
            Edge edge = iterator.nextEdge();
            // Input order is kept, and extractNonIntertimesliceEdges returns the complement.
            if (edge.isIntertimeslice()) {
                timesliceEdges.add(edge);
            }
        }
        return timesliceEdges;
    }

    public static EdgeList extractNonIntertimesliceEdges(EdgeList edges) {
        EdgeList nonTimesliceEdges = new EdgeList();
        for (EdgeIterator iterator = edges.edgeIterator(); iterator.hasNext(); ) {
            Edge edge = iterator.nextEdge();
            if (!edge.isIntertimeslice()) {
                nonTimesliceEdges.add(edge);
            }
        }
        return nonTimesliceEdges;
    }

    public static int getTimeslice(Node node) {
        // A node with no timeslice property counts as timeslice 1.
        return node.hasProperty("timeslice") ? node.getIntProperty("timeslice") : 1;
    }

    public static void setTimeslice(Node node, int timeslice) {
        node.setIntProperty("timeslice", timeslice);
    }

    public static int getTimeslice(Edge edge) {
        int sourceTimeslice = getTimeslice(edge.getSourceNode());
        int targetTimeslice = getTimeslice(edge.getTargetNode());
        // −1 marks an edge whose endpoints lie in different timeslices.
        if (sourceTimeslice != targetTimeslice) {
            return -1;
        } else {
            return sourceTimeslice;
        }
    }

    public static double getWeight(Node node) {
        // A missing weight defaults to 1.0, for nodes and edges alike.
        return node.hasProperty("weight") ? node.getDoubleProperty("weight") : 1.0;
    }

    public static void setWeight(Node node, double weight) {
        node.setDoubleProperty("weight", weight);
    }

    public static double getWeight(Edge edge) {
        return edge.hasProperty("weight") ? edge.getDoubleProperty("weight") : 1.0;
    }

    public static void setWeight(Edge edge, double weight) {
        edge.setDoubleProperty("weight", weight);
    }

    public static String getLabel(Node node) {
        return node.hasProperty("label") ? (String)node.getProperty("label") : "";
    }

    public static long findUnusedID(Graph graph) {
        Random r = new Random();
        long possible = 0;
        // Draws random IDs until getNodeWithID throws NoSuchIDException, which means the ID is
        // free. The loop continues for as long as draws keep hitting existing IDs.
        while (true) {
            try {
                possible = r.nextLong();
                graph.getNodeWithID(possible);
            } catch (NoSuchIDException e) {
                return possible;
            }
        }
    }

}
