/*
 * Lifts a 2D layout into 3D by stacking timeslices along the Z axis. The constructor fixes the
 * timeslice range, the spacing between slices and the 2D bounds, and derives from them a top Z
 * that centres the column about zero and a scale that fits the larger side of the bounds into one
 * unit. embellish reads each node's Point2D "position" and "timeslice" and writes a Point3D into
 * the node's folder for the view ID. Edges get a Point3D "position_path" there, whose Z moves from
 * the source slice to the target slice in proportion to the distance covered along the 2D path.
 */
package talsanor.plugins.views;

import talsanor.core.BasicSupporting;
import talsanor.core.GraphElement;
import talsanor.core.graphs.Edge;
import talsanor.core.graphs.Node;
import talsanor.core.graphs.Subgraph;
import talsanor.core.programgraph.GraphEmbellisher;
import talsanor.points.Point2D;
import talsanor.points.Point3D;
import talsanor.types.EdgeIterator;
import talsanor.types.NodeIterator;

import java.awt.geom.Rectangle2D;

public class Column2DProjection extends BasicSupporting implements
		GraphEmbellisher {
	public Column2DProjection(String viewID, int fromIndex, int toIndex,
			double Z, Rectangle2D.Double bounds) {
		myViewID = viewID;
		myMinTimeslice = fromIndex;
		myMaxTimeslice = toIndex;
		myNumTimeslices = myMaxTimeslice - myMinTimeslice + 1;
		myTimesliceSpacing = Z;

		// Example: slices 3 to 7 with spacing 2 give 5 slices and myTopZ = 4, so slice 3 sits at z
		// = 4, slice 5 at 0 and slice 7 at -4.
		myTopZ = myTimesliceSpacing * (myNumTimeslices - 1) / 2.0;
		// Note that, if #ts == 1, myTopZ == 0.

		myBounds = bounds;
		myScale = (double) Math.max(myBounds.getWidth(), myBounds.getHeight());
		// Bounds of zero width and height leave myScale at 0, which maps every point to x = y = 0.
		if (myScale != 0)
			myScale = 1.0 / myScale;
		// The bounds centre becomes the origin; with width 200 and height 100 the scale is 1/200,
		// so a point 100 to the right of the centre gets x = 0.5.
		myOffset = new Point2D((double) myBounds.getCenterX(), (double) myBounds
				.getCenterY());
	}

	public void init() {
	}

	/**
	 * @param g
	 *            A subgraph whose nodes carry 2D positions and whose edges
	 *            carry 2D position paths.
	 * @return The same subgraph, in which the view folder of every node (and
	 *         edge) has the position (and the position_path) property set to
	 *         coordinates of the type Point3D. Note that existing position (or
	 *         position_path) values in the view folder are overwritten; if the
	 *         graph elements don't have timeslices, they'll default to
	 *         timeslice 1.
	 */
	public GraphElement embellish(GraphElement g) {
		Subgraph subgraph = (Subgraph) g;

		// Nodes first
		NodeIterator ni = subgraph.getNodeIterator();
		while (ni.hasNext()) {
			Node node = ni.nextNode();
			GraphElement folder = node.getOrMakeFolder(myViewID);
			int is_timeslice;
			Point2D xy;
			try {
				xy = (Point2D) node.getProperty("position");
			} catch (ClassCastException cce) {
				throw new ClassCastException(
						"The 2D column view can only accept 2D coordinates.");
			}
			// A node without a timeslice is placed at slice 1 even when 1 lies outside the
			// configured range, which gives a Z outside the column.
			if (node.hasProperty("timeslice"))
				is_timeslice = node.getIntProperty("timeslice");
			else
				is_timeslice = 1;

			double z = myTopZ - (is_timeslice - myMinTimeslice) * (myTimesliceSpacing);

			folder.setProperty("position", project(xy, z));
		}

		EdgeIterator ei = subgraph.getEdgeIterator();
		while (ei.hasNext()) {
			Edge edge = ei.nextEdge();
			Node source = edge.getSourceNode(), target = edge.getTargetNode();
			int s_ts, t_ts;
			if (source.hasProperty("timeslice"))
				s_ts = source.getIntProperty("timeslice");
			else
				s_ts = 1;
			if (target.hasProperty("timeslice"))
				t_ts = target.getIntProperty("timeslice");
			else
				t_ts = 1;
			// Results go into the per-view folder, so the edge's own "position_path" stays
			// unchanged for other views.
			GraphElement folder = edge.getOrMakeFolder(myViewID);
			Point2D[] pathPoints;
			try {
				pathPoints = (Point2D[]) edge.getProperty("position_path");
			} catch (ClassCastException cce) {
				throw new ClassCastException(
						"The 2D column view can only accept 2D coordinates.");
			}
			double s_m, t_m;
			// s_m and t_m are the equivalent 3D Z-coordinates for source and
			// destination
			s_m = myTopZ - (s_ts - myMinTimeslice) * (myTimesliceSpacing);
			t_m = myTopZ - (t_ts - myMinTimeslice) * (myTimesliceSpacing);

			// First, compute the edge's length
			double edge_len = 0;
			double[] segments = new double[pathPoints.length];
			// segments[i] holds the length from point i-1 to point i; segments[0] is 0, so the
			// first point gets exactly the source Z.
			segments[0] = 0;
			for (int i = 1; i < pathPoints.length; ++i) {
				segments[i] = ((Point2D) (pathPoints[i - 1]))
						.distanceFrom((Point2D) (pathPoints[i]));
				edge_len += segments[i];
			}
			// Now compute the 3D path
			Point3D[] path3D = new Point3D[pathPoints.length];
			double sum = 0;
			for (int i = 0; i < pathPoints.length; ++i) {
				sum += segments[i];
				// Z follows cumulative path length: with segment lengths 3 and 1 (total 4) going
				// from z = 4 to z = -4, the three points get 4, -2 and -4, and the last point
				// lands on the target Z.
				// A path of zero length, e.g. a node and its copy at one place, is spread evenly.
				double frac = edge_len == 0 ? (double) i / Math.max(1, pathPoints.length - 1)
						: sum / edge_len;
				double z = s_m + (t_m - s_m) * frac;
				path3D[i] = project(pathPoints[i], z);
			}

			folder.setProperty("position_path", path3D);
		}

		return subgraph;
	}

	public static String getCategoryName() {
		return null;
	}

	public Class[] getSupportedTypes() {
		return myInputTypes;
	}

	public Class[] getOutputTypes() {
		return myOutputTypes;
	}

	private Point3D project(Point2D xy, double z) {
		return new Point3D((xy.getX() - myOffset.x) * myScale, (xy.getY() - myOffset.y) * myScale, z);
	}

	private static Class[] myOutputTypes = {
		Column2DProjection.subgraphClass == null ? (Column2DProjection.subgraphClass=loadClass("talsanor.core.graphs.Subgraph")) : Column2DProjection.subgraphClass
};
	/**
	 * A missing class becomes NoClassDefFoundError during static initialization; subgraphClass is
	 * shared by both type arrays, so the class is loaded only once.
	 */
	static Class loadClass(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	private static Class[] myInputTypes = {
		Column2DProjection.subgraphClass == null ? (Column2DProjection.subgraphClass=loadClass("talsanor.core.graphs.Subgraph")) : Column2DProjection.subgraphClass
};

	private String myViewID;
	private int myMinTimeslice, myMaxTimeslice, myNumTimeslices;
	private double myTimesliceSpacing, myTopZ;
	private Rectangle2D.Double myBounds;
	private double myScale;
	private Point2D myOffset;

	static Class subgraphClass;
}
