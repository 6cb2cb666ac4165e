package talsanor.core;

import talsanor.core.graphs.Graph;
import talsanor.core.graphs.Node;
import talsanor.types.NodeIterator;
import talsanor.util.GraphUtil;

/**
 * Counts the number of timeslices in a graph.  This counter counts
 * every timeslice number between the lowest and highest timeslice
 * numbers found on the nodes, both included.
 *
 */
public class TimesliceCounter {

    public TimesliceCounter() {}

    /**
     * State is reset on each call, so the counter can be reused across graphs.
     */
    public int countTimeslices(Graph graph) {
        myNumTimeslices = 0;
        // Min and max start at opposite extremes so that the first node sets both.
        myMinTimeslice = Integer.MAX_VALUE;
        myMaxTimeslice = Integer.MIN_VALUE;
        NodeIterator iter = graph.getNodeIterator();
        while (iter.hasNext()) {
            Node node = iter.nextNode();
            int timeslice = GraphUtil.getTimeslice(node);
            if (timeslice < myMinTimeslice) {
                myMinTimeslice = timeslice;
            }
            if (timeslice > myMaxTimeslice) {
                myMaxTimeslice = timeslice;
            }
        }
        // added an extra one to the difference because we want both extremes counted.
        if (myMaxTimeslice >= myMinTimeslice) {
            myNumTimeslices = (myMaxTimeslice - myMinTimeslice) + 1;
        }

        calculated = true;
        return myNumTimeslices;    
    }

    public int getNumTimeslices() {
        // Each getter requires a previous countTimeslices call.
        if (!calculated) throw new RuntimeException("countTimeslices() has not yet been called.");
        return myNumTimeslices;
    }

    public int getMinTimeslice() {
        if (!calculated) throw new RuntimeException("countTimeslices() has not yet been called.");

        return myMinTimeslice;
    }


    public int getMaxTimeslice() {
        if (!calculated) throw new RuntimeException("countTimeslices() has not yet been called.");
        return myMaxTimeslice;
    }

    private boolean calculated = false;
    private int myNumTimeslices = 0;
    private int myMinTimeslice = 0;
    private int myMaxTimeslice = 0;


}
