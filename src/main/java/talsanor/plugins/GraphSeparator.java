/*
 * Numbers groups of nodes in place. Each node that has no "component" property starts a
 * breadth-first search, and every node the search yields gets the current number, counting from 0.
 * The same graph object is returned, and any other input type is rejected with an error.
 */
package talsanor.plugins;

import talsanor.core.BFSIterator;
import talsanor.core.BasicSupporting;
import talsanor.core.GraphElement;
import talsanor.core.GraphEmbellisher;
import talsanor.core.graphs.Graph;
import talsanor.core.graphs.Node;
import talsanor.types.IntIterator;

public class GraphSeparator extends BasicSupporting implements GraphEmbellisher {
    public GraphElement embellish(GraphElement ge) {
        if (ge instanceof Graph) {
            Graph g = (Graph)ge;
            int compNo = 0;
            IntIterator iter = g.getIIDIterator();
            while ((iter.hasNext())) {
                Node n = g.getNode(iter.nextInt());
                // Nodes already numbered, whether by an earlier search or from the input, are
                // skipped as start points. For example, with nodes A, B, C where the search from A
                // yields A and B, A and B get 0 and C gets 1.
                if (!n.hasProperty("component")) {
                    BFSIterator bfsI = new BFSIterator(g, n);
                    while (bfsI.hasNext())
                        bfsI.nextNode().setIntProperty("component", compNo);
                    compNo++;
                }
            }
            return g;
        } else {
            throw errorOnUnsupportedType(this, ge);
        }
    }

    public Class[] getSupportedTypes() { return mySupportedTypes; }
    public Class[] getOutputTypes() { return myOutputTypes; }

    protected static Class[] mySupportedTypes = {
        GraphSeparator.classGraph != null ? GraphSeparator.classGraph : (GraphSeparator.classGraph = lookupClass("talsanor.core.graphs.Graph")),
    };

    static Class lookupClass(String name) {
        try {
	    return Class.forName(name);
        } catch (ClassNotFoundException e) {
	    throw new java.lang.NoClassDefFoundError(e.getMessage());
        }
    }

    protected static Class[] myOutputTypes = {
        GraphSeparator.classGraph != null ? GraphSeparator.classGraph : (GraphSeparator.classGraph = lookupClass("talsanor.core.graphs.Graph")),
    };

    static Class classGraph;
}
