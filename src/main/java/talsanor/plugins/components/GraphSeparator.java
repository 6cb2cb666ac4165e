/*
 * Labels every node with an integer 'component' property by starting a breadth-first traversal at
 * each node that has no label yet, giving every node it reaches the current number and then
 * counting up. Numbering starts at 0 in node IID iteration order. The graph passed in is changed
 * in place and returned as the output.
 */
package talsanor.plugins.components;

import talsanor.core.BFSIterator;
import talsanor.core.BasicSupporting;
import talsanor.core.GraphElement;
import talsanor.core.graphs.Graph;
import talsanor.core.graphs.Node;
import talsanor.core.programgraph.GraphEmbellisher;
import talsanor.types.IntIterator;

/**
 * Splits a graph into components, adding an attribute called 'component' to each node
 * that is a number indicating the component group of the node.
 */

public class GraphSeparator extends BasicSupporting implements GraphEmbellisher
{
    public GraphSeparator() {}

    /**
     * Initialize this plugin.
     */
    public void init() {}

    /**
     * Split the components in this graph.
     */
    public GraphElement embellish(GraphElement aGraph)
    {
        if (!(aGraph instanceof Graph))
        {
            throw errorOnUnsupportedType(this, aGraph);
        }
        Graph input = (Graph)aGraph;

        // The counter is only raised after a traversal, so labels run 0, 1, 2 without gaps.
        IntIterator nodeIter = input.getIIDIterator();
        /* Keep track of the number of components in the graph */
        int componentnum = 0;
        while (nodeIter.hasNext())
        {
            Node n = input.getNode(nodeIter.nextInt());
            // Nodes that already carry 'component', from an earlier run or from the input data,
            // are skipped, so running this again on a labelled graph changes nothing.
            if (!n.hasProperty("component"))
            {
                // Which nodes the traversal reaches, and so how edge direction is treated in a
                // directed graph, is decided by BFSIterator; every node it returns gets the
                // current number, even one that already had a label.
                BFSIterator bfsIter = new BFSIterator(input, n);
                while (bfsIter.hasNext())
                {
                    Node cn = (Node)bfsIter.nextNode();
                    // For example, nodes a and b joined by an edge and an isolated c, visited in
                    // that order, give a and b the value 0 and c the value 1.
                    cn.setIntProperty("component", componentnum);
                }
                /* Increment the component number in the graph */
                componentnum++;
            }
        }
        // The input itself is returned, so callers see the labels on the graph they passed in.
        return aGraph;
    }


    /** Return the category name. */
    public static String getCategoryName()
    {
        return "Components";
    }

    /** Return all supported input types, should be at least one type, in no particular order. */
    public Class[] getSupportedTypes()
    {
        return mySupportedTypes;
    }

    /** What is the output type? */
    public Class[] getOutputTypes()
    {
        return myOutputTypes;
    }


    static Class classGraph;

    /**
     * The only accepted input type is Graph.
     */
    protected static Class[] mySupportedTypes =
        {
            (classGraph == null?
             (classGraph = classForName("talsanor.core.graphs.Graph")):
             classGraph)
        };

    /**
     * Loads a class by name and turns a missing class into a NoClassDefFoundError.
     */
    static Class classForName(String className)
    {
        try
        {
            return Class.forName(className);
        }
        catch (ClassNotFoundException e)
        {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * The output type is also Graph, the same object that came in.
     */
    protected static Class[] myOutputTypes =
        {
            (classGraph == null?
             (classGraph = classForName("talsanor.core.graphs.Graph")):
             classGraph)
        };

}
