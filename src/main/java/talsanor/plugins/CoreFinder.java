/*
 * Computes each node's core number with a bucket-sorted peeling pass, counting degree only over
 * the edges that GraphUtil.extractNonIntertimesliceEdges keeps. Degrees seed "core_number". A
 * counting sort then lays node IIDs out in iid_at_position by that value, with bins holding each
 * value's start index and "core_pos" holding each node's index. Nodes are taken in that order, and
 * each one lowers the value of higher-valued neighbours while moving them to the front of their
 * bin so the array stays sorted. The final bin starts give the "existing_cores" list, and the
 * temporary "core_pos" values are removed.
 */
package talsanor.plugins;

import talsanor.core.BasicSupporting;
import talsanor.core.GraphElement;
import talsanor.core.GraphEmbellisher;
import talsanor.core.graphs.Edge;
import talsanor.core.graphs.Graph;
import talsanor.core.graphs.Node;
import talsanor.debug.Profiler;
import talsanor.types.EdgeIterator;
import talsanor.types.EdgeList;
import talsanor.types.IntIterator;
import talsanor.util.GraphUtil;

import java.util.ArrayList;

/**
 * A simple plugin that finds the k-cores of a graph.<p>
 * Leaves all nodes with an integer "core_number" property representing their core value when finished.
 * It also places a list of all cores present on the graph folder as a property
 * - "existing_cores".
 *
 * <br>This plugin will also attach a "degree" property to the nodes, as well as a
 * "core_pos" used internally when iterating through the nodes in
 * the algorithm.
 */
public class CoreFinder extends BasicSupporting implements GraphEmbellisher {

    public GraphElement embellish(GraphElement ge) {

        System.out.print("Finding cores... ");


        Profiler.start("core_finder");

        if (ge instanceof Graph) {

            Graph g = (Graph) ge;

            IntIterator iter = g.getIIDIterator();

            int ncores = g.getNumberOfNodes();
            int[] iids = new int[ncores];
            int[] iid_at_position = new int[ncores];

            int maxdegree = 0;
            int nodecounter = 0;

            while (iter.hasNext()) {

                int iid = iter.nextInt();
                iids[nodecounter] = iid;
                EdgeList incident_edges = GraphUtil.extractNonIntertimesliceEdges(g.getIncidentEdges(iid));
                int degree_count = incident_edges.size();
                if (degree_count > maxdegree) {
                    maxdegree = degree_count;
                }
                g.getNode(iid).setIntProperty("degree", degree_count);
                g.getNode(iid).setIntProperty("core_number", degree_count);

                nodecounter++;
            }


            // bins[d] first counts nodes of degree d. The loop below turns counts into start
            // offsets, for example counts [0,2,1] become [0,0,2].
            int[] bins = new int[maxdegree + 1];
            for (int i = 0; i < ncores; ++i) {
                bins[g.getNode(iids[i]).getIntProperty("core_number")]++;
            }


            int start = 0;
            int num;
            for (int i = 0; i <= maxdegree; ++i) {
                num = bins[i];
                bins[i] = start;
                start += num;
            }

            int k;
            for (int i = 0; i < ncores; ++i) {

                Node node = g.getNode(iids[i]);
                k = node.getIntProperty("core_number");
                node.setIntProperty("core_pos", bins[k]);
                // Placing each node advances its bin's start, so after this loop bins[d] holds the
                // start of bin d+1, which the shift below undoes.
                iid_at_position[bins[k]] = iids[i];
                ++bins[k];
            }


            for (int i = maxdegree; i > 0; --i) {
                bins[i] = bins[i - 1];
            }
            bins[0] = 0;

            // Nodes are visited in position order, which stays sorted by current value.
            for (int i = 0; i < ncores; ++i) {

                int iid = iid_at_position[i];
                Node v1 = g.getNode(iid);
                EdgeList nbe = GraphUtil.extractNonIntertimesliceEdges(g.getIncidentEdges(iid));

                EdgeIterator nbrs = nbe.edgeIterator();
                while (nbrs.hasNext()) {

                    Edge e = nbrs.nextEdge();

                    int other_iid = e.getTargetIID();
                    if (other_iid == iid)
                        other_iid = e.getSourceIID();
                    Node v2 = g.getNode(other_iid);

                    // For a path A-B-C the degrees are 1, 2 and 1. Processing A finds B at 2 > 1,
                    // and B is already first in bin 2, so there is no swap. The start of bin 2
                    // moves to 3 and B drops to 1, the value all three nodes end with.
                    if (v2.getIntProperty("core_number") >
                            v1.getIntProperty("core_number")) {
                        int dv2 = v2.getIntProperty("core_number");
                        int pv2 = v2.getIntProperty("core_pos");

                        // The first node in v2's bin is swapped with v2, so advancing the bin
                        // start by one moves v2 into the bin below without breaking the sort.
                        int pw = bins[dv2];
                        int w = iid_at_position[pw];

                        Node vw = g.getNode(w);

                        if (other_iid != w) {
                            v2.setIntProperty("core_pos", pw);
                            vw.setIntProperty("core_pos", pv2);
                            iid_at_position[pv2] = w;
                            iid_at_position[pw] = other_iid;
                        }

                        ++bins[dv2];
                        v2.setIntProperty("core_number", dv2 - 1);
                    }
                }
            }


            if (ge instanceof Graph) {
                ArrayList existing_cores = new ArrayList();
                for (int i = 0; i < maxdegree; i++) {
                    // A value i occurs only when its bin is non-empty, that is, when its start
                    // differs from the next one. The top value is instead checked against the node
                    // count. In the path example the final starts [0,0,3] give the list [1].
                    if (bins[i + 1] != bins[i]) {
                        existing_cores.add(new Integer(i));
                    }
                }
                if (bins[maxdegree] != ncores)
                    existing_cores.add(new Integer(maxdegree));
                g.setProperty("existing_cores", existing_cores);
            }


            for (int i = 0; i < ncores; i++) {

                int iid = iids[i];
                g.getNode(iid).removeProperty("core_pos");
            }

        } else
            throw errorOnUnsupportedType(this, ge);


        Profiler.stop("core_finder");
        System.out.println("Done.");
        return ge;
    }


    protected static Class[] mySupportedTypes = { talsanor.core.graphs.Graph.class };
    public Class[] getSupportedTypes() { return mySupportedTypes; }

    protected static Class[] myOutputTypes = { talsanor.core.graphs.Graph.class };
    public Class[] getOutputTypes() { return myOutputTypes; }
}
