/*
 * Builds a GMLElement tree for a Graph: a top-level "graph" element whose children are an optional
 * "directed" flag, then one "node" element per node, then one "edge" element per edge. Each
 * translate method wraps the list from the matching get...Subelements method under its tag. A
 * subclass can add GML keys by overriding a get...Subelements method and appending to the list
 * that the superclass version returns.
 */
package talsanor.plugins.writers;

import talsanor.core.GraphElement;
import talsanor.core.graphs.Edge;
import talsanor.core.graphs.Graph;
import talsanor.core.graphs.Node;
import talsanor.plugins.generators.old.GMLparser.GMLElement;
import talsanor.types.EdgeIterator;
import talsanor.types.IntIterator;

import java.util.ArrayList;

/**
 * Basic translater of GraphElement objects into GMLElement objects.
 */
public class GMLBasicGraphWriteTranslator extends GMLWriteTranslator
{
	/**
	 * Initialize plugin before use.  Unused here.
	 */
	public void init ()
	{
	}

	/**
	 * Translate a GraphElement into a GMLElement.
	 *
	 * @param ge the <code>GraphElement</code> which is about to be translated
	 */
	public GMLElement translate(GraphElement ge)
	{
		// Anything other than a whole Graph is rejected, because nodes and edges are only reached
		// through their graph.
		if (!(ge instanceof Graph))
		{
			throw errorOnUnsupportedType(this, ge);
		}

		return translateGraph((Graph)ge);
	}

	/**
	 * Translate a Graph into a GMLElement.
	 *
	 * @param g the <code>Graph</code> which is about to be translated
	 * @return <code>g</code> as a <code>GMLElement</code>
	 */
	protected GMLElement translateGraph (Graph g)
	{
		ArrayList subelements = getGraphSubelements(g);
		return new GMLElement("graph", subelements);
	}

	/**
	 * Translate a Node into a GMLElement.
	 *
	 * @param n the <code>Node</code> which is about to be translated
	 * @return <code>n</code> as a <code>GMLElement</code>
	 */
	protected GMLElement translateNode (Node n)
	{
		ArrayList subelements = getNodeSubelements(n);
		return new GMLElement("node", subelements);
	}

	/**
	 * Translate an Edge into a GMLElement.
	 *
	 * @param e the <code>Edge</code> which is about to be translated
	 * @return <code>e</code> as a <code>GMLElement</code>
	 */
	protected GMLElement translateEdge (Edge e)
	{
		ArrayList subelements = getEdgeSubelements(e);
		return new GMLElement("edge", subelements);
	}

	/**
	 * Translate <code>g</code>'s subelements into a list of GMLElements.
	 *
	 * @param g the <code>Graph</code> which is about to be translated
	 * @return a <code>Collection</code> of <code>g</code>'s subelements
	 */
	protected ArrayList getGraphSubelements (Graph g)
	{
		ArrayList subs = new ArrayList();
		// The flag appears only when the graph carries the property, written as 1 for true and 0
		// for false; otherwise no directed key is emitted at all.
		if (g.hasProperty("directed"))
		{
			boolean directed = g.getBooleanProperty("directed");
			subs.add(new GMLElement("directed", Integer.toString(directed ? 1 : 0)));
		}
		// Nodes are emitted before edges, so every id an edge refers to has already appeared
		// earlier in the output.
		IntIterator iti = g.getIIDIterator();
		while (iti.hasNext())
		{
			subs.add(translateNode(g.getNode(iti.nextInt())));
		}
		EdgeIterator iti2 = g.getEdgeIterator();
		while (iti2.hasNext())
		{
			subs.add(translateEdge((Edge) iti2.next()));
		}
		return subs;
	}

	/**
	 * Translate <code>n</code>'s subelements into a list of GMLElements.
	 *
	 * @param n the <code>Node</code> which is about to be translated
	 * @return a <code>Collection</code> of <code>n</code>'s subelements
	 */
	protected ArrayList getNodeSubelements (Node n)
	{
		ArrayList subs = new ArrayList();
		// IDs are shifted up by one and computed as long, so a node with ID 0 is written as id 1.
		subs.add(new GMLElement("id", Long.toString(n.getID() + 1L)));
		return subs;
	}

	/**
	 * Translate <code>e</code>'s subelements into a list of GMLElements.
	 *
	 * @param e the <code>Edge</code> which is about to be translated
	 * @return a <code>Collection</code> of <code>e</code>'s subelements
	 */
	protected ArrayList getEdgeSubelements (Edge e)
	{
		ArrayList subs = new ArrayList();
		// Endpoints use the same +1 shift as node ids. For example, an edge from node 0 to node 2
		// is written as source 1 and target 3, which matches the ids emitted by
		// getNodeSubelements.
		subs.add(new GMLElement("source", Long.toString(e.getSourceID() + 1L)));
		subs.add(new GMLElement("target", Long.toString(e.getTargetID() + 1L)));
		return subs;
	}

}
