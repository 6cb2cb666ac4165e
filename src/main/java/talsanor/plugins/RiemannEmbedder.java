/*
 * Converts a subgraph laid out with RiemannPoint locations into Euclidean coordinates. embellish
 * tags the subgraph with this embedder, then gives each node a "location-2" computed from its
 * "location" and each edge a "path-2" array. An edge's path is either its own "path" property or
 * one sampled between its end nodes: the samples are interpolated in the tangent space at the
 * source location and each is mapped back to a point. myEdgeSegments sets how many samples a
 * generated path has.
 */
package talsanor.plugins;

import talsanor.core.BasicSupporting;
import talsanor.core.GraphElement;
import talsanor.core.GraphEmbellisher;
import talsanor.core.graphs.Edge;
import talsanor.core.graphs.Node;
import talsanor.core.graphs.Subgraph;
import talsanor.points.EuclideanPoint;
import talsanor.points.InnerProductPoint;
import talsanor.points.RiemannPoint;
import talsanor.types.EdgeIterator;
import talsanor.types.NodeIterator;

/** Embellisher that maps Riemann node locations and edge paths
 * to Euclidean points ("location-2" and "path-2" properties).
 */
public class RiemannEmbedder extends BasicSupporting implements GraphEmbellisher
{
    /**
     * Constructor for the RiemannEmbedder object
     */
    public RiemannEmbedder()
    {   myEdgeSegments=1;
    }
    /**
     * Sets how many segments each generated edge path has; the path gets one more point than this.
     */
    public RiemannEmbedder(int edgeSegments)
    {   myEdgeSegments=edgeSegments;
    }
    
    /** Embellisher's stuff */
    
    /**
     * Converts the locations of all nodes and paths of all edges of the subgraph
     *
     * @return The embellished subgraph
     */
    public GraphElement embellish(GraphElement ge)
    {
        // Any element that is not a Subgraph fails this cast with a ClassCastException;
        // getSupportedTypes lists only Subgraph.
        Subgraph graph = (Subgraph)ge;
        graph.setProperty("RiemannEmbedder",this);
        
        NodeIterator n = graph.getNodeIterator();
        while (n.hasNext())
        {
            embellishNode(n.nextNode());
        }

        EdgeIterator e = graph.getEdgeIterator();
        while (e.hasNext())
        {
            embellishEdge(e.nextEdge());
        }

        return graph;
    }

    /**
     * Each node must carry a RiemannPoint under "location"; that property is left in place and the
     * Euclidean copy is stored beside it.
     */
    private void embellishNode(Node n)
    {
        RiemannPoint p = (RiemannPoint)n.getProperty("location");
        n.setProperty("location-2", p.toEuclideanPoint());

        
    }
    
    private void embellishEdge(Edge e)
    {
        /*get path */
        RiemannPoint[] path = getRiemannPath(e);
        
        /*project path onto plane */
        EuclideanPoint flattenedPath[] = new EuclideanPoint[path.length];
        for (int i=0; i<flattenedPath.length; ++i)
        {   flattenedPath[i]=path[i].toEuclideanPoint();
        }
        
        e.setProperty("path-2",flattenedPath);
    }
    
    /**
     * An existing "path" property is used as is and must hold a RiemannPoint array; otherwise a
     * path of myEdgeSegments+1 points is built from the source location to the target location.
     */
    private RiemannPoint[] getRiemannPath(Edge e)
    {
        Node source = e.getSourceNode();
        Node target = e.getTargetNode();
        
        if (!e.hasProperty("path"))
        {    RiemannPoint[] path = new RiemannPoint[myEdgeSegments+1];
        
                RiemannPoint base = (RiemannPoint)source.getProperty("location");
                // otherBase is the target location expressed as a tangent vector at the source,
                // and origin is its vector identity, so interpolating from origin to otherBase
                // sweeps from the source toward the target.
                InnerProductPoint otherBase = (InnerProductPoint)base.toTangentVector((RiemannPoint)target.getProperty("location"));
                InnerProductPoint origin = (InnerProductPoint)otherBase.vectorIdentity();

                for (int i=0; i<path.length; ++i)
                {
                    // t runs evenly from 0 to 1 inclusive: with 4 segments, i = 0..4 gives t = 0,
                    // 0.25, 0.5, 0.75, 1.
                    double t = ((double)i)/((double)myEdgeSegments);
                    InnerProductPoint tangentVect = pointBetween(origin,otherBase,t);

                    path[i]=(RiemannPoint)base.fromTangentVector(tangentVect);
                }

        return path;
        }
        else return (RiemannPoint[])e.getProperty("path");
    }
    
    /** Do something like lin interpolation to get another tangent vector */
    public static InnerProductPoint pointBetween(InnerProductPoint p1, InnerProductPoint p2, double t)
    {
        // Returns (1-t)·p1 + t·p2 using the points' own vector operations; t = 0 yields p1, t = 1
        // yields p2, and t = 0.25 weights p1 by 0.75 and p2 by 0.25.
        return (InnerProductPoint)
            (
             (p1.vectorMultiply(1.0-t))
            .vectorAdd(  p2.vectorMultiply(t)  )
            );
    }
    
       
    private static Class[] mySupportedTypes = { loadClass("talsanor.core.graphs.Subgraph") };
    
    /**
     * Turns a ClassNotFoundException into a NoClassDefFoundError so the static type arrays can be
     * built in field initializers, which cannot throw checked exceptions.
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
    
    private static Class[] myOutputTypes = { loadClass("talsanor.core.graphs.Subgraph") };
    public Class[] getOutputTypes()
    {
        return myOutputTypes;
    }
    
    /* Own stuff */
    
    /**
     * Returns the number of segments to split edges into.
     */
    public int getEdgeSegments()
    {   return myEdgeSegments;
    }
    
    /**
     * Sets the number of segments to split edges into.
     */
    public void setEdgeSegments(int n)
    {   myEdgeSegments=n;
    }
    
  
    /* Fields */
    private int myEdgeSegments;
}
