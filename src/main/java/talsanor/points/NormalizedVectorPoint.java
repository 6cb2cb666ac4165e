/*
 * Adds a norm and a squared norm to vector operations and a metric.
 */
package talsanor.points;

public interface NormalizedVectorPoint extends VectorPoint, MetricPoint {
	
	public double vectorNorm();
	public double vectorNormSq();
	
}
