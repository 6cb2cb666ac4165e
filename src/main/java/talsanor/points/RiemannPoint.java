/*
 * Declares a point of a Riemannian manifold through the maps between the manifold and the tangent
 * space at the point. toTangentVector is the log map: it expresses another point as a tangent
 * vector at this one, whose length is the distance between them. fromTangentVector is its inverse,
 * the exp map. toEuclideanPoint gives a Euclidean position for display. Layouts move points only
 * through these maps, so the same code works in Euclidean, hyperbolic and sphere spaces.
 */
package talsanor.points;

public interface RiemannPoint extends MetricPoint {

	public InnerProductPoint toTangentVector(RiemannPoint p);
	public RiemannPoint fromTangentVector(InnerProductPoint v);
	public EuclideanPoint toEuclideanPoint();

}
