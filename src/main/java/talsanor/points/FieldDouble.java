/*
 * Wraps one mutable double as a field element. Addition is the group operation, with identity 0
 * and negation as inverse. Multiplication is the ring operation, with identity 1 and the
 * reciprocal as inverse. Point2D unwraps it through doubleValue when scaling by a field element.
 */
package talsanor.points;

public class FieldDouble implements FieldElement {

	private double myValue;
	
	public FieldDouble() {this(0);}
	public FieldDouble(double value) {this.myValue=value;}

	//############################
	//##  interface FieldElement
	//############################
	public RingElement ringMultiply(RingElement r) {
			// Arguments must be FieldDouble; any other RingElement makes the cast throw
			// ClassCastException.
			FieldDouble f = (FieldDouble)r;
			return new FieldDouble(myValue*f.myValue);
	}
	
	public void r_ringMultiply(RingElement r) {
			FieldDouble f = (FieldDouble)r;
		myValue*=f.myValue;
	}
	
	public FieldElement fieldInverse() {
		// Reciprocal in floating point: a value of 0 yields Infinity rather than an exception.
		return new FieldDouble(1/myValue);
	}
	
	public RingElement ringIdentity() {
			return new FieldDouble(1);
	}
	
	
	//###################
	//##interface GroupElement
	//###################
	public GroupElement groupCompose(GroupElement g) {
			FieldDouble f = (FieldDouble)g;
		return new FieldDouble(myValue+f.myValue);
	}
	
	public void r_groupCompose(GroupElement g) {
			FieldDouble f = (FieldDouble)g;
		myValue+=f.myValue;
	}
	
	public GroupElement groupInverse() {
		return new FieldDouble(-myValue);
	}
	
	public GroupElement groupIdentity() {
		return new FieldDouble(0);
	}

	
	
	
	//########################
	//## Utility Methods   ###
	//########################
	public double doubleValue() {
		return myValue;
	}
}
