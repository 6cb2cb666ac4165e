/*
 * Draws a node as a filled 2D circle, with an optional larger highlight circle behind it.
 * refreshGraphState copies the node's position, visibility, colors and weight into fields.
 * refreshGraphicsState turns those fields into Circle2D shapes, and getAtomics, intersects and
 * getCenterPoint2D then answer from those shapes. The graph refresh must come first: isVisible
 * starts false, so building shapes before it yields no circle. Fields stay stale until the next
 * graph refresh.
 */
package talsanor.core.drawers;

import talsanor.core.GraphElement;
import talsanor.core.graphs.Node;
import talsanor.core.navigators.NodeOptions;
import talsanor.graphics.Circle2D;
import talsanor.graphics.Object2D;
import talsanor.graphics.Path2D;
import talsanor.graphics.RenderingParameters;
import talsanor.graphics.SceneObject;
import talsanor.points.Point2D;

import java.awt.Color;

public class DefaultNodeDrawer2D extends Object2D implements NodeDrawer {

  public DefaultNodeDrawer2D(Node myNode, 
                             NodeOptions myNodeOptions,
                             String myViewID) 
  {
    this.myNode = myNode;
    this.myNodeOptions = myNodeOptions;
    this.myViewID = myViewID;
  }

  /**
   * A hidden or unbuilt node yields an empty array. The highlight is listed only alongside the
   * main circle, so a halo left from an earlier visible pass is never returned.
   */
  public synchronized SceneObject[] getAtomics() {
    if(circle == null) {
      return new SceneObject[0];
    } else {
      if(outterCircle != null) {
        return new SceneObject[] { circle, outterCircle };
      } else {
        return new SceneObject[] { circle };
      }
    }
  }

  public synchronized boolean intersects(RenderingParameters params,
                                         double x, double y,
                                         double width,double height)
  {
    if(circle == null) {
      return false;
    } else {
      return circle.intersects(params, x, y, width, height);
    }
  }

  /**
   * Returns null while no circle exists, so callers must handle a hidden or unbuilt node.
   */
  public Point2D getCenterPoint2D(RenderingParameters params) {
    if(circle == null) {
      return null;
    } else {
      return circle.getCenterPoint2D(params);
    }

  }
  
  public double edgeCutAt(Path2D path) {
    return -1.0;
  }

  public synchronized void refreshGraphState() {
    // Position lives in this view's own folder, while style settings live in the shared graphics
    // folder, which is created here if missing.
    GraphElement viewFolder = myNode.getFolder(myViewID);
    GraphElement graphicsFolder 
      = myNode.getOrMakeFolder("graphics");
    
    position = (Point2D) viewFolder.getProperty("position");

    // Missing settings fall back to visible, black fill, no border and weight 1.0.
    isVisible = graphicsFolder.hasProperty("visible")
      ? graphicsFolder.getBooleanProperty("visible") : true;

    fill = graphicsFolder.hasProperty("fill")
      ? (Color) graphicsFolder.getProperty("fill") : Color.BLACK;
    
    border = graphicsFolder.hasProperty("border")
      ? (Color) graphicsFolder.getProperty("border") : null;
    
    weight = myNode.hasProperty("weight")
      ? myNode.getDoubleProperty("weight") : 1.0;
    
  }

  public synchronized void refreshGraphicsState(RenderingParameters params) {

    if(isVisible) {
      // Radius depends only on weight, through NodeOptions; the halo uses 1.5 times it, so a
      // radius of 4 gives a halo of radius 6.
      double radius = myNodeOptions.calcNodeRadiusFromWeight(weight);
      circle = new Circle2D(position, radius, fill, border);
      
      // if this node has selection information associated with it
      // then indicate that the node or its children are selected
      // do this by drawing an outlying region around them
      // note that this is the method used if the selection is from
      // node items list
      if(myNode.hasProperty("show_node_info") &&
         myNode.getBooleanProperty("show_node_info"))
        {
          // show_node_info takes priority and gives the opaque red halo; area_node_info counts
          // only when it is above zero.
          outterCircle = 
            new Circle2D(position, radius * 1.5, 
                         normalHighlightColor, null);
        } else if(myNode.hasProperty("area_node_info") &&
                  myNode.getIntProperty("area_node_info") > 0)
          {
            outterCircle =
              new Circle2D(position, radius * 1.5, 
                           areaHighlightColor, null);
          } else {
            outterCircle = null;
          }
      
    } else {
      circle = null;
    }

    if(circle != null) {
      // The main circle sits at precedence 0 and the halo at -150.
      circle.setPrecedence(0);
    }

    if(outterCircle != null) {
      // just behind of the regular node
      outterCircle.setPrecedence(-150);
    }
    
  }

  private Circle2D circle = null;
  private Circle2D outterCircle = null;
  private boolean isVisible = false;
  private double weight = 1.0;
  private Point2D position = null;
  private Color fill;
  private Color border;

  private Node myNode;
  private NodeOptions myNodeOptions;
  private String myViewID;

  private static final Color normalHighlightColor
    = new Color(255, 0, 0, 255);
  private static final Color areaHighlightColor
    = new Color(255, 128, 0, 192);
}
