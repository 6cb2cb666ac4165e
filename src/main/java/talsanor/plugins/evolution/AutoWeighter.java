/*
 * Sets a "weight" double property on every node of the graph reached through the given element,
 * computed from the node's incident edge count and two settable values, the base weight and the
 * weight per edge. embellish reads those fields when it runs, so a setter only affects later runs.
 * The nodes are changed directly and the element passed in is returned. The static type arrays
 * declare that this step both takes and yields a Graph.
 */
package talsanor.plugins.evolution;

import talsanor.core.BasicSupporting;
import talsanor.core.GraphElement;
import talsanor.core.graphs.Graph;
import talsanor.core.programgraph.GraphEmbellisher;
import talsanor.types.EdgeList;
import talsanor.types.IntIterator;
import talsanor.util.GraphUtil;

/**
Purpose of AutoWeighter is to assign automatically a weight to all nodes
in a Graph which is based on the number of edges incident to the node.
The weight is base weight + weight per edge * incident edge count, and is
set as the node property "weight".
@see talsanor.core.programgraph
*/
public class AutoWeighter extends BasicSupporting
  implements GraphEmbellisher
{
  public AutoWeighter () { }

  public void init() {}

  public GraphElement embellish(GraphElement eli) {
    Graph gli = GraphUtil.getGraph(eli);
    IntIterator iter = gli.getIIDIterator();
    while (iter.hasNext()) {
      int currentIID = iter.nextInt();
      EdgeList outEdges = gli.getIncidentEdges(currentIID);
      // Any existing weight is replaced, not combined. With the defaults 1.0 and 1.0, a node with
      // 3 incident edges gets 1.0 + 1.0 * 3 = 4.0, and a node with no edges gets just the base
      // weight.
      double myWeight = myBaseWeight + myWeightScale * outEdges.size();
      gli.getNode(currentIID).setDoubleProperty("weight",myWeight);
    }
    return eli;
  }

  public void setBaseWeight(double baseWeight) {
    myBaseWeight = baseWeight;
  }

  public double getBaseWeight() {
    return myBaseWeight;
  }

  public void setWeightPerEdge(double weightPerEdge) {
    myWeightScale = weightPerEdge;
  }

  public double getWeightPerEdge() {
    return myWeightScale;
  }

  public static String getCategoryName() { return "Evolution & Weights"; }

  public Class[] getSupportedTypes() {
    return mySupportedTypes;
  }

  public Class[] getOutputTypes() {
    return myOutputTypes;
  }

  private double myBaseWeight = 1.0;

  private double myWeightScale = 1.0;


  protected static Class[] mySupportedTypes = new Class[] {
       AutoWeighter.graphClass == null ? (AutoWeighter.graphClass = loadClass("talsanor.core.graphs.Graph")) : AutoWeighter.graphClass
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
       AutoWeighter.graphClass == null ? (AutoWeighter.graphClass = loadClass("talsanor.core.graphs.Graph")) : AutoWeighter.graphClass
  };
  static Class graphClass;
}
