/*
 * Copies every node and edge of a graph into a new FastGraph and then, within each time slice,
 * joins one representative node per component into a ring of hidden, weighted edges. Nodes are
 * grouped by their 'timeslice' property, which defaults to 1 when absent, and then by 'component';
 * the last node seen for each component becomes its representative. Representative nodes that
 * start a ring edge, and every new edge, get a 'component_connector' flag, and the edge weight
 * comes from a settable field.
 */
package talsanor.plugins.components;

import talsanor.core.BasicSupporting;
import talsanor.core.GraphElement;
import talsanor.core.graphs.BasicEdge;
import talsanor.core.graphs.Edge;
import talsanor.core.graphs.FastGraph;
import talsanor.core.graphs.Graph;
import talsanor.core.graphs.Node;
import talsanor.core.programgraph.GraphEmbellisher;
import talsanor.gui.Console;
import talsanor.types.EdgeIterator;
import talsanor.types.IntIterator;

import java.util.HashMap;
import java.util.Iterator;

/**
 * Connect the components in a graph that has already been separated into components, assuming
 * the 'component' attribute in the graph has been correctly filled initially. Ii also assumes
 * some sort of timeslice attribute, defaulting to 1 if no such attribute was present. It connects
 * the components inside each timeslice with a ring and only that. So every component is connected
 * to two other components.
 */
public class ComponentConnector extends BasicSupporting implements GraphEmbellisher
{
    public ComponentConnector() {}

    /**
     * Initialize this plugin.
     */
    public void init() {}

    /**
     * Connect the components in this graph.
     */
    public GraphElement embellish(GraphElement aGraph)
    {
        Console.out.print("Connecting components... ");
        if (!(aGraph instanceof Graph))
        {
            // Unlike BiggestSubGraph, this rejects non-Graph input before doing any work.
            throw errorOnUnsupportedType(this, aGraph);
        }
        Graph input = (Graph)aGraph;
        Graph result = new FastGraph(input.isDirected());
        /* Outer hashmap maps integer as timeslice to a hashmap, which maps integer as component-number to
         * an actual component.
         */
        HashMap componentMap = new HashMap();
        IntIterator nodeIter = input.getIIDIterator();
        while (nodeIter.hasNext())
        {
            Node n = input.getNode(nodeIter.nextInt());
            // Unlike timeslice, component has no default here, so each node is expected to carry
            // it, as GraphSeparator provides.
            int componentKey = n.getIntProperty("component");
            int timeKey = 1;
            if (n.hasProperty("timeslice"))
            {
                timeKey = n.getIntProperty("timeslice");
            }
            // Integer keys compare by value, so separate Integer objects for the same slice find
            // the same inner map.
            HashMap aComponentMap = (HashMap)componentMap.get(new Integer(timeKey));
            if (aComponentMap == null)
            {
                componentMap.put(new Integer(timeKey), new HashMap());
                aComponentMap = (HashMap)componentMap.get(new Integer(timeKey));
            }
            /* We found a node in this timeslice, add it to the result graph */
            result.addNode(n);
            // Each put replaces the earlier node for that component, so the representative is the
            // component's last node in IID iteration order.
            aComponentMap.put(new Integer(componentKey), n);
        }
        /* Add all edges from input graph to the result graph */
        EdgeIterator edgeIter = input.getEdgeIterator();
        while (edgeIter.hasNext())
        {
            // Original edges go in unchanged before any connector edges are added.
            result.addEdge((Edge)edgeIter.next());
        }
        /* Start doing actual component connection */
        Iterator timeKeys = componentMap.keySet().iterator();
        while (timeKeys.hasNext())
        {
            int timeNum = ((Integer)timeKeys.next()).intValue();
            HashMap aComponentMap = (HashMap)componentMap.get(new Integer(timeNum));
            // Ring order follows HashMap key order, which is not sorted by component number.
            Object[] componentKeys = aComponentMap.keySet().toArray();
            /* If this slice has at least two components, start connecting them
             * with a large ring of edges.
             */
            if (componentKeys.length > 1)
            {
                for (int i = 0 ; i < componentKeys.length ; i ++)
                {
                    // j wraps to 0 at the last index to close the ring; with three components the
                    // edges join array positions 0 to 1, 1 to 2 and 2 to 0.
                    int j = i + 1;
                    if (j >= componentKeys.length)
                    {
                        j = 0;
                    }
                    /* For component with two components, break when we reach the
                     * first component again, only use the one edge once.
                     */
                    if ((i == 1) && (j==0))
                    {
                        // With exactly two components, i=0 adds the edge 0 to 1 and i=1 would add
                        // 1 to 0, so the loop stops here and adds only one edge between the pair.
                        break;
                    }
                    // Only n1 is flagged, so in a ring of three or more every representative ends
                    // up flagged, while in a pair only the one at position 0 is.
                    Node n1 = (Node)aComponentMap.get(componentKeys[i]);
                    Node n2 = (Node)aComponentMap.get(componentKeys[j]);
                    /* Mark the start with a marker to indicate this
                     * component can be connected in either direction.
                     */
                    n1.setBooleanProperty("component_connector", true);
                    /* Add an edge from n1 to n2, connecting these two components */
                    result.addEdge(makeComponentConnectorEdge(n1, n2));
                }
            }
        }
        Console.out.println("Done.");
        return result;
    }

    /**
     * Creates a new edge to connect two components.
     */
    private Edge makeComponentConnectorEdge(Node aNode1, Node aNode2)
    {
        // Built from internal IDs of nodes already added to result, so both endpoints exist in the
        // result graph.
        Edge e = BasicEdge.createFromIIDs(aNode1.getIID(), aNode2.getIID());
        /* Hide the edge from view */
        e.getOrMakeFolder("graphics").setBooleanProperty("visible", false);
        /* Adjust weight of the edge */
        e.setDoubleProperty("weight", myConnectingEdgeWeight);
        /* Set a marker on this edge to indicate this edge connects two components, and can be used
         * as it if it goes both ways.
         */
        e.setBooleanProperty("component_connector", true);
        return e;
    }

    /**
     * Set the new connecting edge weight.
     */
    public void setConnectingEdgeWeight(double aWeight)
    {
        // Affects only edges created by later embellish calls; the field starts at 0.5.
        myConnectingEdgeWeight = aWeight;
    }

    public double getConnectingEdgeWeight()
    {
        return myConnectingEdgeWeight;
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
     * The output type is also Graph.
     */
    protected static Class[] myOutputTypes =
        {
            (classGraph == null?
             (classGraph = classForName("talsanor.core.graphs.Graph")):
             classGraph)
        };


    /** Weight of the edges connecting components. */
    private double myConnectingEdgeWeight = 0.5;
}
