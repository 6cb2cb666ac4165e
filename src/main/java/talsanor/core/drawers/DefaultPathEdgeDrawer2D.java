/*
 * Draws an edge as a 2D path along precomputed points, with an optional wider highlight path under
 * it. refreshGraphState reads visibility, the points, weight, color and whether the endpoints lie
 * in different timeslices. refreshGraphicsState turns those into Path2D shapes, and getAtomics,
 * intersects and getCenterPoint2D answer from them. The graph refresh must come first: isVisible
 * starts false, so otherwise no path is built.
 */
package talsanor.core.drawers;

import talsanor.core.GraphElement;
import talsanor.core.graphs.Edge;
import talsanor.core.graphs.Graph;
import talsanor.core.graphs.Node;
import talsanor.core.navigators.EdgeOptions;
import talsanor.graphics.Object2D;
import talsanor.graphics.Path2D;
import talsanor.graphics.RenderingParameters;
import talsanor.graphics.SceneObject;
import talsanor.points.Point2D;

import java.awt.Color;

public class DefaultPathEdgeDrawer2D 
    extends Object2D
    implements EdgeDrawer
{


  public DefaultPathEdgeDrawer2D(Edge theEdge, Graph theGraph,
      EdgeOptions theOptions, String aViewID) {
    myEdge = theEdge;
    myGraph = theGraph;
    myEdgeOptions = theOptions;
    myViewID = aViewID;
  }

  /**
   * This method is not synchronized, unlike the refresh methods. The highlight is returned only
   * with the main path, so a leftover one is ignored while the edge is hidden.
   */
  public SceneObject[] getAtomics() {
    if(path == null) {
      return new SceneObject[0];
    } else {
      if(outterPath != null) {
        return new SceneObject[] { path, outterPath };
      } else {
        return new SceneObject[] {path};
      }
    }
  }

  public synchronized boolean intersects(RenderingParameters params,
                                         double x, double y,
                                         double width, double height)
  {
    if(path == null) {
      return false;
    } else {
      return path.intersects(params, x, y, width, height);
    }
  }

  public Point2D getCenterPoint2D(RenderingParameters params) {
    if(path == null) {
      return null;
    } else {
      return path.getCenterPoint2D(params);
    }
  }

  public Graph getGraph() {
    return myGraph;
  }

  
  public synchronized void refreshGraphState() {

    GraphElement viewFolder = myEdge.getFolder(myViewID);
    GraphElement graphicsFolder
        = myEdge.getOrMakeFolder("graphics");

    isVisible = graphicsFolder.hasProperty("visible")
        ? graphicsFolder.getBooleanProperty("visible") : true;
    // The points come from this view's folder. The stroke color reuses the graphics folder's
    // border key and defaults to black.
    pathPoints = (Point2D[]) viewFolder.getProperty("position_path");

    weight = myEdge.hasProperty("weight")
        ? myEdge.getDoubleProperty("weight") : 1.0;
    color = graphicsFolder.hasProperty("border")
        ? (Color) graphicsFolder.getProperty("border") : Color.BLACK;

    
    Node source_node = myEdge.getSourceNode();
    Node target_node = myEdge.getTargetNode();
    
    // A node without a timeslice counts as timeslice 1. So an edge from an unmarked node to a node
    // in timeslice 1 is not inter-timeslice, while one from timeslice 2 to timeslice 3 is.
    int sts = (source_node.hasProperty("timeslice")) ? source_node.getIntProperty("timeslice") : 1;
    int tts = (target_node.hasProperty("timeslice")) ? target_node.getIntProperty("timeslice") : 1;
    
    isInterTimeslice = (sts != tts);
        
  
  }

  public synchronized void refreshGraphicsState(RenderingParameters params) {

    // An edge is hidden when it is marked invisible, or when it crosses timeslices and EdgeOptions
    // turns such edges off.
    if(isVisible 
        && (!isInterTimeslice || myEdgeOptions.getShowIntertimesliceEdges())
    )
    {

      // The checks run in priority order. area_edge_info above zero gives the orange halo.
      // Otherwise, a graph whose nis_nodes is above zero suppresses any highlight, even when
      // show_edge_info is set. Only after that does show_edge_info give the red halo.
      boolean hasShowEdgeInfo = false;
      boolean hasAreaEdgeInfo = false;
      
      // if this edge has selection information associated with it
      // then indicate that the edge or its children are selected
      // do this by drawing an outlying region around them
      // note that this is the method used if the selection is from
      // edge items list
      if(myEdge.hasProperty("area_edge_info") &&
         myEdge.getIntProperty("area_edge_info") > 0)
        {
          hasAreaEdgeInfo = true;
        }
      else if(myGraph.hasProperty("nis_nodes") &&
              myGraph.getIntProperty("nis_nodes") > 0)
        {
          hasAreaEdgeInfo = false;
        }
      else if(myEdge.hasProperty("show_edge_info") &&
              myEdge.getBooleanProperty("show_edge_info"))
        {
          hasShowEdgeInfo = true;
        }
      
      
      // Width comes from weight via EdgeOptions; the halo is three times as wide, so a width of 2
      // gives a halo of 6.
      double radius = myEdgeOptions.calcEdgeRadiusFromWeight(weight);
      path = new Path2D(pathPoints);
      path.setWidth(radius);
      path.setPaint(color);

      if(hasShowEdgeInfo || hasAreaEdgeInfo) {
        outterPath = new Path2D(pathPoints);
        outterPath.setWidth(radius * 3);
        outterPath.setPaint((hasShowEdgeInfo) ? normalHighlightColor
            : areaHighlightColor);
      } else {
        outterPath = null;
      }
    } else {
      path = null;
    }

    // Both values are below the node circles' 0, and the halo's -200 is below the path's -100; in
    // the node drawers, the lower value is the one placed behind.
    if(path != null) path.setPrecedence(-100);
    if(outterPath != null) outterPath.setPrecedence(-200);

  }


  private  boolean isVisible = false;

  private  Point2D[] pathPoints = null;
  private  double weight = 1.0;
  private  Color color = null;

  private  Path2D path = null;
  private  Path2D outterPath = null;
  
  private Edge myEdge;
  private Graph myGraph;
  private EdgeOptions myEdgeOptions;
  private String myViewID;

  /**
   * Set only in refreshGraphState, from the endpoints' timeslice properties.
   */
  private boolean isInterTimeslice = false;


  private static final Color normalHighlightColor
    = new Color(255, 0, 0, 255);
  private static final Color areaHighlightColor
    = new Color(255, 128, 0, 192);
}
