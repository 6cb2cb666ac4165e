/*
 * Turns one edge into a tube-like Path3D along the position_path points stored in the edge's view
 * folder, plus an optional wider halo path for edges flagged for info. The work is split in two
 * steps: refreshGraphState copies visibility, points, weight, border colour and the
 * inter-timeslice flag out of the graph into fields, and refreshGraphicsState then builds the
 * Path3D objects from those fields alone. refreshGraphState must run first; until it does,
 * isVisible is false and nothing is built. getAtomics, intersects and getCenterPoint3D all answer
 * from the paths built last.
 */
package talsanor.core.drawers;

import talsanor.core.GraphElement;
import talsanor.core.graphs.Edge;
import talsanor.core.graphs.Graph;
import talsanor.core.graphs.Node;
import talsanor.core.navigators.EdgeOptions;
import talsanor.graphics.Object3D;
import talsanor.graphics.Path3D;
import talsanor.graphics.RenderingParameters;
import talsanor.graphics.SceneObject;
import talsanor.graphics.WireframeTexture;
import talsanor.points.Point3D;

import java.awt.Color;

/**
 * Generates a <code>SceneObject</code> to render an <code>Edge</code> that has a position path
 * in its view folder, essentially drawing the edge as a <code>Path3D</code>.
 * Decides whether or not to draw intertimeslice or info edges.
 */
public class DefaultPathEdgeDrawer3D extends Object3D implements EdgeDrawer {

    // Stored references
    private Edge myEdge;
    private Graph myGraph;
    private EdgeOptions myEdgeOptions;
    private String myViewID;
    
    /**
     * Standard constructor.
     */
    public DefaultPathEdgeDrawer3D (Edge edge, Graph graph, EdgeOptions edgeOptions, String viewID) {
        super();
        myEdge = edge;
        myGraph = graph;
        myEdgeOptions = edgeOptions;
        myViewID = viewID;
    }

    /**
     * Yields nothing when no core path was built, otherwise the core path followed by the halo
     * when one exists.
     */
    public SceneObject[] getAtomics() {
        if (path == null) { return new SceneObject[0]; }
        if (outterPath == null) { return new SceneObject[] {path}; }
        else { return new SceneObject[] {path, outterPath}; }
    }
    
    public synchronized boolean intersects (RenderingParameters rp, double xlower, double xupper, double ylower, double yupper) {
        if (path == null) { return false; } 
        return path.intersects(rp, xlower, xupper, ylower, yupper);
    }

    public Point3D getCenterPoint3D (RenderingParameters rp) {
        if (path == null) { return null; }
        return path.getCenterPoint3D(rp);
    }

    public Graph getGraph () {
        return myGraph;
    }

    public synchronized void refreshGraphState () {

        GraphElement drawData = myEdge.getFolder(myViewID);
        GraphElement gfxData = myEdge.getOrMakeFolder("graphics");
        isVisible = (gfxData.hasProperty("visible") ? gfxData.getBooleanProperty("visible") : true);
        pathPoints = (Point3D[])drawData.getProperty("position_path");
        // A missing weight counts as 1.0; EdgeOptions turns it into the tube radius during
        // refreshGraphicsState.
        weight = (myEdge.hasProperty("weight") ? myEdge.getDoubleProperty("weight") : 1.0);
        color = (gfxData.hasProperty("border") ? (Color)gfxData.getProperty("border") : Color.BLACK);
        
        Node sourceNode = myEdge.getSourceNode();
        Node targetNode = myEdge.getTargetNode();
        // Nodes without a timeslice property count as slice 1, so a node in slice 2 joined to an
        // unmarked node is still an inter-timeslice edge.
        int sourceTimeSlice = ( sourceNode.hasProperty("timeslice") ? sourceNode.getIntProperty("timeslice") : 1 );
        int targetTimeSlice = ( targetNode.hasProperty("timeslice") ? targetNode.getIntProperty("timeslice") : 1 );
        isInterTimeslice = (sourceTimeSlice != targetTimeSlice);

    }
    
    public synchronized void refreshGraphicsState (RenderingParameters rp) {

        WireframeTexture wft;

        // The edge is drawn when visible, unless it joins two timeslices while the options hide
        // such edges.
        if (isVisible && !(isInterTimeslice && !myEdgeOptions.getShowIntertimesliceEdges())) {
            
            boolean showAreaInfo = false;
            boolean showNormalInfo = false;
            // A positive area_edge_info always wins and picks the area highlight colour;
            // show_edge_info only counts while the graph has no positive nis_nodes value. No
            // options switch gates the area highlight here.
            if (myEdge.hasProperty("area_edge_info") && myEdge.getIntProperty("area_edge_info") > 0) { showAreaInfo = true; }
            else if (!myGraph.hasProperty("nis_nodes") || myGraph.getIntProperty("nis_nodes") <= 0) {
                if (myEdge.hasProperty("show_edge_info") && myEdge.getBooleanProperty("show_edge_info")) { showNormalInfo = true; }
            }
            
            double edgeRadius = myEdgeOptions.calcEdgeRadiusFromWeight(weight);
            // Fresh Path3D objects are built on each call, so earlier textures and widths never
            // carry over.
            path = new Path3D(pathPoints);
            path.setWidth(edgeRadius);
            wft = new WireframeTexture(color);
            wft.setWidth(edgeRadius);
            path.addTexture(wft);
            
            if (! (showAreaInfo || showNormalInfo)) {
                outterPath = null;
            } else {
                outterPath = new Path3D(pathPoints);
                // The halo is three times the core width, e.g. a radius of 0.5 gives a 1.5-wide
                // outer path.
                outterPath.setWidth(edgeRadius * 3.0);
                wft = new WireframeTexture(showAreaInfo ? areaHighlightColor : normalHighlightColor);
                wft.setWidth(edgeRadius * 3.0);
                outterPath.addTexture(wft);
            }
            
        } else {
            
            // Only the core path is cleared; getAtomics, intersects and getCenterPoint3D all treat
            // a null core as nothing to draw.
            path = null;
            
        }
        
        if (path != null) {
            path.setPrecedence(getPrecedence());
        }
        if (outterPath != null) {
            // The halo's precedence is kept two below the core path's, so the pair keep a fixed
            // order relative to each other.
            outterPath.setPrecedence(getPrecedence() - 2);
        }

    }

    // Graph Data
    private boolean isVisible = false;
    private Point3D[] pathPoints = null;
    private double weight = 1.0;
    private Color color = null;
    
    private Path3D path = null;
    private Path3D outterPath = null;
    
    private boolean isInterTimeslice = false;

    private static final Color normalHighlightColor = new Color(255, 0, 0, 255);
    /**
     * Translucent highlight for area info; the plain info highlight above is fully opaque.
     */
    private static final Color areaHighlightColor = new Color(255, 128, 0, 192);

}
