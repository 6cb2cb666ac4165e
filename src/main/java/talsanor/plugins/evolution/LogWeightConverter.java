/*
 * Rewrites the "weight" property of nodes, edges or both onto a logarithmic scale, with a separate
 * base for each. Both switches default to false, so unless a setter turns one on, embellish leaves
 * the graph as it was. Elements are changed directly, and the element passed in is returned.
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
Purpose of LogWeightConverter is to replace the weight property in a
Graph by a logarithmic value of it.  Can work on nodes and/or edges of
a graph.<p>
Gets converted weight for an edge:
<PRE>
  weight' = 1 + log base @link edgeLogBase of (weight + 1)
</PRE>
Nodes use the node log base in the same way.  A missing weight counts as 1.
@see talsanor.core.programgraph
*/
public class LogWeightConverter extends BasicSupporting
  implements GraphEmbellisher
{
  public LogWeightConverter () { }

  public void init() {}

  public GraphElement embellish(GraphElement eli) {
    Graph gli = GraphUtil.getGraph(eli);
    double originalWeight;
    if (getConvertNodes()) {
      NodeIterator ni = gli.getNodeIterator();
      while (ni.hasNext()) {
	Node currentNode = ni.nextNode();
	// Nodes are handled before edges, and each pass reads and then overwrites the same property,
	// so running the converter twice compresses the weights twice.
	originalWeight = currentNode.hasProperty("weight") ?
	               currentNode.getDoubleProperty("weight") :
		       1.0;
	// Dividing Math.log of the value by Math.log of the base gives the logarithm in that base.
	// Weight 9 with base 10 gives 1 + 1 = 2, and a missing weight gives 1 + log10(2), about 1.301.
	// The base must be positive and not 1, otherwise the divisor is zero or undefined. A weight at
	// or below -1 yields NaN or negative infinity.
	currentNode.setDoubleProperty("weight",
		           1.0 + (Math.log(1 + originalWeight)/Math.log(getNodeLogBase())));
      }
    }
    if (getConvertEdges()) {
      EdgeIterator ei = gli.getEdgeIterator();
      while (ei.hasNext()) {
	Edge currentEdge = ei.nextEdge();
	originalWeight = currentEdge.hasProperty("weight") ?
	               currentEdge.getDoubleProperty("weight") :
		       1.0;
	// Edges use the edge base with the same formula and the same limits, so node and edge weights
	// can be compressed by different amounts.
	currentEdge.setDoubleProperty("weight",
		           1.0 + (Math.log(1 + originalWeight)/Math.log(getEdgeLogBase())));
      }
    }
    return eli;
  }

  public void setConvertNodes(boolean b) {
    myConvertNodes = b;
  }

  public boolean getConvertNodes() {
    return myConvertNodes;
  }

  public void setConvertEdges(boolean b) {
    myConvertEdges = b;
  }

  public boolean getConvertEdges() {
    return myConvertEdges;
  }

  public void setNodeLogBase(double d) {
    myNodeLogBase = d;
  }

  public double getNodeLogBase() {
    return myNodeLogBase;
  }

  public void setEdgeLogBase(double d) {
    myEdgeLogBase = d;
  }

  public double getEdgeLogBase() {
    return myEdgeLogBase;
  }

  public static String getCategoryName() { return "Evolution & Weights"; }

  public Class[] getSupportedTypes() {
    return mySupportedTypes;
  }

  public Class[] getOutputTypes() {
    return myOutputTypes;
  }

  private boolean myConvertNodes = false;

  private boolean myConvertEdges = false;

  private double myNodeLogBase = 10.0;

  private double myEdgeLogBase = 10.0;


  protected static Class[] mySupportedTypes = new Class[] {
       LogWeightConverter.graphClass == null ? (LogWeightConverter.graphClass = loadClass("talsanor.core.graphs.Graph")) : LogWeightConverter.graphClass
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
       LogWeightConverter.graphClass == null ? (LogWeightConverter.graphClass = loadClass("talsanor.core.graphs.Graph")) : LogWeightConverter.graphClass
  };
  static Class graphClass;
}
