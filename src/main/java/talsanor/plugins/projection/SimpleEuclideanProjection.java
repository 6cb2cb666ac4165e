/*
 * Turns Euclidean node locations and edge paths into display positions of a chosen dimension.
 * embellish walks a Graph or NodeSubset by IID: each node gets "position" from "location-2" if
 * present (removing it) or else from "location". For a whole Graph only, each edge reached from a
 * node gets "position_path" from "path-2" or else "path". Every point passes through doProjection,
 * which subclasses can override, and the element is then tagged with "position_class" and
 * "layout_dimension" so consumers know which point type to expect; the dimension defaults to 2.
 */
package talsanor.plugins.projection;

import talsanor.core.BasicSupporting;
import talsanor.core.GraphElement;
import talsanor.core.graphs.Edge;
import talsanor.core.graphs.Graph;
import talsanor.core.graphs.Node;
import talsanor.core.graphs.NodeSubset;
import talsanor.core.programgraph.GraphEmbellisher;
import talsanor.points.EuclideanPoint;
import talsanor.points.Point2D;
import talsanor.points.Point3D;
import talsanor.types.EdgeIterator;
import talsanor.types.IntIterator;

public class SimpleEuclideanProjection extends BasicSupporting implements
		GraphEmbellisher {
	public SimpleEuclideanProjection() {
	}

	public SimpleEuclideanProjection(int theDimension) {
		myDimension = theDimension;
	}

	public void init() {
	}

	public GraphElement embellish(GraphElement g) {
		g.setProperty("Projection", this);
		Graph graph;
		IntIterator ii;
		if (g instanceof Graph) {
			graph = (Graph) g;
			ii = graph.getIIDIterator();
		} else if (g instanceof NodeSubset) {
			graph = ((NodeSubset) g).getGraph();
			ii = ((NodeSubset) g).getIIDIterator();
		} else {
			// The result of errorOnUnsupportedType is thrown, so the only change left on such an
			// element is the "Projection" property set above.
			throw errorOnUnsupportedType(this, g);
		}

		while (ii.hasNext()) {
			Node n = graph.getNode(ii.nextInt());
			embellishNode(n);

			// Edges are handled only for a full Graph; edges of a NodeSubset keep whatever
			// "position_path" they already had.
			if (g instanceof Graph) {
				IntIterator ni = graph.getAdjacentIIDs(n.getIID()).intIterator();
				while (ni.hasNext()) {
					// If an edge is reached again from its other endpoint, embellishEdge runs
					// again; since "path-2" is not removed, the repeat pass writes the same path.
					EdgeIterator ei = graph.getConnectingEdges(
							n.getIID(), ni.nextInt()).edgeIterator();
					while (ei.hasNext())
						embellishEdge(ei.nextEdge());
				}
			}
		}

		// Dimensions 2 and 3 advertise Point2D and Point3D; any other value, such as 1 or 4,
		// advertises the general EuclideanPoint class.
		switch (myDimension) {
		case 2:
			g.setProperty("position_class", point2DClass == null ? (point2DClass=loadClass("talsanor.points.Point2D")) : point2DClass);
			break;
		case 3:
			g.setProperty("position_class", point3DClass == null ? (point3DClass=loadClass("talsanor.points.Point3D")) : point3DClass);
			break;
		default:
			g.setProperty("position_class", euclideanPointClass == null ? (euclideanPointClass=loadClass("talsanor.points.EuclideanPoint")) : euclideanPointClass);
			break;
		}

		g.setIntProperty("layout_dimension", myDimension);

		return g;
	}

	private void embellishNode(Node n) {
		EuclideanPoint position;
		if (n.hasProperty("location-2")) {
			position = (EuclideanPoint) n.getProperty("location-2");
			// Removing "location-2" means a later run over the same node falls back to the node's
			// original "location".
			n.removeProperty("location-2");
		} else {
			position = (EuclideanPoint) n.getProperty("location");
		}

		n.setProperty("position", doProjection(position));
	}

	private void embellishEdge(Edge e) {
		EuclideanPoint[] path;
		if (e.hasProperty("path-2"))
			path = (EuclideanPoint[]) e.getProperty("path-2");
		else
			path = (EuclideanPoint[]) e.getProperty("path");
		Object displayPath;
		switch (myDimension) {
		case 2:
			displayPath = make2DPath(e, path);
			break;
		case 3:
			displayPath = make3DPath(e, path);
			break;
		default:
			displayPath = makeNDPath(e, path);
			break;
		}
		e.setProperty("position_path", displayPath);
	}

	private Object make2DPath(Edge e, EuclideanPoint[] path) {
		Point2D[] newPath = new Point2D[path.length];
		for (int i = 0; i < newPath.length; ++i) {
			// The cast needs doProjection to return a Point2D; any other EuclideanPoint type
			// throws ClassCastException here, and make3DPath has the same need for Point3D.
			newPath[i] = (Point2D) doProjection(path[i]);
		}
		return newPath;
	}

	private Object make3DPath(Edge e, EuclideanPoint[] path) {
		Point3D[] newPath = new Point3D[path.length];
		for (int i = 0; i < newPath.length; ++i) {
			newPath[i] = (Point3D) doProjection(path[i]);
		}
		return newPath;
	}

	private Object makeNDPath(Edge e, EuclideanPoint[] path) {
		EuclideanPoint[] newPath = new EuclideanPoint[path.length];
		for (int i = 0; i < newPath.length; ++i) {
			newPath[i] = (EuclideanPoint) doProjection(path[i]);
		}
		return newPath;
	}

	public int getDimension() {
		return myDimension;
	}

	public void setDimension(int d) {
		myDimension = d;
	}

	/**
	 * Subclasses override this to project; here each point is only converted with
	 * toEuclideanPoint, and both node positions and edge paths go through it.
	 */
	protected EuclideanPoint doProjection(EuclideanPoint p) {
		return p.toEuclideanPoint();
	}

	public static String getCategoryName() {
		return "Projection";
	}

	public Class[] getSupportedTypes() {
		return mySupportedTypes;
	}

	public Class[] getOutputTypes() {
		return myOutputTypes;
	}

	static Class loadClass(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	/**
	 * Both arrays share the lazily loaded graphClass and nodeSubsetClass; those fields are
	 * declared later without initializers, so the values assigned here are kept.
	 */
	private static Class[] mySupportedTypes = {
							SimpleEuclideanProjection.graphClass == null ? (SimpleEuclideanProjection.graphClass=loadClass("talsanor.core.graphs.Graph")) : SimpleEuclideanProjection.graphClass,
							SimpleEuclideanProjection.nodeSubsetClass == null ? (SimpleEuclideanProjection.nodeSubsetClass=loadClass("talsanor.core.graphs.NodeSubset")) : SimpleEuclideanProjection.nodeSubsetClass
	};
	private static Class[] myOutputTypes = {
							SimpleEuclideanProjection.graphClass == null ? (SimpleEuclideanProjection.graphClass=loadClass("talsanor.core.graphs.Graph")) : SimpleEuclideanProjection.graphClass,
			 				SimpleEuclideanProjection.nodeSubsetClass == null ? (SimpleEuclideanProjection.nodeSubsetClass=loadClass("talsanor.core.graphs.NodeSubset")) : SimpleEuclideanProjection.nodeSubsetClass
	};

	private int myDimension = 2;

	static Class point2DClass;
	static Class point3DClass;
	static Class euclideanPointClass;
	static Class graphClass;
	static Class nodeSubsetClass;
}
