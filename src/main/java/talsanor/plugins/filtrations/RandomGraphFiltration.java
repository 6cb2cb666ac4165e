/*
 * Builds a filtration by discarding nodes at random. Starting from every node of the graph, each
 * pass removes about 1/myLevelSizeFactor of the current level, chosen uniformly, until no more
 * than myBaseNodes nodes remain. Each reduced level is prepended, so the result runs from the
 * smallest level to the full node set. init must be called before embellish to create the Random,
 * and the seed settings are read only there.
 */
package talsanor.plugins.filtrations;

import talsanor.core.BasicSupporting;
import talsanor.core.GraphElement;
import talsanor.core.GraphFiltration;
import talsanor.core.graphs.Graph;
import talsanor.core.programgraph.GraphEmbellisher;
import talsanor.debug.Profiler;
import talsanor.gui.Console;
import talsanor.types.IntIterator;

import java.util.ArrayList;
import java.util.Random;

/**
 * This class constructs a filtration from a graph by removing a
 * user-specified fraction of the nodes between successive levels. The
 * filtration continues until no more than a user-specified number of nodes remain.
 */
public class RandomGraphFiltration extends BasicSupporting 
                                   implements GraphEmbellisher {
    public RandomGraphFiltration() {}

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

        Profiler.start("filtration/random");
        Console.out.print("Applying random filtration... ");

        GraphFiltration result = new GraphFiltration(graph);
        ArrayList lastLevel = new ArrayList();
        for ( IntIterator iid = graph.getIIDIterator(); iid.hasNext(); ) {
            long id = graph.getIDFromIID(iid.nextInt());
            lastLevel.add(new Long(id));
        }
        result.addLevel(lastLevel);

        // Example with 10 nodes, factor 2 and base 3: the first pass removes ceil(10/2)=5, leaving
        // 5. The second pass asks for 3 removals but stops at 3 nodes, giving levels of 3, 5 and
        // 10 nodes.
        while ( lastLevel.size() > myBaseNodes ) {
            // An int divided by a double is floating-point division, so ceil rounds a partial
            // removal up. A factor of 1 or less asks for the whole level, and the guard below caps
            // that.
            int nodesToRemove = (int)Math.ceil(lastLevel.size() / 
                                               myLevelSizeFactor);
            // The size check keeps every level at no fewer than myBaseNodes nodes. For a
            // non-negative base it also keeps the nextInt bound above zero.
            for ( int i = 0; i < nodesToRemove && lastLevel.size() > myBaseNodes;
                i++ ) {
                // nextInt returns an int, so this calls the remove-by-index overload, not
                // remove-by-value.
                lastLevel.remove(myRand.nextInt(lastLevel.size()));
            }
            result.prependLevel(lastLevel);
        }

        Console.out.println("Done.");
        Profiler.stop("filtration/random");

        return result;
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

    public double getLevelSizeFactor() {
        return myLevelSizeFactor;
    }

    public void setLevelSizeFactor(double p) {
        myLevelSizeFactor = p;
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

    private static Class[] mySupportedTypes = new Class[] { RandomGraphFiltration.graphClass == null ? ( graphClass = loadClass("talsanor.core.graphs.Graph") ) : RandomGraphFiltration.graphClass };

     /**
      * The checked lookup failure is turned into an unchecked error so that the static array
      * initializers can call this method.
      */
     static Class loadClass (String className) {
      try { return Class.forName(className); }
      catch(ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage());}
    }


    private static Class[] myOutputTypes = new Class[] { RandomGraphFiltration.graphFiltrationClass == null ? ( graphFiltrationClass = loadClass("talsanor.core.GraphFiltration") ) : RandomGraphFiltration.graphFiltrationClass };

    private int myBaseNodes = 3;
    private double myLevelSizeFactor = 2.0;

    private boolean myUseUserSeed = false;
    private int myUserSeed = 0;
    private Random myRand = null;static Class graphClass;
    static Class graphFiltrationClass;
}
