package talsanor.core;

import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

/**
 * The highest supertype for all objects that can be contained by a <code>Graph</code>.
 * All information is stored in properties rather than as instance variables.
 */
public interface GraphElement extends Cloneable {

	/**
	 * Returns the property for the specified key.
	 * Will return <code>null</code> if the property does not exist.
	 * <code>getProperty(null)</code> should be avoided since it's inherently ambiguous.
	 */
	Object getProperty( Object key ) throws RuntimeException;

	/**
	 * Sets <code>value</code> as the property for the given <code>key</code>.
	 * If the property already exists then an overwrite may occur depending on the implementation.
	 * @return <code>true</code> if the property was set.
	 */
	boolean setProperty( Object key, Object value );

	/**
	 * Returns <code>true</code> if this <code>GraphElement</code> has a property with the given key.
	 */
	boolean hasProperty( Object key );

	/**
	 * Removes the property associated with the given key.
	 * @return <code>true</code> if the property was removed successfully and <code>false</code> if it was not.
	 */
	boolean removeProperty( Object key );

	/**
	 * Sets a property as a <code>Double</code> object.
	 */
	boolean setDoubleProperty( Object key, double value );

	/**
	 * Sets a property as an <code>Integer</code> object.
	 */
	boolean setIntProperty( Object key, int value );

	boolean setLongProperty( Object key, long value );

	boolean setBooleanProperty( Object key, boolean value );

	/**
	 * Returns a <code>double</code> from the given <code>key</code>.
	 * Throws a <code>ClassCastException</code> if the value representing the <code>key</code>
	 * is not a <code>Double</code> and throws a <code>RuntimeException</code> if the property has
	 * a null value.
	 */
	double getDoubleProperty( Object key ) throws RuntimeException, ClassCastException;

	/**
	 * Returns an <code>int</code> from the given <code>key</code>.
	 * Throws a <code>ClassCastException</code> if the value representing the <code>key</code>
	 * is not a <code>Integer</code> and throws a <code>RuntimeException</code> if the property has
	 * a null value.
	 */
	int getIntProperty( Object key ) throws RuntimeException, ClassCastException;

	long getLongProperty( Object key ) throws RuntimeException, ClassCastException;

	boolean getBooleanProperty( Object key ) throws RuntimeException, ClassCastException;

	Iterator getPropertyKeyIterator();

	Set getPropertyKeySet();

	Collection getPropertyValues();

	/**
	 * Copies all properties of the given <code>GraphElement</code> to this <code>GraphElement</code>.
	 * Property key and values are identical, property value's are not cloned.
	 */
	void copyPropertiesFrom( GraphElement element );
	
	/**
	 * If some property in this <code>GraphElement</code> is also present in the given <code>GraphElement</code>
	 * then this <code>GraphElement</code>'s property value is set to that in the given <code>GraphElement</code>.
	 */
	void synchronizeProperties( GraphElement element );
	
	/**
	 * Returns the folder with the given name from this <code>GraphElement</code>.
	 * If no folder exists with the given name, then <code>null</code> is returned.
	 */
	GraphElement getFolder( String folderName );
	
	/**
	 * Returns the folder with the given name from this <code>GraphElement</code>.
	 * If no folder exists with the given name, then a new empty folder is made,
	 * added to this <code>GraphElement</code> and returned.
	 */
	GraphElement getOrMakeFolder( String folderName );
	
	/**
	 * A folder is a <code>GraphElement</code> in a <code>GraphElement</code> bearing the name as its key and supporting
	 * <code>isFolder() == true</code>.
	 */
	boolean isFolder();
	
	/**
	 * Constructs a cloned copy of this <code>GraphElement</code>.
	 */
	Object clone();
	
}
