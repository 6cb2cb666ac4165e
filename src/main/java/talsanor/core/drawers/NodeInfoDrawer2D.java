/*
 * Builds a bordered text box describing one node (its ID, label and weight) at the node's position
 * in a 2D view. refreshGraphState caches visibility, weight and position from the node;
 * refreshGraphicsState then uses the node's flags and the NodeOptions switches to rebuild the
 * Text2D or drop it. refreshPosition and get2DPlacement are protected hooks so a subclass can
 * change where the box is placed.
 */
package talsanor.core.drawers;

import talsanor.core.GraphElement;
import talsanor.core.graphs.Node;
import talsanor.core.navigators.NodeOptions;
import talsanor.graphics.AtomicObject2D;
import talsanor.graphics.Path2D;
import talsanor.graphics.RenderingParameters;
import talsanor.graphics.Text2D;
import talsanor.points.Point2D;

import java.awt.Color;
import java.awt.Paint;

/**
 * Creates a text popup over a <code>Node</code> in a 2D scene.
 * The popup contains node id, label, weight, etc. depending on what is provided.
 */

public class NodeInfoDrawer2D extends AtomicObject2D implements NodeDrawer {

    // Stored references
    protected Node myNode;
    protected NodeOptions myNodeOptions;
    protected String myViewID;

    /**
     * Standard constructor.
     */
    public NodeInfoDrawer2D (Node node, NodeOptions nodeOptions, String viewID) {
        super();

        myNode = node;
        myNodeOptions = nodeOptions;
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
     * True only while the last refreshGraphicsState left a text box in place.
     */
    public boolean isVisible() {
        return (myTextObject != null);
    }

    public double edgeCutAt (Path2D edge) {
        return -1;
    }

    public synchronized void refreshGraphState () {
    
        GraphElement gfxData = myNode.getOrMakeFolder("graphics");
        isVisible = (gfxData.hasProperty("visible") ? gfxData.getBooleanProperty("visible") : true);
        label = (String)(myNode.hasProperty("label") ? myNode.getProperty("label") : null);
        // A missing weight becomes 0.0, which keeps the weight line out of the text.
        weight = (myNode.hasProperty("weight") ? myNode.getDoubleProperty("weight") : 0.0);
        refreshPosition();
        
    }

    protected void refreshPosition() {
        GraphElement drawData = myNode.getFolder(myViewID);
        // The view folder's position must be a Point2D here; subclasses that store other point
        // types override this method.
        position = (Point2D)drawData.getProperty("position");
    }
    
    public synchronized void refreshGraphicsState (RenderingParameters rp) {

        boolean showInfo = false;
        boolean showAreaInfo = false;

        // show_node_info is checked first and wins over area_node_info, and unlike the edge info
        // no graph-level setting suppresses it.
        if (myNode.hasProperty("show_node_info") && myNode.getBooleanProperty("show_node_info")) {
            showInfo = true;
            showAreaInfo = false;
        } else if (myNode.hasProperty("area_node_info") && myNode.getIntProperty("area_node_info") > 0) {
            // A positive area_node_info shows a box only when area info is enabled in the options.
            if (myNodeOptions.isAreaInfoEnabled()) {
                showInfo = true;
                showAreaInfo = true;
            }
        }
        
        if (showInfo && isVisible && myNodeOptions.isInfoEnabled()) {
            // For example node 12 with label Hub and weight 3.0 gives the lines node 12, label:
            // Hub, weight: 3.0; the label is read afresh from the node here.
            String displayText = "node " + myNode.getID() + "\n";
            if (myNode.hasProperty("label")) { displayText += "label: " + myNode.getProperty("label") + "\n"; }
            if (weight > 0) { displayText += "weight: " + weight + "\n"; }
            if (displayText.endsWith("\n")) { displayText = displayText.substring(0, displayText.length() - 1); }   // crop final newline
            if (displayText.length() > 0) {
                myTextObject = new Text2D(get2DPlacement(rp), displayText);
                myTextObject.setBorderColor(Color.BLACK);
                myTextObject.setBorderStrokeSize(1.0f);
                myTextObject.setVerticalAlignment(Text2D.ALIGN_TOP);
                myTextObject.setHorizontalAlignment(Text2D.ALIGN_LEFT);
                if (showAreaInfo) {
                    myTextObject.setBackPaint(backgroundPaintArea);
                    // Area boxes get precedence 280 and normal ones 300, each ten above the
                    // matching edge info boxes.
                    setPrecedence(280);
                } else {
                    myTextObject.setBackPaint(backgroundPaintNormal);
                    setPrecedence(300);
                }
            } else {
                myTextObject = null;
            }
        } else {
            myTextObject = null;
        }

    }

    /**
     * Hook for subclasses; this version returns the position cached by refreshPosition.
     */
    protected Point2D get2DPlacement(RenderingParameters rp) {
        return position;
    }
    
    // Text
    private Text2D myTextObject = null;

    // Graph info
    private boolean isVisible = false;
    private double weight = -1.0;
    private String label = null;
    
    private Point2D position = null;

    // TODO parameterize this
    private static final Paint backgroundPaintNormal = new Color(192, 255, 192, 196);
    private static final Paint backgroundPaintArea = new Color(255, 192, 128, 196);

}
