/*
 * Groups a graph's nodes by their integer "core_number" property and builds one level for each
 * core number k, holding every node whose core number is at least k. Levels are added from the
 * highest k down to 0, so they run from the innermost core to the full node set. Only Graph input
 * is accepted.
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

public class StrictCoreFiltration extends BasicSupporting
                                  implements GraphEmbellisher {
    public StrictCoreFiltration() {
    }

    public void init() {
    }

    public GraphElement embellish(GraphElement ge) {
        Console.out.print("Applying strict core filtration... ");
        Profiler.start("filtration/strict_core");

        if ( ge instanceof Graph ) {
            Graph graph = (Graph)ge;
            int level;
            // The buckets are a field, so the last run's nodes are dropped first.
            levels.clear();

            // Partition the graph's nodes by their coreness.
            for ( IntIterator iid = graph.getIIDIterator();
                iid.hasNext(); ) {
                int nodeIID = iid.nextInt();
                long id = graph.getIDFromIID(nodeIID);
                int k = graph.getNode(nodeIID).getIntProperty("core_number");
                // Grows the bucket list until index k exists, so core numbers with no nodes still
                // get an empty bucket. Example: core numbers 1, 1 and 3 give buckets 0 to 3, with
                // buckets 0 and 2 empty.
                while ( levels.size()-1 < k ) {
                    levels.add(new ArrayList());
                }
                ((ArrayList)levels.get(k)).add(new Long(id));
            }
            // For a graph with no nodes, maxLevel is -1 and no level is added.
            int maxLevel = levels.size()-1;

            // Form a level containing all nodes with core # >= each k.
            GraphFiltration result = new GraphFiltration(graph);
            ArrayList nodeIDs = new ArrayList();                            
            for ( level = maxLevel; level >= 0; level-- ) {
                // Continuing the example, this adds levels of 1, 1, 3 and 3 nodes for k = 3, 2, 1
                // and 0, since an empty bucket repeats the previous contents.
                nodeIDs.addAll((ArrayList)levels.get(level));
                result.addLevel(nodeIDs);
            }

            Profiler.stop("filtration/strict_core");
            Console.out.println("Done.");
            return result;
        }
        else {
            throw errorOnUnsupportedType(this, ge);
        }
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

    protected static Class[] mySupportedTypes = new Class[] { StrictCoreFiltration.graphClass == null ? ( graphClass = loadClass("talsanor.core.graphs.Graph") ) : StrictCoreFiltration.graphClass };

     /**
      * The checked lookup failure is turned into an unchecked error so that the static array
      * initializers can call this method.
      */
     static Class loadClass (String className) {
      try { return Class.forName(className); }
      catch(ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage());}
    }


    protected static Class[] myOutputTypes = new Class[] { StrictCoreFiltration.graphFiltrationClass == null ? ( graphFiltrationClass = loadClass("talsanor.core.GraphFiltration") ) : StrictCoreFiltration.graphFiltrationClass };

    ArrayList levels = new ArrayList();static Class graphClass;
    static Class graphFiltrationClass;
}
