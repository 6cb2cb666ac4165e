/*
 * Adds a multiplication to the additive group operations, in a returning form and an in-place r_
 * form, plus its identity.
 */
package talsanor.points;

/**
 * An element of a ring: an abelian group under addition which can also be
 * multiplied, with a multiplicative identity.
 */
public interface RingElement extends AbelianGroupElement {

	public RingElement ringMultiply(RingElement r);
	public void r_ringMultiply(RingElement r);
	public RingElement ringIdentity();

}
