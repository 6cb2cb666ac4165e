package talsanor.core;

/**
 * Indicates that casting an <code>Object</code>
 * to this <code>GetSetAble</code> should also provide you with setter and getter methods for properties
 * of that <code>GetSetAble</code> that can be used to read or write property values of the cast <code>GetSetAble</code>.
 * Specifically, a <code>GetSetAble</code> must implement pairs of methods that begin with the words <u>set</u> or <u>get</u>
 * in order to be a <code>GetSetAble</code> with an accessible property.
 * <ul>
 * <li>		getX: Read only.</li>
 * <li>		getState: Read only.</li>
 * <li>		setX: Write only.</li>
 * <li>		setState(fromState): Read - Write since a getState method exists.</li>
 * <li>		getState(X, Y): Not a getter.</li>
 * <li>		setName(java.lang.String): Read - Write.</li>
 * <li>		getName(): Read - Write.</li>
 * </ul>
 */
public interface GetSetAble {

}
