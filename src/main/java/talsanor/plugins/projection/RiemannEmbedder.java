/*
 * Converts RiemannPoint node locations and edge paths of a subgraph into EuclideanPoints for later
 * projection. embellish first maps every node's "location" to a EuclideanPoint stored as
 * "location-2", then gives each edge a "path-2" array converted point by point. An edge's Riemann
 * path is either its own "path" property or, when that is absent, a sampled curve: the target
 * location is expressed as a tangent vector at the source, that vector is scaled from zero to full
 * length in myEdgeSegments equal steps, and each step is mapped back with fromTangentVector.
 */
package talsanor.plugins.projection;

import talsanor.core.BasicSupporting;
import talsanor.core.GraphElement;
import talsanor.core.graphs.Edge;
import talsanor.core.graphs.Node;
import talsanor.core.graphs.Subgraph;
import talsanor.core.programgraph.GraphEmbellisher;
import talsanor.points.EuclideanPoint;
import talsanor.points.InnerProductPoint;
import talsanor.points.RiemannPoint;
import talsanor.types.EdgeIterator;
import talsanor.types.NodeIterator;

public class RiemannEmbedder extends BasicSupporting implements GraphEmbellisher {
	public RiemannEmbedder() {
		super();
		myEdgeSegments = 1;
	}

	public RiemannEmbedder(int edgeSegments) {
		super();
		myEdgeSegments = edgeSegments;
	}
	public void init() {
	}

	public GraphElement embellish(GraphElement g) {
		// The cast throws ClassCastException for anything that is not a Subgraph; the same object
		// is returned, so callers see the added properties on their own input.
		Subgraph subgraph = (Subgraph) g;

		subgraph.setProperty("RiemannEmbedder", this);

		NodeIterator ni = subgraph.getNodeIterator();
		while (ni.hasNext()) {
			Node n = ni.nextNode();
			embellishNode(n);
		}

		EdgeIterator ei = subgraph.getEdgeIterator();
		while (ei.hasNext()) {
			Edge e = ei.nextEdge();
			embellishEdge(e);
		}

		return subgraph;
	}

	private void embellishNode(Node n) {
		RiemannPoint noden = (RiemannPoint)n.getProperty("location");
		EuclideanPoint noded = noden.toEuclideanPoint();
		n.setProperty("location-2", noded);
	}

	private void embellishEdge(Edge e) {
		RiemannPoint[] edgen = getRiemannPath(e);
		// The Euclidean path keeps the length and order of the Riemann path, with one converted
		// point per entry.
		EuclideanPoint[] edged = new EuclideanPoint[edgen.length];
		for (int i = 0; i < edged.length; ++i)
			edged[i] = (edgen[i]).toEuclideanPoint();
		e.setProperty("path-2", edged);
	}

	private RiemannPoint[] getRiemannPath(Edge e) {
		Node origin = e.getSourceNode();
		Node dest = e.getTargetNode();

		if (!e.hasProperty("path")) {
			// It holds myEdgeSegments + 1 samples so both ends are included; with 4 segments t
			// runs 0, 0.25, 0.5, 0.75 and 1, mapping the zero vector first and the full tangent
			// last.
			RiemannPoint[] path = new RiemannPoint[myEdgeSegments + 1];

			// Begin by fetching a tangent vector representing the destination
			// node in the origin node's tangent space:
			RiemannPoint originLocation = (RiemannPoint) (origin
					.getProperty("location"));
			RiemannPoint destLocation = (RiemannPoint) (dest
					.getProperty("location"));
			InnerProductPoint edgeTangent = originLocation
					.toTangentVector(destLocation);

			// Next, obtain an empty vector at the origin node:
			InnerProductPoint currentVec = (InnerProductPoint) edgeTangent
					.vectorIdentity();
			// Interpolate between the two along a straight line in the tangent
			// vector space:
			for (int i = 0; i < path.length; ++i)
				path[i]= originLocation
					.fromTangentVector(pointBetween(
							currentVec,
							edgeTangent,
							((double) i)
									/ ((double) myEdgeSegments)
									));

			return path;
		} else {
			// Kludge a path together from a supplied list of points.
			RiemannPoint[] thePath = (RiemannPoint[]) e.getProperty("path");
			return thePath;
		}
	}

	public static InnerProductPoint pointBetween(
			InnerProductPoint a, InnerProductPoint b, double t) {
		// Linear interpolation (1 - t)·a + t·b: t = 0 yields a and t = 1 yields b. When a is the
		// zero vector, as in getRiemannPath, the result is just t·b.
		return (InnerProductPoint)a.vectorMultiply(1.0 - t).vectorAdd(b.vectorMultiply(t));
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

	public int getEdgeSegments() {
		return myEdgeSegments;
	}

	public void setEdgeSegments(int segments) {
		myEdgeSegments = segments;
	}

	/**
	 * Segment count for generated edge paths; it is read only for edges without a "path" property,
	 * and a change affects only later embellish calls.
	 */
	private int myEdgeSegments;

	/**
	 * Cached Subgraph class, filled on first use by the array initializers below; both arrays
	 * share it, and a missing class becomes NoClassDefFoundError during static initialization.
	 */
	static Class subgraphClass;
	static Class loadClass(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	private static Class[] mySupportedTypes = {
			subgraphClass == null ? (subgraphClass=loadClass("talsanor.core.graphs.Subgraph")) : subgraphClass
	};
	private static Class[] myOutputTypes = {
		subgraphClass == null ? (subgraphClass=loadClass("talsanor.core.graphs.Subgraph")) : subgraphClass
	};
}
