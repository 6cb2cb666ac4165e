package talsanor.core;

/**
 * An extension of <code>EventSelector</code>.
 * This class also implements the <code>Cloneable</code> interface and delegates
 * the task of providing an implementation for the <code>clone()</code> method to subclasses.
 */
public abstract class CloneableEventSelector extends EventSelector implements Cloneable {
	/**
	 * Creates a clone of the given object.
	 * @return A <code>Cloneable</code>.
	 */
	public abstract Object clone();
}
