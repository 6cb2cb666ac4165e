/*
 * Builds a bordered text box describing one edge (its endpoint IDs, endpoint labels and weight)
 * and places it at the edge's midpoint. refreshGraphState caches the labels, weight, visibility
 * and position from the graph; refreshGraphicsState then decides from edge and graph flags plus
 * the EdgeOptions switches whether to show the box, and either rebuilds the Text2D or drops it.
 * The position lookup and the placement are protected hooks, refreshPosition and get2DPlacement,
 * so a subclass can change where the box sits without touching the text logic.
 */
package talsanor.core.drawers;

import talsanor.core.GraphElement;
import talsanor.core.graphs.Edge;
import talsanor.core.graphs.Graph;
import talsanor.core.graphs.Node;
import talsanor.core.navigators.EdgeOptions;
import talsanor.graphics.AtomicObject2D;
import talsanor.graphics.Path2D;
import talsanor.graphics.RenderingParameters;
import talsanor.graphics.Text2D;
import talsanor.points.Point2D;

import java.awt.Color;
import java.awt.Paint;

/**
 * Creates a text popup over an <code>Edge</code> in a 2D scene.
 * The popup contains edge id, source, target, weight, etc. depending on what is provided.
 */

public class EdgeInfoDrawer2D extends AtomicObject2D implements EdgeDrawer {

    // Stored references
    protected Edge myEdge;
    protected Graph myGraph;
    protected EdgeOptions myEdgeOptions;
    protected String myViewID;

    /**
     * Standard constructor.
     */
    public EdgeInfoDrawer2D (Edge edge, Graph graph, EdgeOptions edgeOptions, String viewID) {
        super();

        myEdge = edge;
        myGraph = graph;
        myEdgeOptions = edgeOptions;
        myViewID = viewID;
    }

    public synchronized void drawSelf (RenderingParameters rp) {
        if (myTextObject == null) { return; }
        myTextObject.drawSelf(rp);
    }

    public synchronized boolean intersects (RenderingParameters rp, double xlower, double xupper, double ylower, double yupper) {
        // Note for now this is an AtomicDrawer, so getAtomics will work fine.
        return false;
    }

    public Point2D getCenterPoint2D (RenderingParameters rp) {
        if (myTextObject == null) { return null; }
        return myTextObject.getCenterPoint2D(rp);
    }
    
    /**
     * Reports whether the last refreshGraphicsState produced a box, not the edge's visible flag.
     */
    public boolean isVisible() {
        return (myTextObject != null);
    }

    public Graph getGraph () {
        return myGraph;
    }

    public double edgeCutAt (Path2D edge) {
        return -1;
    }

    public synchronized void refreshGraphState () {
    
        GraphElement gfxData = myEdge.getOrMakeFolder("graphics");
        // A missing weight becomes 0.0, which later keeps the weight line out because only
        // positive weights are printed.
        weight = (myEdge.hasProperty("weight") ? myEdge.getDoubleProperty("weight") : 0.0);
        Node sourceNode = myEdge.getSourceNode();
        Node targetNode = myEdge.getTargetNode();
        sourceLabel = (String)(sourceNode.hasProperty("label") ? sourceNode.getProperty("label") : null);
        targetLabel = (String)(targetNode.hasProperty("label") ? targetNode.getProperty("label") : null);
        
        refreshPosition();
        
        isVisible = (gfxData.hasProperty("visible") ? gfxData.getBooleanProperty("visible") : true);

    }

    protected void refreshPosition() {
        Node sourceNode = myEdge.getSourceNode();
        Node targetNode = myEdge.getTargetNode();
        GraphElement sourceDrawData = sourceNode.getFolder(myViewID);
        GraphElement targetDrawData = targetNode.getFolder(myViewID);
        // Midpoint of the two endpoint positions, e.g. (0,0) and (4,2) give (2,1); both endpoints
        // need a Point2D position in this view's folder.
        position = ((Point2D)sourceDrawData.getProperty("position")).add2D((Point2D)targetDrawData.getProperty("position")).scale2D(0.5);
    }
    
    public synchronized void refreshGraphicsState (RenderingParameters rp) {

        boolean showInfo = false;
        boolean showAreaInfo = false;
        
        // A positive area_edge_info decides alone: with area info disabled in the options nothing
        // is shown, even if show_edge_info is also set.
        if (myEdge.hasProperty("area_edge_info") && myEdge.getIntProperty("area_edge_info") > 0) {
            if (myEdgeOptions.isAreaInfoEnabled()) {
                showInfo = true;
                showAreaInfo = true;
            }
        } else if (myEdge.hasProperty("show_edge_info") && myEdge.getBooleanProperty("show_edge_info")) {
            showInfo = true;
            showAreaInfo = false;
            // Disable if all these nodes have neighbor info anyways
            if (myGraph.hasProperty("nis_nodes") && myGraph.getIntProperty("nis_nodes") > 0) {
                showInfo = false;
            }
        }
        
        if (isVisible && showInfo && myEdgeOptions.isInfoEnabled()) {
            // For example edge 3-7 with labels A and B and weight 2.5 gives the lines edge 3-7,
            // source: A, target: B, weight: 2.5 once the final newline is cropped; area boxes
            // leave out the two label lines.
            String displayText = "edge " + myEdge.getSourceID() + "-" + myEdge.getTargetID() + "\n";
            if (!showAreaInfo && sourceLabel != null) {
                displayText += "source: " + sourceLabel + "\n";
            }
            if (!showAreaInfo && targetLabel != null) {
                displayText += "target: " + targetLabel + "\n";
            }
            if (weight > 0) { displayText += "weight: " + weight + "\n"; }
            if (displayText.endsWith("\n")) { displayText = displayText.substring(0, displayText.length() - 1); }   // crop final newline
            if (displayText.length() > 0) {
                // The box is rebuilt on every call, so it always sits wherever get2DPlacement
                // points at that moment.
                myTextObject = new Text2D(get2DPlacement(rp), displayText);
                myTextObject.setBorderColor(Color.BLACK);
                myTextObject.setBorderStrokeSize(1.0f);
                myTextObject.setVerticalAlignment(Text2D.ALIGN_TOP);
                myTextObject.setHorizontalAlignment(Text2D.ALIGN_LEFT);
                if (showAreaInfo) {
                    myTextObject.setBackPaint(backgroundPaintArea);
                    // Area boxes get precedence 270 and normal boxes 290, keeping the two kinds in
                    // a fixed order.
                    setPrecedence(270);
                } else {
                    myTextObject.setBackPaint(backgroundPaintNormal);
                    setPrecedence(290);
                }
            } else {
                myTextObject = null;
            }
        } else {
            myTextObject = null;
        }
    
    }

    /**
     * Hook for subclasses; this version returns the midpoint cached by refreshPosition and ignores
     * the rendering parameters.
     */
    protected Point2D get2DPlacement(RenderingParameters rp) {
        return position;
    }
    
    // Text
    private Text2D myTextObject = null;

    // Graph Data
    private boolean isVisible = false;
    private double weight = -1.0;
    private String sourceLabel;
    private String targetLabel;
    
    private Point2D position;

    private static final Paint backgroundPaintNormal = new Color(192, 255, 192, 196);
    private static final Paint backgroundPaintArea = new Color(255, 192, 128, 196);

}
