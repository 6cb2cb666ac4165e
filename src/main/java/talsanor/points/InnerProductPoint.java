/*
 * Adds an inner product, as a raw double or a wrapped field element.
 */
package talsanor.points;

public interface InnerProductPoint extends NormalizedVectorPoint {
	
	public double doubleInnerProduct(InnerProductPoint p);
	public FieldElement innerProduct(InnerProductPoint p);
	
}
