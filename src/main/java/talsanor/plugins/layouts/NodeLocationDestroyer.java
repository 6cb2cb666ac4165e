/*
 * Removes the "location" property from every node of a subgraph, in place, and returns the same
 * subgraph. The supported and output type lists both hold only Subgraph.
 */
package talsanor.plugins.layouts;

import talsanor.core.BasicSupporting;
import talsanor.core.GraphElement;
import talsanor.core.graphs.Node;
import talsanor.core.graphs.Subgraph;
import talsanor.core.programgraph.GraphEmbellisher;
import talsanor.types.NodeIterator;

/** 
 *  Removes all nodes' 'location' property from a graph.
 */
public class NodeLocationDestroyer extends BasicSupporting implements GraphEmbellisher
{
    
    public NodeLocationDestroyer()
    {
    }

    /**
     *  Initializes this embellisher.
     */
    public void init()
    {
	// no-op
    }
    
    /**
     *  Embellishes a graph.
     */
    public GraphElement embellish(GraphElement ge)
    {
	// Anything that is not a Subgraph fails here with a ClassCastException.
	Subgraph sub = (Subgraph) ge;
	NodeIterator it = sub.getNodeIterator();
	while(it.hasNext())
	    {
		Node n = it.nextNode();
		n.removeProperty("location");
	    }

	return sub;
    }
  
  /**
   *  The default metadata class
   */
  public static String getCategoryName()
  {
    return "Layouts";
  }

  /**
   *  Returns an array of types supported for embellishment
   */
  public Class[] getSupportedTypes()
  {
    // A new array is built on every call, but the Class inside it is looked up once and cached in
    // subgraphClass.
    return new Class[]
    {
	(subgraphClass == null ? 
	 subgraphClass = classForName("talsanor.core.graphs.Subgraph") : subgraphClass),
    };
  }

   /**
   *  Returns an array of the types output by this embellisher
   */
  public Class[] getOutputTypes()
  {
      return new Class[]
      {
	  (subgraphClass == null ? 
	   subgraphClass = classForName("talsanor.core.graphs.Subgraph") : subgraphClass),
      };
  }

    /**
     *  the subgraph class.
     */
    static Class subgraphClass;

  /**
   *  A wrapper for a Class.forName, but with the checked exception mapped
   *  to a runtime class.
   *
   *  @param pClassName     full name of class to be found
   */
  static Class classForName(String pClassName)
  {
    try
    {
      return Class.forName(pClassName);
    }
    catch (ClassNotFoundException lE)
    {
      // Turns the checked exception into an Error so callers need no try block.
      throw new NoClassDefFoundError(lE.getMessage());
    }
  }

}
