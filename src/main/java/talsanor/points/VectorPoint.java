/*
 * Adds vector-space operations to the abelian group operations: addition, subtraction, scaling by
 * a double or a FieldElement, and an identity. Each is offered both as a method returning a
 * VectorPoint and as an r_-prefixed void form.
 */
package talsanor.points;

public interface VectorPoint extends AbelianGroupElement {

    public VectorPoint vectorAdd(VectorPoint p);
    public void r_vectorAdd(VectorPoint p);

    public VectorPoint vectorMultiply(double s);
    public void r_vectorMultiply(double s);

    public VectorPoint vectorSubtract(VectorPoint v);
    public void r_vectorSubtract(VectorPoint v);

    public VectorPoint vectorMultiply(FieldElement f);
    public void r_vectorMultiply(FieldElement f);

    public VectorPoint vectorIdentity();

}
