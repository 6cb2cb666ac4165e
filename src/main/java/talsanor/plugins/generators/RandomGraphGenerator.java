/*
 * Generates a random graph in a FastGraph with getNodeCount numbered nodes and up to getEdgeCount
 * distinct edges. init must run before fabricate, because it creates the Random that fabricate
 * draws from; with getUseUserSeed true, a given seed always yields the same sequence of draws.
 * When getGuaranteeSingleComponent is set, fabricate first links every node to an earlier one,
 * then adds random pairs until the edge target is reached.
 */
package talsanor.plugins.generators;

import talsanor.core.BasicSupporting;
import talsanor.core.GraphElement;
import talsanor.core.graphs.BasicEdge;
import talsanor.core.graphs.BasicNode;
import talsanor.core.graphs.FastGraph;
import talsanor.core.programgraph.GraphFabricator;

import java.util.Random;

public class RandomGraphGenerator  extends BasicSupporting
                                   implements GraphFabricator
{
    public RandomGraphGenerator() { }
    
    public void init() {
        if (getUseUserSeed())
            myRand = new Random(getUserSeed());
        else
            myRand = new Random();
    }

    public boolean getDirected() { return myDirected; }
    public void setDirected(boolean myDirected) { this.myDirected = myDirected; }
    
    public int getNodeCount() { return myNodeCount; }
    public void setNodeCount(int myNodeCount) { this.myNodeCount = myNodeCount; }
    
    public int getEdgeCount() { 
        // A percentage above 0.001 takes precedence over myEdgeCount: the default of 200 with 10
        // nodes gives ceil(2.0 * 10) = 20 edges. Setting the percentage to 0 falls back to
        // myEdgeCount.
        if (myEdgePercent > 0.001)
            return (int) Math.ceil(myEdgePercent / 100 * getNodeCount());
        return myEdgeCount; 
    }
    public void setEdgeCount(int myEdgeCount) { 
        this.myEdgeCount = myEdgeCount; 
        // -1 switches the percentage off, so getEdgeCount returns the explicit count.
        this.myEdgePercent = -1;
    }
    public double getEdgePercent() { 
        return myEdgePercent; 
    }
    public void setEdgePercent(double myEdgePercent) { this.myEdgePercent = myEdgePercent; }

    public boolean getGuaranteeSingleComponent() { return myGuaranteeSingleComponent; }
    public void setGuaranteeSingleComponent(boolean myGuaranteeSingleComponent) {
        this.myGuaranteeSingleComponent = myGuaranteeSingleComponent; }
    
    public void setUseUserSeed(boolean myUseUserSeed) { this.myUseUserSeed = myUseUserSeed; }
    public boolean getUseUserSeed() { return myUseUserSeed; }
    public void setUserSeed(int myUserSeed) { this.myUserSeed = myUserSeed; }
    public int getUserSeed() { return myUserSeed; }
    
    public static String getCategoryName() { return "Graph Generators"; }
    public Class[] getSupportedTypes() { return new Class[0]; }
    /**
     * Loads the graph class on the first call and caches it in graphClass for later calls.
     */
    public Class[] getOutputTypes() { return new Class[] { graphClass==null ? (graphClass = loadClass("talsanor.core.graphs.Graph")) : graphClass }; }

// Graph Generation Functionality
    public GraphElement fabricate() {
            // Generates a random graph with edges determined by
            // a random number generator.  Grows fast, won't
            // recreate edges.  Tries to guarantee a single
            // connected component if that property is true.
            boolean directed = getDirected();
            int nodes = getNodeCount();
            int edges=getEdgeCount();
            // n(n-1)/2 distinct pairs: 10 nodes give 45, so any larger request is capped at 45.
            // The same cap applies to directed graphs.
            int maxEdges = (nodes-1)*nodes/2;
            if (edges > maxEdges)
            { edges = maxEdges; }
            FastGraph graph = new FastGraph(directed);
            for (int n = 0; n < nodes; ++n) {
                 graph.addNode(new BasicNode(n));
            }
            if (getGuaranteeSingleComponent()) {
                // connect each node to a randomly chosen earlier node
                for (int i = 1; i < nodes; i++) {
                    // Node i joins a node drawn from 0 to i-1, so these nodes-1 edges form a tree
                    // over all nodes and every node is reachable.
                    graph.addEdge(BasicEdge.createFromIIDs(myRand.nextInt(i), i));
                }
            }
            // The count includes the tree edges already added, so they count toward the target.
            // areAdjacent rejects pairs that are already joined, so no edge is repeated; a draw of
            // one node twice would make a self loop, which the n(n-1)/2 cap leaves out. A
            // rejected draw simply retries.
            while (graph.getNumberOfEdges() < edges) {
                int start = myRand.nextInt(nodes);
                int end   = myRand.nextInt(nodes);
                if (start != end && !graph.areAdjacent(start, end)) {
                    graph.addEdge(BasicEdge.createFromIDs(start, end));
                }
            }
            return graph;
    }

// Instance variables:
    private boolean myDirected = false;          // directed or undirected graph
    private int myNodeCount = 10;            // number of nodes
    private int myEdgeCount = 0;             // number of edges (used when no percentage is set)
    /**
     * A percentage of the node count; see getEdgeCount.
     */
    private double myEdgePercent = 200;      // edge percentage
    private boolean myGuaranteeSingleComponent = false; // if true, make graph one connected component
    private boolean myUseUserSeed = false;        // use user-provided seed, or random seed
    private int myUserSeed = 0;                // seed value, if specified
    /**
     * Stays null until init runs.
     */
    private Random myRand = null;                // random number generator
    
    static Class loadClass(String cname)
    { try {
          return Class.forName(cname);
      } catch (ClassNotFoundException cnfe) {
          throw new NoClassDefFoundError(cnfe.getMessage());
      }
    }
    
    // Cached class object for talsanor.core.graphs.Graph
    static Class graphClass;
}
