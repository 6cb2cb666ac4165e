/*
 * Draws a node's text label at that node's stored position for one view. refreshGraphState reads
 * the label text, the graphics "visible" flag and the position into fields. refreshGraphicsState
 * then uses those fields to build a Text2D or to clear it. drawSelf, getCenterPoint2D and
 * isVisible act only on that built object, so both refresh calls must run before drawing.
 * refreshPosition and get2DPlacement are hooks that the 3D label drawer overrides so it can place
 * the same label from a projected 3D point.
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
 *  A drawer for the label of a node, as specified by the "label" graph element
 *  property.
 *
 */


public class NodeLabelDrawer2D extends AtomicObject2D implements NodeDrawer {
   // ----  CLASS AND INSTANCE VARIABLES ---------------------------
   //
   /**  The label */
   private Text2D myTextObject = null;
   /**
    * Null when the node has no "label" property; refreshGraphState sets it.
    */
   private String myText = null;
   /**
    * Copied from the graphics folder's "visible" flag, which defaults to true when unset; it
    * controls only the label, not the node.
    */
   private boolean isVisible = false;
   /**
    * Placement read from the view's folder; subclasses may keep their own position instead and
    * never use this field.
    */
   private Point2D position = null;

   protected Node myNode;
   protected NodeOptions myNodeOptions;
   protected String myViewID;
   /**
    * White with alpha 192 of 255, so the label's backing box lets what lies behind it show through
    * faintly.
    */
   private static final Paint backgroundPaint = new Color(255, 255, 255, 192);


   public NodeLabelDrawer2D(Node n, NodeOptions o, String id) {
      super();
      this.myNode = n;
      this.myNodeOptions = o;
      this.myViewID = id;
      // The 3D wrapper copies this precedence onto itself after each graphics refresh.
      setPrecedence(200);
   }

   /**  Draw the label if it is to be drawn
    */
   public synchronized void drawSelf(RenderingParameters p) {
      // The text object is null until refreshGraphicsState has built one, and also when that
      // method decided to hide the label.
      if (myTextObject == null) return;
      myTextObject.drawSelf(p);
   }

   /**  Labels never report an intersection with a viewport
    */
   public synchronized boolean intersects(RenderingParameters p,
            double x,
            double y,
            double width,
            double height){
      // Always false, so a region hit test never picks up a label.
      return false;
   }

   /**
    *     Returns the 2D position of the text
     * @return Point2D the position, in points, of the (visible) text content, or
     * null if no text is shown
     */
   public Point2D getCenterPoint2D(RenderingParameters p) {
         // Delegates to the built text object, so the result follows the placement chosen at the
         // last graphics refresh.
         if (myTextObject == null) return null;
         return myTextObject.getCenterPoint2D(p);
   }

   /**
    * @return true if a label object is currently shown
    */
   public boolean isVisible() {
         return myTextObject != null;
   }


   /**
    * No projection -- wouldn't want the lines to be drawn across the label
    *
    * @param projection  the edge path
    * @return double the line position
    */
   public double edgeCutAt(Path2D projection) {
         return -1;
   }

   /**
    *     Get all relevant graph state info
    */
   public synchronized void refreshGraphState() {
         GraphElement folder;
         GraphElement g = this.myNode;

         // The graphics folder holds only the visibility flag; the label text comes from the node
         // itself.
         folder = ((Node) g).getOrMakeFolder("graphics");
         myText = (g.hasProperty("label") ?
               (String)g.getProperty("label") :
               null);
         // A missing flag counts as visible: with no "visible" property, isVisible becomes true.
         isVisible = (folder.hasProperty("visible") ?
               folder.getBooleanProperty("visible") :
               true);
         // Runs last and is overridable, so the 3D drawer reads its 3D position here instead.
         refreshPosition();
   }

/**
 * Create (if needed) the Text2D object in MY FRAME OF REFERENCE
 * Note that visibility here refers ONLY to the NAME property of
 * the node, as defined in graphics.visible. (that is, NOT iff
 * the node itself is visible
 *
 * @param p
 */
   public synchronized void refreshGraphicsState (RenderingParameters p) {
      // With no label text this clears myTextObject and returns early.
      if (myText == null) {
         myTextObject = null;
         return;
      }
      myNode.getOrMakeFolder("graphics");
      boolean doNotShow = false;
      // Two cases suppress the label: "show_node_info" is true, or "area_node_info" is positive
      // while area info is enabled in the options.
      if(myNode.hasProperty("show_node_info")&&
            myNode.getBooleanProperty("show_node_info") ==true){
         //node label has already been drawn. no need
         //to draw it here.
         doNotShow = true;
        }
	else if(myNode.hasProperty("area_node_info")
	      && myNode.getIntProperty("area_node_info") > 0
	      && myNodeOptions.isAreaInfoEnabled())
	{
         doNotShow = true;
	}
         // All four conditions must hold: text of nonzero length, the visible flag, no
         // suppression, and labels enabled in the options; otherwise the object is cleared.
         if (myText.length() > 0 && isVisible
        		 &&  !doNotShow 
        		 	&&myNodeOptions.areLabelsEnabled()) {
            // A new Text2D is built on every refresh at get2DPlacement(p), so a changed position
            // takes effect here.
            myTextObject = new Text2D(get2DPlacement(p), myText);
            myTextObject.setBackPaint(backgroundPaint);
            myTextObject.setVerticalAlignment(Text2D.ALIGN_TOP);
            myTextObject.setHorizontalAlignment(Text2D.ALIGN_LEFT);
         } else {
         // Clearing makes isVisible false, drawSelf draw nothing and getCenterPoint2D return null.
         myTextObject = null;
         }
   }

      /**
       *     Reads the "position" property from the view's folder
       */
   protected void refreshPosition() {
         // The position is kept per view, in the folder named by the view id, and is cast to a 2D
         // point.
         position = (Point2D) myNode.getFolder(myViewID).getProperty("position");
   }

   /**
    * Returns the stored position unchanged; p is unused here but the 3D override needs its camera.
    */
   protected Point2D get2DPlacement(RenderingParameters p) {
	   return position;

   }
}
