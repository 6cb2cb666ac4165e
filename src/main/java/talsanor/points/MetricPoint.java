/*
 * Declares distance between points, plus its square, which Point2D computes without a square root.
 */
package talsanor.points;

public interface MetricPoint {
	
	public double metricDistance(MetricPoint p);
	public double metricDistanceSq(MetricPoint p);
}
