package talsanor.points;

/**
 * The default abelian group composition operator should always be addition. 
 * So subtraction is the inverse operator.
 */

public interface AbelianGroupElement extends GroupElement {}
