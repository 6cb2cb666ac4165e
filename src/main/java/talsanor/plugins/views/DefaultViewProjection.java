/*
 * The identity view projection: embellish copies each node's "position" and each edge's
 * "position_path" unchanged into the element's folder for the view ID, where the view's drawers
 * read them. It is the counterpart of Column2DProjection, which writes the same keys after lifting
 * a 2D layout into a 3D column. The point objects are shared, not copied; existing values in the
 * view folders are overwritten.
 */
package talsanor.plugins.views;

import talsanor.core.BasicSupporting;
import talsanor.core.GraphElement;
import talsanor.core.graphs.Edge;
import talsanor.core.graphs.Node;
import talsanor.core.graphs.Subgraph;
import talsanor.core.programgraph.GraphEmbellisher;
import talsanor.types.EdgeIterator;
import talsanor.types.NodeIterator;

public class DefaultViewProjection extends BasicSupporting implements
		GraphEmbellisher {
	public DefaultViewProjection(String viewID) {
		myViewID = viewID;
	}

	public void init() {
	}

	/**
	 * @param g
	 *            A subgraph whose nodes carry a "position" and whose edges
	 *            carry a "position_path".
	 * @return The same subgraph, with those values also in the view folder
	 *         of every node and edge.
	 */
	public GraphElement embellish(GraphElement g) {
		Subgraph subgraph = (Subgraph) g;

		NodeIterator ni = subgraph.getNodeIterator();
		while (ni.hasNext()) {
			Node node = ni.nextNode();
			node.getOrMakeFolder(myViewID).setProperty("position",
					node.getProperty("position"));
		}

		EdgeIterator ei = subgraph.getEdgeIterator();
		while (ei.hasNext()) {
			Edge edge = ei.nextEdge();
			edge.getOrMakeFolder(myViewID).setProperty("position_path",
					edge.getProperty("position_path"));
		}

		return subgraph;
	}

	public static String getCategoryName() {
		return null;
	}

	public Class[] getSupportedTypes() {
		return new Class[] { subgraphClass == null ? (subgraphClass = loadClass("talsanor.core.graphs.Subgraph")) : subgraphClass };
	}

	public Class[] getOutputTypes() {
		return new Class[] { subgraphClass == null ? (subgraphClass = loadClass("talsanor.core.graphs.Subgraph")) : subgraphClass };
	}

	/**
	 * A missing class becomes NoClassDefFoundError; subgraphClass caches the first lookup.
	 */
	static Class loadClass(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	private String myViewID;

	static Class subgraphClass;
}
