/*
 * Builds a new graph holding only the nodes of the largest group that share one 'component' value,
 * plus copies of their edges and the input graph's own properties. Nodes are first bucketed by
 * that value, the largest bucket is picked, its nodes are copied by ID, and each edge whose source
 * is in that bucket is copied too. The input graph is left unchanged, and the 'component' values
 * are expected to exist already, as GraphSeparator sets them.
 */
package talsanor.plugins.components;

import talsanor.core.BasicSupporting;
import talsanor.core.GraphElement;
import talsanor.core.graphs.BasicEdge;
import talsanor.core.graphs.BasicNode;
import talsanor.core.graphs.Edge;
import talsanor.core.graphs.Graph;
import talsanor.core.graphs.Node;
import talsanor.core.programgraph.GraphEmbellisher;
import talsanor.types.EdgeIterator;
import talsanor.types.EdgeList;
import talsanor.types.NodeIterator;
import talsanor.types.NodeList;
import talsanor.util.GraphUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Simple class to extract the largest subgraph from a graph. Uses the
 * 'component' attribute of nodes to determine which nodes are part of
 * which subgraph.
 */
public class BiggestSubGraph extends BasicSupporting implements GraphEmbellisher
{
    public BiggestSubGraph() {}

    /**
     * Initialize this plugin.
     */
    public void init() {}

    /**
     * Takes a graph and produces a graph with the same attributes as the given graph,
     * copied shallowly so only the top-level properties.
     *
     * @param aElement input graph, assumed to be a Graph
     * @return a graph
     */
    public GraphElement embellish(GraphElement aElement)
    {
        // Any input that is not a Graph fails at this cast with a ClassCastException.
        Graph parentGraph = (Graph)aElement;
        /* Use the 'component' attribute of the nodes to split the total set of nodes into
         * sets of components. Do that by first creating a hashmap that maps from component
         * number to a list of nodes with that componentnumber.
         */
        HashMap componentMap = new HashMap();
        NodeIterator nodeIter = parentGraph.getNodeIterator();
        while (nodeIter.hasNext())
        {
            Node n = (Node)nodeIter.nextNode();
            // Keys are compared with equals, so nodes are grouped by value; for example,
            // components 0, 0, 1 give a bucket for 0 with two nodes and a bucket for 1 with one
            // node.
            Object componentKey = n.getProperty("component");
            if (componentMap.containsKey(componentKey))
            {
                ArrayList nlist = (ArrayList)componentMap.get(componentKey);
                nlist.add(n);
            }
            else
            {
                ArrayList nlist = new ArrayList();
                nlist.add(n);
                componentMap.put(componentKey, nlist);
            }
        }
        /* Find the keyset with the biggest value by iterating over all available
         * component idees and picking the component with the most associated nodes.
         */
        int maxComponentCount = -1;
        ArrayList biggestComponent = new ArrayList();
        Iterator componentKeys = componentMap.keySet().iterator();
        while (componentKeys.hasNext())
        {
            Object obj = componentKeys.next();
            ArrayList nlist = (ArrayList)componentMap.get(obj);
            // Starting from -1 lets any bucket win the first comparison, and strict greater-than
            // keeps the first bucket seen on a tie; HashMap order is unspecified, so which of two
            // equally large groups wins is not fixed.
            if (nlist.size() > maxComponentCount)
            {
                maxComponentCount = nlist.size();
                biggestComponent = nlist;
            }
        }
        /* Now loop over all nodes making a copy in the nodelist */
        NodeList nl = new NodeList();
        // An input graph with no nodes leaves biggestComponent empty, so no nodes are copied here.
        for (int i = 0 ; i < biggestComponent.size() ; i ++)
        {
            Node n = (Node)biggestComponent.get(i);
            // New nodes keep the original IDs so the edges, which are rebuilt from IDs, connect to
            // these copies.
            BasicNode b = new BasicNode(n.getID());
            b.copyPropertiesFrom(n);
            nl.add(b);
        }
        /* Put in all corresponding edges */
        EdgeIterator edgeIter = parentGraph.getEdgeIterator();
        EdgeList el = new EdgeList();
        while (edgeIter.hasNext())
        {
            Edge e = (Edge)edgeIter.nextEdge();
            // Only the source node is checked, against the original node objects held in the list;
            // contains scans the list, so each edge costs time proportional to the group size.
            if (biggestComponent.contains(e.getSourceNode()))
            {
                Edge newEdge = BasicEdge.createFromIDs(e.getSourceID(), e.getTargetID());
                newEdge.copyPropertiesFrom(e);
                el.add(newEdge);
            }
        }
        /* Finally, construct graph copy */
        Graph newGraph = GraphUtil.constructGraph(parentGraph.isDirected(), nl, el);
        // Graph-level properties are copied after construction so the result carries the input
        // graph's top-level attributes.
        newGraph.copyPropertiesFrom(parentGraph);
        return newGraph;
    }

    /**
     * Return the graphics category name.
     */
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


    /**
     * Cached Class object for Graph, filled lazily by the array initializers below through classForName.
     */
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
     * The output type is also Graph.
     */
    protected static Class[] myOutputTypes =
        {
            (classGraph == null?
             (classGraph = classForName("talsanor.core.graphs.Graph")):
             classGraph)
        };

}
