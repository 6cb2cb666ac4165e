package talsanor.plugins;

import talsanor.core.BasicSupporting;
import talsanor.core.GraphElement;
import talsanor.core.GraphEmbellisher;
import talsanor.core.graphs.Edge;
import talsanor.core.graphs.Graph;
import talsanor.core.graphs.Node;
import talsanor.types.EdgeIterator;
import talsanor.types.IntIterator;

import java.awt.Color;
import java.util.ArrayList;

/**
 * A simple graph embellisher that adds graphics properties to a graph
 * to distinguish between cores.  The k-core is assigned one of the following
 * colors, depending in a cyclic fashion, upon the position of k among the
 * existing cores:
 *
 * <ul><li>dark green</li>
 * <li>blue</li>
 * <li>red</li>
 * <li>orange</li>
 * <li>cyan</li>
 * <li>purple</li>
 * <li>green</li>
 * <li>dark gray</li>
 * <li>gray</li>
 * </ul>
 *
 * Cores will be colored as far as possible if the Graph has multiple
 * cores represented (and it most likely will).
 */

public class ColorCores extends BasicSupporting implements GraphEmbellisher {

    /**
     * Needs "core_number" on every node and "existing_cores" on the graph, both set by CoreFinder.
     * Node fill and edge border are set in place.
     */
    public GraphElement embellish(GraphElement ge) {

        if (ge instanceof Graph) {

            Graph g = (Graph) ge;

            IntIterator iter = g.getIIDIterator();
            g.getNumberOfNodes();
            while (iter.hasNext()) {
                Node n = g.getNode(iter.nextInt());
                int core_num = n.getIntProperty("core_number");
                Color core_color = getCoreColor(g, core_num);
                n.getOrMakeFolder("graphics").setProperty("fill", core_color);
            }

            EdgeIterator edge_iter = g.getEdgeIterator();
            while (edge_iter.hasNext()) {
                Edge e = edge_iter.nextEdge();
                Node src_node = g.getNode(e.getSourceIID());
                Node tgt_node = g.getNode(e.getTargetIID());
                int src_core = src_node.getIntProperty("core_number");
                int tgt_core = tgt_node.getIntProperty("core_number");
                // An edge takes the lower core of its endpoints, so an edge between a core-2 node
                // and a core-5 node is colored as core 2.
                int lesser_core = src_core < tgt_core ? src_core : tgt_core;
                Color core_color = getCoreColor(g, lesser_core);
                e.getOrMakeFolder("graphics").setProperty("border", core_color);
            }

            return ge;

        } else
            throw errorOnUnsupportedType(this, ge);

    }

    /**
     * The list is looked up again for each node and edge, and indexOf is a linear scan.
     */
    private Color getCoreColor(Graph g, int core_num) {
        ArrayList existing_cores =
                (ArrayList) g.getProperty("existing_cores");
        // The color follows the core's position in the list, not k itself. With existing_cores [1,
        // 3, 7], core 7 is at position 2 and gets red, and position 9 wraps back to dark green. A
        // core absent from the list gives -1, which is not a valid index.
        int position = existing_cores.indexOf(new Integer(core_num));
        return coreColors[position % coreColors.length];
    }


    protected static Class[] mySupportedTypes = { talsanor.core.graphs.Graph.class };
    public Class[] getSupportedTypes() { return mySupportedTypes; }

    protected static Class[] myOutputTypes = { talsanor.core.graphs.Graph.class };
    public Class[] getOutputTypes() { return myOutputTypes; }

    /**
     * This order sets the color cycle and matches the list in the class comment.
     */
    private static final Color[] coreColors =
            {
                new Color(0, 128, 0), // dark green
                Color.BLUE,
                Color.RED,
                new Color(255, 128, 0), // orange
                new Color(0, 128, 255), // cyan
                new Color(128, 0, 128), // purple
                new Color(0, 255, 0), // green
                new Color(64, 64, 64),  // dark gray
                new Color(128, 128, 128) // gray
            };
}
