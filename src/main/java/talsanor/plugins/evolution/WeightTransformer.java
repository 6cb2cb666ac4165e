/*
 * Maps the "weight" of every node and every edge through a linear formula, with a separate offset
 * and scale for nodes and for edges. Both kinds of element are always processed. The defaults,
 * offset 0 and scale 1, keep existing weights but write 1.0 onto any element that lacks one.
 * Elements are changed directly, and the element passed in is returned.
 */
package talsanor.plugins.evolution;

import talsanor.core.BasicSupporting;
import talsanor.core.GraphElement;
import talsanor.core.graphs.Edge;
import talsanor.core.graphs.Graph;
import talsanor.core.graphs.Node;
import talsanor.core.programgraph.GraphEmbellisher;
import talsanor.types.EdgeIterator;
import talsanor.types.NodeIterator;
import talsanor.util.GraphUtil;

/**
Purpose of WeightTransformer is to apply a linear transformation to the
weight property in a Graph.  Works on both nodes and edges of a graph,
each with its own offset and scale.  A missing weight counts as 1.
Transformation is:
<PRE>
weight' = offset + scale*weight
</PRE>
@see talsanor.core.programgraph
*/
public class WeightTransformer extends BasicSupporting
  implements GraphEmbellisher
{
  public WeightTransformer () { }

  public void init() {}

  public GraphElement embellish(GraphElement eli) {
    Graph gli = GraphUtil.getGraph(eli);
    double originalWeight;
    NodeIterator ni = gli.getNodeIterator();
    while (ni.hasNext()) {
      Node currentNode = ni.nextNode();
      // A missing weight reads as 1.0. With node offset 0.5 and scale 2, a node with weight 3 gets
      // 6.5 and a node without a weight gets 2.5.
      originalWeight = currentNode.hasProperty("weight") ?
               currentNode.getDoubleProperty("weight") :
	       1.0;
      // Every node has a weight afterwards, so running the step twice applies the formula twice:
      // offset 0.5 and scale 2 turn 3 into 6.5 and then into 13.5.
      currentNode.setDoubleProperty("weight",getNodeWeightOffset() + getNodeWeightScale() * originalWeight);
    }
    EdgeIterator ei = gli.getEdgeIterator();
    while (ei.hasNext()) {
      Edge currentEdge = ei.nextEdge();
      originalWeight = currentEdge.hasProperty("weight") ?
               currentEdge.getDoubleProperty("weight") :
	       1.0;
      // Edges use their own offset and scale, so an edge scale of 0 sets every edge weight to the
      // edge offset alone.
      currentEdge.setDoubleProperty("weight",getEdgeWeightOffset() + getEdgeWeightScale() * originalWeight);
    }
    return eli;
  }

  public void setNodeWeightOffset(double d) {
    myNodeWeightOffset = d;
  }

  public double getNodeWeightOffset() {
    return myNodeWeightOffset;
  }

  public void setNodeWeightScale(double d) {
    myNodeWeightScale = d;
  }

  public double getNodeWeightScale() {
    return myNodeWeightScale;
  }

  public void setEdgeWeightOffset(double d) {
    myEdgeWeightOffset = d;
  }

  public double getEdgeWeightOffset() {
    return myEdgeWeightOffset;
  }

  public void setEdgeWeightScale(double d) {
    myEdgeWeightScale = d;
  }

  public double getEdgeWeightScale() {
    return myEdgeWeightScale;
  }

  public static String getCategoryName() { return "Evolution & Weights"; }

  public Class[] getSupportedTypes() {
    return mySupportedTypes;
  }

  public Class[] getOutputTypes() {
    return myOutputTypes;
  }

  private double myNodeWeightOffset = 0.0;

  private double myNodeWeightScale = 1.0;

  private double myEdgeWeightOffset = 0.0;

  private double myEdgeWeightScale = 1.0;

  private double myWeightScale = 1.0;


  /**
   * The graph type is looked up once and cached in graphClass. loadClass turns a missing class
   * into a NoClassDefFoundError.
   */
  protected static Class[] mySupportedTypes = new Class[] {
       WeightTransformer.graphClass == null ? (WeightTransformer.graphClass = loadClass("talsanor.core.graphs.Graph")) : WeightTransformer.graphClass
  };
  static Class loadClass(String cn) 
  { try
    { return Class.forName(cn);
    }
    catch (ClassNotFoundException _e)
    { throw new NoClassDefFoundError(_e.getMessage());
    }
  }

  protected static Class[] myOutputTypes = new Class[] {
       WeightTransformer.graphClass == null ? (WeightTransformer.graphClass = loadClass("talsanor.core.graphs.Graph")) : WeightTransformer.graphClass
  };
  static Class graphClass;
}
