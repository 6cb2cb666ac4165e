/*
 * Builds a filtration by thinning the node set one pass at a time. Each pass draws random hubs
 * from the current level and deletes every node within a hop radius of each hub from a working
 * pool, so the hubs left form the next, smaller level. The radius starts at one hop and doubles
 * after each kept level. Levels are prepended, so the result runs from the smallest hub set to the
 * full node set. init must run before embellish because it creates the Random that hub selection
 * uses.
 */
package talsanor.plugins.filtrations;

import talsanor.core.BFSIterator;
import talsanor.core.BasicSupporting;
import talsanor.core.GraphElement;
import talsanor.core.GraphFiltration;
import talsanor.core.graphs.Graph;
import talsanor.core.graphs.Node;
import talsanor.core.programgraph.GraphEmbellisher;
import talsanor.debug.Profiler;
import talsanor.gui.Console;
import talsanor.types.IntIterator;

import java.util.ArrayList;
import java.util.Random;

/**
 * This class implements an MIS-based graph filtration.
 *
 * Starting with a base level containing all nodes of the graph, this class
 * partitions the nodes of each level into a set of clusters, and forms the next
 * (smaller) level from the nodes in the "hub" of each of those cluster. The
 * process repeats until there are no more nodes than a user-specified limit,
 * or until a level can no longer be reduced.
 */
public class MISGraphFiltration extends BasicSupporting
        implements GraphEmbellisher {
    public MISGraphFiltration() {}

    /**
     * The seed settings are read only here, so changing them has no effect until init is called
     * again.
     */
    public void init() {
        if ( getUseUserSeed() ) {
            myRand = new Random(getUserSeed());
        }
        else {
            myRand = new Random();
        }
    }

    public GraphElement embellish(GraphElement geIn) {
        Graph graph = (Graph)geIn;

        Profiler.start("filtration/MIS");
        Console.out.print("Applying MIS filtration... ");

        GraphFiltration result = new GraphFiltration(graph);
        ArrayList lastLevel, nodes;

        // Gather all of the nodes.
        lastLevel = new ArrayList();
        for ( IntIterator iid = graph.getIIDIterator(); iid.hasNext(); ) {
            long id = graph.getIDFromIID(iid.nextInt());
            lastLevel.add(new Long(id));
        }
        result.addLevel(lastLevel);

        // Repeatedly partition the level into clusters of radius 2^level
        // around random hubs, adding hubs as successive levels of the filtration.
        int level = 0;
        Node hub;
        BFSIterator bfs;
        nodes = new ArrayList();
        // A graph that already has no more than myBaseNodes nodes yields only the full level.
        while ( lastLevel.size() > myBaseNodes ) {
            // The inner loop always drains nodes, so each pass starts it as a fresh working copy
            // of the current level, while lastLevel is emptied to collect the hubs.
            nodes.addAll(lastLevel);
            // This is captured before the clear so that the no-progress test below can compare the
            // hub count with the old level size.
            int currNodes = lastLevel.size();
            lastLevel.clear();
            while ( !nodes.isEmpty() ) {
                // Pick a random hub.
                int pos = (int)(myRand.nextDouble()*(double)nodes.size());
                // pos comes from nextDouble, which lies in [0,1), so it ranges over 0..size-1;
                // with size 5 and a draw of 0.99, pos is 4.
                long hubID = ((Long)nodes.remove(pos)).longValue();
                int hubIID = graph.getIIDFromID(hubID);
                lastLevel.add(new Long(hubID));

                // Remove the nodes up to 2^level hops away from the hub.
                bfs = new BFSIterator(graph, graph.getNode(hubIID));
                // The search walks the whole graph, not only the pool, so distances are full-graph
                // hop counts.
                while ( bfs.hasNext() ) {
                    // With level 0 the radius is 1 hop, then 2, 4 and 8. The first node past the
                    // radius ends the search, which relies on breadth-first order so that no later
                    // node is closer. Here hub holds each visited node, not the chosen hub.
                    hub = bfs.nextNode();
                    // If we've gone too far, stop the BFS.
                    if ( bfs.getNodeDistance(hub) > (1 << level) ) {
                        break;
                    }

                    // Removing by value scans the list. Nodes not in the pool, including the hub
                    // removed above, leave it unchanged.
                    nodes.remove(new Long(hub.getID()));
                }
            }

            // If we couldn't improve on the last level, then stop.
            if ( lastLevel.size() == currNodes ) {
                // This is reached only when every node became a hub, meaning no two pool nodes lie
                // within the radius, as in a graph without edges. A further pass at the same
                // radius would give the same level.
                break;
            }

            result.prependLevel(lastLevel);
            ++level;

        }

        Console.out.println("Done.");
        Profiler.stop("filtration/MIS");

        return result;
    }

    /**
     * Specify whether the user wants us to use his/her seed for the #Random.
     *
     * @param p Set to true when you want to use a specific seed.
     */
    public void setUseUserSeed(boolean p) {
        myUseUserSeed = p;
    }

    /**
     * Return whether the user seed will be used
     *
     * @return True iff the user want us to use his or her seed.
     */
    public boolean getUseUserSeed() {
        return myUseUserSeed;
    }

    /**
     * Allow the user to specify a seed for the #Random.
     *
     * @param p The seed to use.
     */
    public void setUserSeed(int p) {
        myUserSeed = p;
    }

    /**
     * Get the user seed that will be used.
     *
     * @return The seed for the #Random.
     */
    public int getUserSeed() {
        return myUserSeed;
    }

    public static String getCategoryName() {
        return "Filtrations";
    }

    public Class[] getSupportedTypes() {
        return mySupportedTypes;
    }

    public Class[] getOutputTypes() {
        return myOutputTypes;
    }

    public int getBaseNodes() {
        return myBaseNodes;
    }

    public void setBaseNodes(int p) {
        myBaseNodes = p;
    }

    /**
     * graphClass is declared later without an initializer, so the value this initializer assigns
     * is not reset.
     */
    private static Class[] mySupportedTypes = new Class[] { MISGraphFiltration.graphClass == null ? ( graphClass = loadClass("talsanor.core.graphs.Graph") ) : MISGraphFiltration.graphClass };

     /**
      * The checked ClassNotFoundException is wrapped in an unchecked error so that the lookup can
      * run inside static field initializers.
      */
     static Class loadClass (String className) {
      try { return Class.forName(className); }
      catch(ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage());}
    }


    private static Class[] myOutputTypes = new Class[] { MISGraphFiltration.graphFiltrationClass == null ? ( graphFiltrationClass = loadClass("talsanor.core.GraphFiltration") ) : MISGraphFiltration.graphFiltrationClass };

    private int myBaseNodes = 3;
    private boolean myUseUserSeed = false;
    private int myUserSeed = 0;
    private Random myRand = null;static Class graphClass;
    static Class graphFiltrationClass;
}
