/*
 * Adds a multiplicative inverse to the ring operations, making a field element.
 */
package talsanor.points;

/**
 * A ring element which also has a multiplicative inverse.
 */

public interface FieldElement extends RingElement {
	
	public FieldElement fieldInverse();
	
}
