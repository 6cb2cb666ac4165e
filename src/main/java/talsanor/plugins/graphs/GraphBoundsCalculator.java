/*
 * Computes the axis-aligned bounds of the node positions of a subgraph, in 2D from Point2D
 * "position" values and in 3D from Point3D ones. Every node must have a position of the matching
 * type. The views use the bounds to fit the drawing to their panel. A subgraph without nodes gets
 * empty bounds at the origin. This is a plain utility, not a ProgramGraphComponent.
 */
package talsanor.plugins.graphs;

import talsanor.core.graphs.Subgraph;
import talsanor.graphics.Area3D;
import talsanor.points.Point2D;
import talsanor.points.Point3D;
import talsanor.types.NodeIterator;

import java.awt.geom.Rectangle2D;

public class GraphBoundsCalculator {

	private GraphBoundsCalculator() {}

	/** Returns the smallest rectangle holding every node's 2D "position". */
	public static Rectangle2D.Double calculate2dBounds(Subgraph sub) {
		NodeIterator ni = sub.getNodeIterator();
		if (!ni.hasNext()) return new Rectangle2D.Double();

		Point2D p = (Point2D) ni.nextNode().getProperty("position");
		double minX = p.getX(), maxX = p.getX();
		double minY = p.getY(), maxY = p.getY();
		while (ni.hasNext()) {
			p = (Point2D) ni.nextNode().getProperty("position");
			minX = Math.min(minX, p.getX());
			maxX = Math.max(maxX, p.getX());
			minY = Math.min(minY, p.getY());
			maxY = Math.max(maxY, p.getY());
		}
		return new Rectangle2D.Double(minX, minY, maxX - minX, maxY - minY);
	}

	/** Returns the smallest box holding every node's 3D "position". */
	public static Area3D calculate3dBounds(Subgraph sub) {
		NodeIterator ni = sub.getNodeIterator();
		if (!ni.hasNext()) return new Area3D(new Point3D(0, 0, 0), new Point3D(0, 0, 0));

		Point3D p = (Point3D) ni.nextNode().getProperty("position");
		Point3D min = new Point3D(p.x, p.y, p.z);
		Point3D max = new Point3D(p.x, p.y, p.z);
		while (ni.hasNext()) {
			p = (Point3D) ni.nextNode().getProperty("position");
			min.x = Math.min(min.x, p.x);
			min.y = Math.min(min.y, p.y);
			min.z = Math.min(min.z, p.z);
			max.x = Math.max(max.x, p.x);
			max.y = Math.max(max.y, p.y);
			max.z = Math.max(max.z, p.z);
		}
		return new Area3D(min, max);
	}
}
