/*
 * Writes "position" coordinates onto nodes and "position_path" arrays onto edges by copying
 * Euclidean point components into points of a chosen dimension, 2 by default. embellish accepts a
 * whole Graph or a NodeSubset: for a subset only the subset's nodes are projected, while for a
 * graph the edges connecting each node to its neighbours are projected as well. Node and edge
 * inputs prefer the "location-2" and "path-2" properties, as left by an earlier embedding step,
 * over "location" and "path". Finally the element is tagged with the point class used and the
 * dimension.
 */
package talsanor.plugins;

import talsanor.core.BasicSupporting;
import talsanor.core.GraphElement;
import talsanor.core.GraphEmbellisher;
import talsanor.core.graphs.Edge;
import talsanor.core.graphs.Graph;
import talsanor.core.graphs.Node;
import talsanor.core.graphs.NodeSubset;
import talsanor.points.BasicEuclideanPoint;
import talsanor.points.EuclideanPoint;
import talsanor.points.Point2D;
import talsanor.points.Point3D;
import talsanor.types.EdgeIterator;
import talsanor.types.IntIterator;

/** Embellishes euclidean embedded graphs with 'position' properties
 */
public class SimpleEuclideanProjection extends BasicSupporting implements GraphEmbellisher
{
    /**
     * Constructor for the SimpleEuclideanProjection object
     */
    public SimpleEuclideanProjection()
    {
    }
    
    /**
     * Chooses the target dimension; 2 and 3 produce Point2D and Point3D values, and any other
     * value produces a BasicEuclideanPoint of that size.
     */
    public SimpleEuclideanProjection(int dimension)
    {
        myDimension = dimension;
    }
    
    /** Embellisher's business */
    
    /**
     * Does the projection
     *
     * @return   The embellished GraphElement
     */
    public GraphElement embellish(GraphElement ge)
    {
        ge.setProperty("Projection", this);
        
        Graph g;
        IntIterator i;
        if (ge instanceof Graph)
        {    g = (Graph)ge;
        // Both branches yield a graph to fetch nodes from plus an iterator over the node IIDs to
        // project; for a NodeSubset, g is its parent graph.
        i=g.getIIDIterator();
        }
        else if (ge instanceof NodeSubset)
        {    g = ((NodeSubset)ge).getGraph();
        i = ((NodeSubset)ge).getIIDIterator();
        }
        else throw errorOnUnsupportedType(this, ge);
        
        while (i.hasNext())
        {   Node n = g.getNode(i.nextInt());
        embellishNode(n);
        // Edges are handled only for a whole graph. An edge reachable from both of its end nodes
        // is projected again from the second end, and the later result replaces the earlier one.
        if (ge instanceof Graph)  //whole graph, so get edges
        {   IntIterator j=g.getAdjacentIIDs(n.getIID()).intIterator();
                while (j.hasNext())
                {   EdgeIterator k=g.getConnectingEdges(n.getIID(),j.nextInt()).edgeIterator();
                    while (k.hasNext())
                    {   embellishEdge(k.nextEdge());
                    }
                }
        }
        }
        
        //set position class property for renderers to use
        switch (myDimension)
        {   case 2:
            ge.setProperty("position_class", point2DClass==null?(point2DClass=loadClass("talsanor.points.Point2D")):point2DClass );
            break;
            case 3:
            ge.setProperty("position_class", point3DClass==null?(point3DClass=loadClass("talsanor.points.Point3D")):point3DClass );
            break;
            default:
            ge.setProperty("position_class", euclideanPointClass==null?(euclideanPointClass=loadClass("talsanor.points.EuclideanPoint")):euclideanPointClass );
        }
        // Records the raw dimension alongside position_class, so for a value such as 4 consumers
        // see EuclideanPoint as the class and 4 as the size.
        ge.setIntProperty("layout_dimension", myDimension);
        
        return ge;
    }
    
    /** Projects the node given as argument and sets the position property */
    private void embellishNode(Node n)
    {   
        EuclideanPoint location;
        // A "location-2" value is consumed: it is removed after reading, so a later projection of
        // the same node falls back to "location".
        if (n.hasProperty("location-2"))
        {   location = (EuclideanPoint)n.getProperty("location-2");
            n.removeProperty("location-2");
        }
        else location = (EuclideanPoint)n.getProperty("location");

        n.setProperty("position", doProjection(location));
    }
    
    private void embellishEdge(Edge e)
    {
        EuclideanPoint[] path;
        // Unlike a node's "location-2", the edge's "path-2" is left in place, so projecting the
        // same edge again reads the same input.
        if (e.hasProperty("path-2"))
        {   path = (EuclideanPoint[])e.getProperty("path-2");
        }
        else path = (EuclideanPoint[])e.getProperty("path");

        Object position_path=null;
        
        // The array's element type follows the dimension, so for 2 and 3 renderers can cast
        // position_path to Point2D[] or Point3D[].
        switch (myDimension)
        {   case 2:
            position_path = make2DPath(e, path);
            break;
            case 3:
            position_path = make3DPath(e, path);
            break;
            default:
            position_path = makeNDPath(e, path);
        }
        
        e.setProperty("position_path",position_path);
    }
    
    /** Projects the path into 2d and returns the projected path */
    private Object make2DPath(Edge e, EuclideanPoint[] path)
    {   Point2D[] position_path = new Point2D[path.length];
    // The cast holds because doProjection builds a Point2D when myDimension is 2; a subclass
    // overriding doProjection must keep that.
    for (int i=0; i<position_path.length; ++i)
    {   position_path[i] = (Point2D)doProjection(path[i]);
    }
    return position_path;
    }
    
    /** Projects the path into 3d and returns the projected path */
    private Object make3DPath(Edge e, EuclideanPoint[] path)
    {   Point3D[] position_path = new Point3D[path.length];
    for (int i=0; i<position_path.length; ++i)
    {   position_path[i] = (Point3D)doProjection(path[i]);
    }
    return position_path;
    }
    
    /** Projects the path into nd and returns the projected path */
    private Object makeNDPath(Edge e, EuclideanPoint[] path)
    {   EuclideanPoint[] position_path = new EuclideanPoint[path.length];
    for (int i=0; i<position_path.length; ++i)
    {   position_path[i] = doProjection(path[i]);
    }
    return position_path;
    }
    
    /** Returns the Embellisher's supporting types
     */
    private static Class[] mySupportedTypes = { loadClass("talsanor.core.graphs.Graph"),
        loadClass("talsanor.core.graphs.NodeSubset") };
    /**
     * Rethrows a missing class as NoClassDefFoundError, so a failure while building the static
     * type arrays surfaces when this class is initialized.
     */
    static Class loadClass(String s) {
        try {  return Class.forName(s); }
        catch(ClassNotFoundException e)
        {  throw new NoClassDefFoundError(e.getMessage());  }
    }
    public Class[] getSupportedTypes()
    {
        return mySupportedTypes;
    }
    
    /** Returns the types of graph elements this plugin outputs
     */
    private static Class[] myOutputTypes = { loadClass("talsanor.core.graphs.Graph"),
        loadClass("talsanor.core.graphs.NodeSubset") };
    public Class[] getOutputTypes()
    {
        return myOutputTypes;
    }
    
    /** Own business */
    
    /**
     * Returns dimension to project onto
     *
     * @return   The Dimension value
     */
    public int getDimension()
    {
        return myDimension;
    }
    
    /**
     * Sets the Dimension to project onto
     *
     * @param  x  The dimension value
     */
    public void setDimension(int x)
    {
        myDimension = x;
    }
    
    /**
     * Projects by copying components: a new point of myDimension is created and filled from v's
     * components using 1-based indices.
     */
    protected EuclideanPoint doProjection(EuclideanPoint v)
    {   EuclideanPoint p;
    switch (myDimension)
    {   case 2:
        p = new Point2D();
        break;
        case 3:
        p = new Point3D();
        break;
        default:
        p = new BasicEuclideanPoint(myDimension);
    }
    
    // Copies as many components as the smaller of the two dimensions; e.g. (x, y, z) projected to
    // 2 gives (x, y), while a 2D point projected to 3 sets only the first two components of the
    // new Point3D.
    for (int i=1; i<=v.getDimension() && i<=p.getDimension(); ++i)
    {   p.setComponent(i, v.getComponent(i));
    }
    return p;
    }
    
    /* Fields */
    private int myDimension=2;
    
    /**
     * Lazily filled caches of the Class values written to "position_class"; they are static, so
     * all instances share them.
     */
    static Class point2DClass;
    static Class point3DClass;
    static Class euclideanPointClass;
}
