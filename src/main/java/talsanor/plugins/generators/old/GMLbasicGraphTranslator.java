/*
 * Turns a parsed GML tree into talsanor graph objects. translate accepts only an outer "graph"
 * element. translateGraph walks its children: "node" and "edge" children go to translateNode and
 * translateEdge, "directed" is read as a flag, and everything else becomes a graph property. Node
 * and edge children other than their id tags pass through translateElem, which recurses into
 * nested graphs, nodes and edges, turns "fill" and "border" into Colors, and turns nested
 * collections into BasicGraphElements. Every GML id is shifted by idOffset before use.
 */
package talsanor.plugins.generators.old;

import talsanor.core.BasicGraphElement;
import talsanor.core.GraphElement;
import talsanor.core.graphs.BasicEdge;
import talsanor.core.graphs.BasicNode;
import talsanor.core.graphs.Edge;
import talsanor.core.graphs.Graph;
import talsanor.core.graphs.Node;
import talsanor.types.EdgeList;
import talsanor.types.NodeList;
import talsanor.util.GraphUtil;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public class GMLbasicGraphTranslator
    extends GMLtranslator
{
    public GMLbasicGraphTranslator() { }

    public void init() { }
    
    public Object translate(GMLparser.GMLElement el)
    {
        if (el.tagIs("graph"))
            return translateGraph(el);
        throw new IllegalArgumentException("Outer GML tag for GMLbasicGraphTranslator must be \"graph\"");
    }
    
    // Complex structural elements:
    
    public Graph translateGraph(GMLparser.GMLElement el)
    {
        boolean directed = false;
        NodeList nodes = new NodeList();
        EdgeList edges = new EdgeList();
        GMLparser.GMLElement d;
        ArrayList properties = new ArrayList();
        
        for (Iterator i = el.iterator(); i.hasNext();)
        {
            d = (GMLparser.GMLElement) i.next();
            if (d.tagIs("node"))
                nodes.add(translateNode(d));
            else if (d.tagIs("edge"))
                edges.add(translateEdge(d));
            else if (d.tagIs("directed"))
            {
                
                directed = parseBoolean(d.getValue());
                // Overwrites the parsed value with a Boolean, so the parse-tree element keeps the
                // converted value; a later "directed" child overrides an earlier one.
                d.setValue(new Boolean(directed));
            }
            else
                properties.add(d);
        }
        // The graph is built only after every child has been read, so "directed" may come after
        // the nodes and edges. The leftover children are then set as properties on the finished
        // graph.
        Graph g =   GraphUtil.constructGraph(directed, nodes, edges);
        fillProperties(g, properties);
        return g;
    }
    
    public Node translateNode(GMLparser.GMLElement el)
    {
        long id = 0;
        boolean gotID = false;
        // Created with a placeholder id; the real id is known only after the loop and is set
        // below.
        BasicNode node =  new BasicNode(id);
        GMLparser.GMLElement d;
        Object value;
        
        for (Iterator i = el.iterator(); i.hasNext();)
        {
            d = (GMLparser.GMLElement) i.next();
            if (d.tagIs("id"))
            {
                gotID = true;
                // idOffset is -1, so GML id 1 becomes node id 0.
                id = d.intValue() + idOffset;
            }
            else
            {
                value = translateElem(d);
                node.setProperty(d.getTag(), value);
            }
        }
        // A node with no id tag is rejected rather than left with the placeholder 0.
        if (! gotID)
            throw new IllegalArgumentException("no `id' tag in GML node");
        node.setID(id);
        return node;
    }
    
    public Edge translateEdge(GMLparser.GMLElement el)
    {
        long source = 0, target = 0;
        boolean gotSource = false;
        boolean gotTarget = false;
        BasicEdge edge =  new BasicEdge();
        GMLparser.GMLElement d;
        Object value;
        
        for (Iterator i = el.iterator(); i.hasNext();)
        {
            d = (GMLparser.GMLElement) i.next();
            if (d.tagIs("source"))
            {
                gotSource = true;
                // Shifted by the same idOffset as node ids, so edge endpoints match the translated
                // nodes.
                source = d.intValue() + idOffset;
            }
            else if (d.tagIs("target"))
            {
                gotTarget = true;
                target = d.intValue() + idOffset;
            }
            else
            {
                value = translateElem(d);
                edge.setProperty(d.getTag(), value);
            }
        }
        // Both endpoints are required.
        if (! gotSource)
            throw new IllegalArgumentException("no `source' tag in GML edge");
        if (! gotTarget)
            throw new IllegalArgumentException("no `target' tag in GML edge");
        edge.setSourceID(source);
        edge.setTargetID(target);

        return edge;
    }
    
    public Object translateElem(GMLparser.GMLElement el)
    {
        if (el.tagIs("graph"))
            return translateGraph(el);
        if (el.tagIs("node"))
            return translateNode(el);
        if (el.tagIs("edge"))
            return translateEdge(el);
        if (el.tagIs("fill") || el.tagIs("border"))
            return parseColor((String) el.getValue());
        // Any other element with children becomes a nested property holder, filled recursively
        // through fillProperties.
        if (el.isCollection())
        {
            BasicGraphElement ge;
            ge = new BasicGraphElement(true);
            fillProperties(ge, el.collection());
            return ge;
        }
        else
            return el.getValue();
    }
    
    public void fillProperties(GraphElement ge, Collection coll)
    {
        // Each element's tag becomes the property name, and its translated value becomes the
        // property value.
        for (GMLparser.GMLElement el : (Collection<GMLparser.GMLElement>) coll)
            ge.setProperty(el.getTag(), translateElem(el));
    }
    
    public Color parseColor(String s)
    {
        // Hex form is "#RRGGBB", or "#RRGGBBAA" with an alpha byte; e.g. "#FF8000" gives red 255,
        // green 128, blue 0.
        if (s.charAt(0) == '#')
        {   if (s.length() != 7 && s.length() != 9)
                throw new IllegalArgumentException("GML color parameter wrong length: \"" + s + "\"");
            int r = fromHex(s.substring(1,3));
            int g = fromHex(s.substring(3,5));
            int b = fromHex(s.substring(5,7));
            if (s.length() == 7)    
                return new Color(r, g, b);
            else {
                    int val = fromHex(s.substring(7,9));
                    return new Color(r, g, b, val);
            }
        }
        // Otherwise a comma list of three or four decimal components, e.g. "255, 128, 0", with
        // alpha as the optional fourth; spaces around each component are trimmed.
        String[] sarr = s.split(",");
        if (sarr.length != 3 && sarr.length != 4)
            throw new IllegalArgumentException("Wrong number of entries in GML color parameter: \"" + s + "\"");
        int r = Integer.parseInt(sarr[0].trim());
        int g = Integer.parseInt(sarr[1].trim());
        int b = Integer.parseInt(sarr[2].trim());
        if (sarr.length == 3)
            return new Color(r, g, b);
        int val = Integer.parseInt(sarr[3].trim());
        return new Color(r, g, b, val);
    }
    
    private int fromHex(String s)
    {
        int place = 1;  int tot = 0;
        // Reads digits from right to left, multiplying the place value by 16 at each step: "8F"
        // gives 15*1 + 8*16 = 143.
        for (int i = s.length()-1; i>=0; --i)
        {
            if (Character.isDigit(s.charAt(i)))
                ;
            tot += place * Character.digit(s.charAt(i),16);
            place *= 16;
        }
        return tot;
    }
        
    /** Converts an Integer (non-zero is true) or a Boolean to boolean. */
    public boolean parseBoolean(Object o)
    {
        // Integer 0 is false and any other integer is true; values of any other type are rejected.
        if (o instanceof Integer)
            return ((Integer) o).intValue() != 0;
        if (o instanceof Boolean)
            return ((Boolean) o).booleanValue();
        throw new IllegalArgumentException("Cannot conver to boolean: " + o);
    }
    
    // Instance variables:
    
    private int idOffset = -1;
    
    
}
