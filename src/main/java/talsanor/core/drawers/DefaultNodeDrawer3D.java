/*
 * Draws a node as a solid-colored 3D circle, wireframed when a border is set, with a larger
 * highlight circle behind it. refreshGraphState copies position, visibility, colors and weight
 * into fields and resets this drawer's precedence to 0. refreshGraphicsState builds Circle3D
 * shapes from those fields, ranked relative to that precedence, and getAtomics, intersects and
 * getCenterPoint3D answer from the shapes. The graph refresh must come first, since isVisible
 * starts false and no circle is built until it reads true.
 */
package talsanor.core.drawers;

import talsanor.core.GraphElement;
import talsanor.core.graphs.Node;
import talsanor.core.navigators.NodeOptions;
import talsanor.graphics.Circle3D;
import talsanor.graphics.Object3D;
import talsanor.graphics.Path2D;
import talsanor.graphics.RenderingParameters;
import talsanor.graphics.SceneObject;
import talsanor.graphics.SolidColor;
import talsanor.graphics.WireframeTexture;
import talsanor.points.Point3D;

import java.awt.Color;

public class DefaultNodeDrawer3D extends Object3D implements NodeDrawer {

  public DefaultNodeDrawer3D(Node aNode,
                             NodeOptions someNodeOptions,
                             String aViewID) 
  {
    this.myNode = aNode;
    this.myNodeOptions = someNodeOptions;
    this.myViewID = aViewID;
  }

  /**
   * Unlike the other methods, this one is not synchronized. The halo is returned only together
   * with the main circle, so a halo left from an earlier visible pass is skipped while the node is
   * hidden.
   */
  public SceneObject[] getAtomics() {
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
                                         double width, double height) 
  {
    if(circle == null) {
      return false;
    } else {
      return circle.intersects(params, x, y, width, height);
    }
  }

  public Point3D getCenterPoint3D(RenderingParameters params) {
    if(circle == null) {
      return null;
    } else {
      return circle.getCenterPoint3D(params);
    }
  }


  public double edgeCutAt(Path2D path) {
    return -1;
  }


  public synchronized void refreshGraphState() {
    GraphElement viewFolder = myNode.getFolder(myViewID);
    GraphElement graphicsFolder 
      = myNode.getOrMakeFolder("graphics");
    
    // Position comes from the view's own folder. Style comes from the graphics folder, created on
    // demand, with defaults of visible, black fill, no border and weight 1.0.
    position = (Point3D) viewFolder.getProperty("position");
    
    isVisible = graphicsFolder.hasProperty("visible")
      ? graphicsFolder.getBooleanProperty("visible") : true;

    fill = graphicsFolder.hasProperty("fill")
      ? (Color) graphicsFolder.getProperty("fill") : Color.BLACK;
    
    border = graphicsFolder.hasProperty("border")
      ? (Color) graphicsFolder.getProperty("border") : null;
    
    weight = myNode.hasProperty("weight")
      ? myNode.getDoubleProperty("weight") : 1.0;

    // This runs on every graph refresh, so any precedence set on this drawer elsewhere is replaced
    // before the circles copy it.
    setPrecedence(0);
  }
  
  public synchronized void refreshGraphicsState(RenderingParameters params) {


  // if this node has selection information associated with it
    // then indicate that the node or its children are selected
    // do this by drawing an outlying region around them
    // note that this is the method used if the selection is from
    // node items list
      boolean hasShowNodeInfo = false;
      // The two flags never both become true: area_node_info (when above zero) is checked only if
      // show_node_info is absent or false.
      boolean hasAreaNodeInfo = false;
      
      if(myNode.hasProperty("show_node_info") &&
             myNode.getBooleanProperty("show_node_info"))
          {
              hasShowNodeInfo = true;
          } else if(myNode.hasProperty("area_node_info") &&
                    myNode.getIntProperty("area_node_info") > 0)
              {
                  hasAreaNodeInfo = true;
              }	

    if(isVisible) {

      double radius = myNodeOptions.calcNodeRadiusFromWeight(weight);
      circle = new Circle3D(position, radius);
      // Fill always becomes a SolidColor texture; a WireframeTexture is added only when a border
      // color was read.
      circle.addTexture(new SolidColor(fill));
      if(border != null) {
        circle.addTexture(new WireframeTexture(border));
      }

      if(hasShowNodeInfo || hasAreaNodeInfo) { 
          outterCircle = new Circle3D(position, radius * 1.5);
          // Since the flags are exclusive, show_node_info gives opaque red and area_node_info
          // gives partly transparent orange.
          outterCircle.addTexture
              (new SolidColor((hasAreaNodeInfo) ? areaHighlightColor : normalHighlightColor));
      } else {
        outterCircle = null;
      }




    } else {
      circle = null;
    }

    if(circle != null) {
      // The circle takes this drawer's precedence (0 after a graph refresh) and the halo one less,
      // -1.
      circle.setPrecedence(this.getPrecedence());
    }
    
    if(outterCircle != null) {
      // just behind of the regular node
      outterCircle.setPrecedence(this.getPrecedence()-1);
    }
    

  }

  private Circle3D circle = null;
  private Circle3D outterCircle = null;
  private boolean isVisible = false;
  private double weight = 1.0;
  private Point3D position = null;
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
