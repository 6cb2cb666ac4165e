/*
 * Builds a filtration from core numbers. The node IIDs of a graph or node subset are sorted
 * ascending by core number, with ties broken by degree, and levels are taken from the high end of
 * that order. Each level extends the previous one, starting at myBaseNodes nodes and growing by
 * myLevelSizeFactor until every node is in, so the levels run from the smallest set to the full
 * set. Every node must carry integer "core_number" and "degree" properties. The sort is an
 * in-place quicksort whose median-of-three pivot choice is done by pickPivot.
 */
package talsanor.plugins.filtrations;

import talsanor.core.BasicSupporting;
import talsanor.core.GraphElement;
import talsanor.core.GraphFiltration;
import talsanor.core.graphs.Graph;
import talsanor.core.graphs.Node;
import talsanor.core.graphs.NodeSubset;
import talsanor.core.programgraph.GraphEmbellisher;
import talsanor.debug.Profiler;
import talsanor.gui.Console;
import talsanor.types.IntIterator;

import java.util.ArrayList;

/**
 * This class creates a filtration of a graph (or node subset) based on the
 * coreness of the nodes.  The nodes are sorted by core number and degree,
 * and each level holds the nodes highest in this ordering, so the levels
 * are nested.  The number of nodes in each level grows according to a
 * user-defined factor.
 */
public class SoftCoreFiltration extends BasicSupporting
                                implements GraphEmbellisher {

    public SoftCoreFiltration () {}

    public void init () {}

    public GraphElement embellish (GraphElement ge) {

        Console.out.print("Applying cores filtration... ");
        Profiler.start("filtration/soft_core");

        Graph graph;
        int[] iids;
        int nodes;

        if ( ge instanceof Graph ) {
            graph = (Graph)ge;
            nodes = ((Graph)ge).getNumberOfNodes();
            IntIterator iidI = ((Graph)ge).getIIDIterator();

            // The array is sized from the reported node count, and the loop assumes the iterator
            // yields exactly that many IIDs.
            iids = new int[nodes];
            for (int i = 0; iidI.hasNext(); i++ ) {
            iids[i] = iidI.nextInt();
            }
        }
        else if ( ge instanceof NodeSubset ) {
            // The subset's IIDs are resolved against its parent graph, which also becomes the
            // filtration's graph.
            graph = ((NodeSubset)ge).getGraph();
            nodes = ((NodeSubset)ge).size();
            IntIterator iidI = ((NodeSubset)ge).getIIDIterator();

            iids = new int[nodes];
            for (int i = 0; iidI.hasNext(); i++ ) {
            iids[i] = iidI.nextInt();
            }
        }
        else {
            throw errorOnUnsupportedType(this,ge);
        }

        // After this, iids[0] has the lowest core number and iids[nodes-1] the highest.
        sortNodes(graph,iids,0,iids.length-1);

        double levelSize = (double)myBaseNodes;
        int nodesTaken = 0;
        int lastNode = nodes - 1;  // start from the back, use *highest* coreness
        ArrayList nodeIDs = new ArrayList();          // IDs of the nodes taken so far
        GraphFiltration result = new GraphFiltration(graph);

        while (true) {
            // The cast truncates, so a fractional target rounds down. Example with 10 nodes, base
            // 3 and factor 2: the targets 3, 6 and 12 add 3, 3 and then 6 capped to 4, giving
            // levels of 3, 6 and 10 nodes.
            int newNodes = (int)(levelSize - nodesTaken);
            // Capping at the remaining nodes makes nodesTaken reach nodes exactly, which ends the
            // loop.
            if ((newNodes + nodesTaken) > nodes)
                newNodes = nodes - nodesTaken;
            nodesTaken += newNodes;
            while (newNodes > 0) {
                nodeIDs.add(new Long(graph.getIDFromIID(iids[lastNode--])));
                newNodes--;
            }
            // A level is added on every pass, even when the truncated target did not grow and no
            // node was added; the level then has the same contents as the one before. Empty input
            // yields one empty level.
            result.addLevel(nodeIDs);

            levelSize *= myLevelSizeFactor;
            // A target that did not grow past the nodes taken moves on by at least one node.
            if (levelSize <= nodesTaken)
                levelSize = nodesTaken + 1;

            if (nodesTaken < nodes) {
                continue;
            }
            else {
                break;
            }
        }

        Profiler.stop("filtration/soft_core");
        Console.out.println("Done.");

        return result;
    }

    /**
     * Ordering is by core number, then by degree, with a result of -1, 0 or 1. Nodes equal in both
     * compare as equal, so the sort may place them in either order.
     */
    private int compareNodes(Node n1, Node n2) {
        int c1,c2,d1,d2;

        c1 = n1.getIntProperty("core_number");
        c2 = n2.getIntProperty("core_number");

        if (c1 < c2) {
            return -1;
        }
        else if (c1 > c2) {
            return 1;
        }
        else {
            d1 = n1.getIntProperty("degree");
            d2 = n2.getIntProperty("degree");
            if (d1 < d2) {
                return -1;
            }
            else if (d1 > d2) {
                return 1;
            }
            else {
                return 0;
            }
        }
    }

    private void sortNodes(Graph g, int[] a, int left, int right) {

        // Ranges of zero or one element are already sorted. This also covers the left > right
        // ranges that the recursive calls can produce.
        if (right + 1 - left < 2) { return; }
        else {
            int savePivot, pivot;
            int rightIndex = right - 1, leftIndex = left;

            // After pickPivot the pivot sits at a[right], so the partition scans only
            // left..right-1.
            pickPivot(g,a,left,right);
            pivot = a[right];
            Node n1;
            Node n2;
            Node n3 = g.getNode(pivot);

            // leftIndex skips entries not above the pivot, and rightIndex skips entries not below
            // it. When both stop, the two misplaced entries are swapped. Entries equal to the
            // pivot may end on either side.
            while(leftIndex <= rightIndex) {
                n1 = g.getNode(a[leftIndex]);
                if (compareNodes(n1,n3) <= 0) {
                    leftIndex++;
                    continue;
                }
                while(rightIndex >= leftIndex) {
                    n2 = g.getNode(a[rightIndex]);
                    if (compareNodes(n2,n3) >= 0) {
                        rightIndex--;
                        continue;
                    }
                    break;
                }

                if (leftIndex > rightIndex) {
                    break;
                }
                else {   // leftIndex < rightIndex
                    savePivot = a[leftIndex];
                    a[leftIndex] = a[rightIndex];
                    a[rightIndex] = savePivot;
                    leftIndex++;
                    rightIndex--;
                }
            }

            // leftIndex is now the first slot of the part not below the pivot, or right itself.
            // Swapping the pivot in puts it at its final sorted position before each side is
            // sorted.
            savePivot = a[leftIndex];
            a[leftIndex] = a[right];
            a[right] = savePivot;

            sortNodes(g,a,left,leftIndex-1);
            sortNodes(g,a,leftIndex+1,right);
        }
    }

    private void pickPivot(Graph g, int[] a, int left, int right) {

        // median of three over left, center and right-1; the median is moved to right
        int center = (left + (right - 1)) / 2;

        int temp;

        // In a two-element range, center and right-1 both equal left, so the compares change
        // nothing and the final swap just exchanges the two entries.
        Node n1 = g.getNode(a[left]);
        Node n2 = g.getNode(a[center]);

        if (compareNodes(n1,n2) > 0) {
            temp = a[left];
            a[left] = a[center];
            a[center] = temp;
        }

        n1 = g.getNode(a[center]);
        n2 = g.getNode(a[right-1]);

        if (compareNodes(n1,n2) > 0) {
            temp = a[center];
            a[center] = a[right-1];
            a[right-1] = temp;
        }

        n1 = g.getNode(a[left]);
        n2 = g.getNode(a[center]);

        if (compareNodes(n1,n2) > 0) {
            temp = a[left];
            a[left] = a[center];
            a[center] = temp;
        }

        // The original a[right] moves to center, inside the range that sortNodes scans.
        temp = a[center];
        a[center] = a[right];
        a[right] = temp;

    }

    public int getBaseNodes() {
        return myBaseNodes;
    }

    public void setBaseNodes (int baseNodes) {
        myBaseNodes = baseNodes;
    }

    public double getLevelSizeFactor() {
        return myLevelSizeFactor;
    }

    public void setLevelSizeFactor(double levelSizeFactor) {
        myLevelSizeFactor = levelSizeFactor;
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

    protected static Class[] mySupportedTypes = new Class[] { SoftCoreFiltration.graphClass == null ? ( graphClass = loadClass("talsanor.core.graphs.Graph") ) : SoftCoreFiltration.graphClass };

     static Class loadClass (String className) {
      try { return Class.forName(className); }
      catch(ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage());}
    }


    protected static Class[] myOutputTypes = new Class[] { SoftCoreFiltration.graphFiltrationClass == null ? ( graphFiltrationClass = loadClass("talsanor.core.GraphFiltration") ) : SoftCoreFiltration.graphFiltrationClass };

    private int myBaseNodes = 3;
    /**
     * The size target is multiplied by this after each level; values above 1 make the targets
     * grow.
     */
    private double myLevelSizeFactor = 2.0;static Class graphClass;
    static Class graphFiltrationClass;
}
