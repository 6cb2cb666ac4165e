/*
 * Deletes the "weight" property from every node and every edge of the graph. Each of the two
 * passes has its own flag, and both flags are on by default. Elements are changed directly and the
 * element passed in is returned. A WeightTransformer or LogWeightConverter run afterwards
 * therefore reads every weight as 1.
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
Purpose of WeightStripper is to remove any weight property assigned 
to nodes and/or edges.
@see talsanor.core.programgraph
*/
public class WeightStripper extends BasicSupporting
  implements GraphEmbellisher
{
  public WeightStripper() { }

  public void init() {}

  public GraphElement embellish(GraphElement eli) {
    Graph gli = GraphUtil.getGraph(eli);
    // The node and edge passes are independent of each other; nodes are processed first.
    if (getStripNodes()) {
      NodeIterator ni = gli.getNodeIterator();
      while (ni.hasNext()) {
	Node currentNode = ni.nextNode();
	// The property is removed only where it is present, so elements without a weight are left
	// alone and the step can run any number of times.
	if (currentNode.hasProperty("weight")) {
	  currentNode.removeProperty("weight");
	}
      }
    }
    if (getStripEdges()) {
      EdgeIterator ei = gli.getEdgeIterator();
      while (ei.hasNext()) {
	Edge currentEdge = ei.nextEdge();
	if (currentEdge.hasProperty("weight")) {
	  currentEdge.removeProperty("weight");
	}
      }
    }
    return eli;
  }


  public boolean getStripNodes() {
    return myStripNodes;
  }

  public void setStripNodes(boolean b) {
    myStripNodes = b;
  }

  public boolean getStripEdges() {
    return myStripEdges;
  }

  public void setStripEdges(boolean b) {
    myStripEdges = b;
  }

  public static String getCategoryName() { return "Evolution & Weights"; }

  public Class[] getSupportedTypes() {
    return mySupportedTypes;
  }

  public Class[] getOutputTypes() {
    return myOutputTypes;
  }


  /**
   * Turning both flags off makes embellish return the graph unchanged.
   */
  private boolean myStripNodes = true;

  private boolean myStripEdges = true;


  protected static Class[] mySupportedTypes = new Class[] {
       WeightStripper.graphClass == null ? (WeightStripper.graphClass = loadClass("talsanor.core.graphs.Graph")) : WeightStripper.graphClass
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
       WeightStripper.graphClass == null ? (WeightStripper.graphClass = loadClass("talsanor.core.graphs.Graph")) : WeightStripper.graphClass
  };
  static Class graphClass;
}
