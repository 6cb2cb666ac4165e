/*
 * Stores properties in a HashMap keyed by arbitrary objects. Typed setters box primitives, and
 * typed getters convert between a small set of boxed types. Slash-separated paths are resolved by
 * descending through nested GraphElements flagged as folders, one property per path segment, and
 * getOrMakeFolder creates missing segments. clone and copyPropertiesFrom give this element its own
 * map, while synchronizeProperties with another BasicGraphElement adopts that element's map
 * outright: this element's earlier properties are dropped, and later changes on either element
 * show on both.
 */
package talsanor.core;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

/**
 * The specification for GraphElement demands that implementing
 * classes support all casting operations.  For this purpose, this
 * class has been included.
 *
 * It is recommended, but not required, that all custom GraphElement
 * implementations be subclasses of this class.
 */
public class BasicGraphElement implements GraphElement {

  // The HashMap used to store the properties of this GraphElement.
  // Keys and values are Objects.
  private HashMap myProperties;

  // Whether this GraphElement is a container for properties
  private boolean isFolder;

  /**
   * Constructs a new BasicGraphElement by initializing the property
   * HashMap and setting the isFolder flag to false.
   */
  public BasicGraphElement() {
    // Initialize the HashMap
    myProperties = new HashMap(0);

    // Set the isFolder flag to false by default
    isFolder = false;
  }

  /**
   * Constructs a new BasicGraphElement by initializing the property
   * HashMap and setting the isFolder flag according to the value of
   * the isFolder argument.
   *
   * @param isFolder A boolean describing whether this
   * GraphElement is a container for properties. If it is, only
   * methods associated with properties used. Otherwise, it is a
   * GraphMember.
   */
  public BasicGraphElement(boolean isFolder) {
    // this() creates the empty map first; only the flag differs from the no-argument constructor.
    this();
    this.isFolder = isFolder;
  }

  /**
   * Gets the value of the specified property. If
   * this element is a folder, the method getFolder can be used.
   *
   * @param   key {@inheritDoc}
   *
   * @return {@inheritDoc}
   *
   * @throws {@inheritDoc}
   */
  public Object getProperty(Object key) {
    // Uses containsKey, so a key mapped to null returns null, while an absent key throws
    // PropertyNotFoundException.
    if (myProperties.containsKey(key)) {
      return myProperties.get(key);
    } else {
      throw new PropertyNotFoundException(key);
    }
  }


  /**
   * Sets the value of the specified property. A property name should never
   * contain the forward slash ('/') character.
   *
   * @param   key {@inheritDoc}
   * @param   value {@inheritDoc}
   *
   * @return {@inheritDoc}
   *
   * @throws {@inheritDoc}
   */
  public boolean setProperty(Object key, Object value) {
    // An existing value is silently overwritten. A key containing '/' is stored, but getFolder
    // cannot reach it because paths are split on '/'.
    myProperties.put(key,value);


    // Always reports success.
    return true;
  }


  /**
   * Checks whether this GraphElement contains a property with the specified key.
   *
   * @param   key     The key to look for in this GraphElement.
   *
   * @return          Whether there is a mapping in this
   *                  GraphElement for the given key.
   */
  public boolean hasProperty(Object key) {
    return myProperties.containsKey(key);
  }

  /**
   * Removes the property with the given key in this object.
   *
   * @return  Whether the method succeeded in removing the property.
   */
  public boolean removeProperty(Object key) {
    // Removing an absent key does nothing and still reports true.
    myProperties.remove(key);

    return true;
  }


  /**
   * Sets the double value of the specified property.
   *
   * @param   key The key for which to set the property.
   * @param   value The double value to set the property to.
   *
   * @return  Whether the method succeeded in changing the value of
   * the property to the specified value.
   */
  public boolean setDoubleProperty(Object key, double value) {
    // Stored as a Double; getIntProperty cannot read it back, because it accepts only Integer and
    // Boolean.
    return setProperty(key, new Double(value));
  }


  /**
   * Sets the integer value of the specified property.
   *
   * @param   key The key for which to set the property.
   * @param   value The integer value to set the property to.
   *
   * @return  Whether the method succeeded in changing the value of
   * the property to the specified value.
   */
  public boolean setIntProperty(Object key, int value) {
    // Stored as an Integer, which the int, long and double getters accept, and the boolean getter
    // accepts when the value is 0 or 1.
    return setProperty(key, new Integer(value));
  }


  /**
   * Sets the long value of the specified property.
   *
   * @param   key The key for which to set the property.
   * @param   value The long value to set the property to.
   *
   * @return  Whether the method succeeded in changing the value of
   * the property to the specified value.
   */
  public boolean setLongProperty(Object key, long value) {
    // Stored as a Long, which getIntProperty rejects because it does no narrowing.
    return setProperty(key, new Long(value));
  }


  /**
   * Sets the boolean value of the specified property.
   *
   * @param   key The key for which to set the property.
   * @param   value The boolean value to set the property to.
   *
   * @return  Whether the method succeeded in changing the value of
   * the property to the specified value.
   */
  public boolean setBooleanProperty(Object key, boolean value) {
    // Stored as a Boolean, which the int and long getters read as 1 or 0 but getDoubleProperty
    // rejects.
    return setProperty(key, new Boolean(value));
  }


  /**
   * Gets the double value of the specified property.
   *
   * @param   key {@inheritDoc}
   *
   * @return  The value of the property with the given key explicitly
   * cast to an double type.
   *
   * @throws  ClassCastException  If the property cannot be converted.
   */
  public double getDoubleProperty(Object key) {
    // Find the property
    Object valObj = getProperty(key);

    // Cast it to a double if it is a Double
    if (valObj instanceof Double) {
      return ((Double) valObj).doubleValue();
    }
    // Else, try to convert it
    else if (valObj instanceof Integer) {
      // Integer, Long and Float values are widened; for example a Long of 3 reads as 3.0, while a
      // Boolean is not accepted here.
      return ((Integer) valObj).doubleValue();
    }
    else if (valObj instanceof Long) {
      return ((Long) valObj).doubleValue();
    }
    else if (valObj instanceof Float) {
      return ((Float) valObj).doubleValue();
    }

    // If that fails, throw a ClassCastException
    throw new ClassCastException(
                                 "Property cannot be converted to double " +
                                 "type - key: " + key +
                                 ", value: " + valObj + ", type: " +
                                 valObj.getClass().getName()
                                 );
  }


  /**
   * Gets the integer value of the specified property.
   *
   * @param   key {@inheritDoc}
   *
   * @return  The value of the property with the given key explicitly
   * cast to an int type.
   *
   * @throws  ClassCastException  If the property cannot be converted.
   */
  public int getIntProperty(Object key) {
    // Find the property
    Object valObj = getProperty(key);

    // Cast it to an int if it is an int
    if (valObj instanceof Integer) {
      // Only Integer and Boolean are accepted; a Long or Double value throws even when it would
      // fit in an int.
      return ((Integer) valObj).intValue();
    }
    // Else, try to cast it as a boolean
    else if (valObj instanceof Boolean) {
      // true maps to 1 and false to 0.
      if (((Boolean) valObj).booleanValue()) {
        return 1;
      }
      else {
        return 0;
      }
    }

    // If that fails too, throw a ClassCastException
    throw new ClassCastException(
                                 "Property cannot be converted to int " +
                                 "type - key: " + key +
                                 ", value: " + valObj + ", type: " +
                                 valObj.getClass().getName()
                                 );
  }


  /**
   * Gets the long value of the specified property.
   *
   * @param   key {@inheritDoc}
   *
   * @return  The value of the property with the given key explicitly
   * cast to an long type.
   *
   * @throws  ClassCastException  If the property cannot be converted.
   */
  public long getLongProperty(Object key) {
    // Find the property
    Object valObj = getProperty(key);

    // Cast it to a long if it is a long
    if (valObj instanceof Long) {
      return ((Long) valObj).longValue();
    }
    // Else, try to cast it as an int
    else if (valObj instanceof Integer) {
      // An Integer is widened; a Double or Float value throws.
      return ((Integer) valObj).longValue();
    }
    // Else, try to cast it as a boolean
    else if (valObj instanceof Boolean) {
      // true maps to 1L and false to 0L, matching getIntProperty.
      if (((Boolean) valObj).booleanValue()) {
        return 1L;
      }
      else {
        return 0L;
      }
    }

    // If that fails, throw a ClassCastException
    throw new ClassCastException(
                                 "Property cannot be converted to long " +
                                 "type - key: " + key +
                                 ", value: " + valObj + ", type: " +
                                 valObj.getClass().getName()
                                 );
  }


  /**
   * Gets the boolean value of the specified property.
   *
   * @param   key {@inheritDoc}
   *
   * @return  The value of the property with the given key explicitly
   * cast to an boolean type.
   *
   * @throws  ClassCastException  If the property cannot be converted.
   */
  public boolean getBooleanProperty(Object key) {
    // Find the property
    Object valObj = getProperty(key);

    // Cast it to a boolean if it is a boolean
    if (valObj instanceof Boolean) {
      return ((Boolean) valObj).booleanValue();
    }
    // Else, try to cast it as an int
    else if (valObj instanceof Integer) {
      // A number counts only when it is exactly 0 or 1; for example an Integer of 2 falls through
      // to the exception.
      int intVal = ((Integer) valObj).intValue();
      if (intVal == 0) {
        return false;
      }
      else if (intVal == 1) {
        return true;
      }
    }
    // Else, try to cast it as a long
    else if (valObj instanceof Long) {
      // Same rule as for Integer: only 0L and 1L convert.
      long longVal = ((Long) valObj).longValue();
      if (longVal == 0L) {
        return false;
      }
      else if (longVal == 1L) {
        return true;
      }
    }

    // If that fails, throw a ClassCastException
    throw new ClassCastException(
                                 "Property cannot be converted to double " +
                                 "type - key: " + key +
                                 ", value: " + valObj + ", type: " +
                                 valObj.getClass().getName()
                                 );
  }


  /**
   * Returns an Iterator of the property names defined in this
   * GraphElement.
   *
   * @return  An Iterator over the keys defined in this GraphElement.
   */
  public Iterator getPropertyKeyIterator() {
    // The iterator is over the live key set, so adding a new key during iteration makes it throw
    // ConcurrentModificationException.
    return myProperties.keySet().iterator();
  }

  /**
   * Returns an Set containing the property keys for the
   * properties in the GraphElement.
   *
   * @return  A Set containing the keys of all the
   * properties of this GraphElement.
   */
  public Set getPropertyKeySet() {
    // A live view of the map: later property changes show up in it, and removing from it removes
    // the property.
    return myProperties.keySet();
  }

  /**
   * Returns an Collection containing the property values in the
   * GraphElement.
   *
   * @return  A Collection of property values.
   */
  public Collection getPropertyValues() {
    // Also a live view; values are returned as stored, not copied.
    return myProperties.values();
  }

  /**
   * Gets the GraphElement associated with the given
   * String path.
   *
   * @param   path Path of elements separated by delimiter. In this case
   * The standard UNIX delimiter ('/') is used.
   * @return Folder at the path.
   */
  public GraphElement getFolder(String path)  {
    // Example: "a/b" splits into "a" and "b"; "a" is looked up on this element and "b" inside the
    // folder found there.
    String[] names = path.split("[/]");

    // currentPath only builds the partial path quoted in the error messages, such as "a" and then
    // "a/b".
    String currentPath;
    GraphElement currentBasicGraphElement = this;
    // Build up subsequent paths according to delimiter.
    String delimitedPathSoFar = "";
    for (int i = 0; i < names.length; i++) {
      currentPath = delimitedPathSoFar + names[i];

      // Descend into the folder if it exists, otherwise fail.
      if(currentBasicGraphElement.hasProperty(names[i])) {
        // A segment must hold a GraphElement, and below, that element must also be flagged as a
        // folder, so a graph member stored under that name is rejected.
        if (!(currentBasicGraphElement.getProperty(names[i]) instanceof GraphElement)) {
          throw new RuntimeException ("getFolder - Invalid folder (not a " +
                                      "GraphElement): " +
                                      currentPath + " in " + path);
        }
        currentBasicGraphElement =
          (GraphElement) currentBasicGraphElement.getProperty(names[i]);
        if (!currentBasicGraphElement.isFolder()) {
          throw new RuntimeException ("getFolder - Not a folder: " +
                                      currentPath + " in " + path);
        }
        delimitedPathSoFar = currentPath + '/';
      }
      else {
        // Nothing is created; use getOrMakeFolder for that.
        throw new PropertyNotFoundException("getFolder - Could not find " +
                                            "folder " + currentPath +
                                            " in " + path);
      }
    }
    // The folder named by the last segment is returned.
    return currentBasicGraphElement;
  }

  /**
   * Gets the GraphElement associated with the given
   * String path, creating any missing folders along the way.
   * @param   path {@inheritDoc}
   *
   * @return  The value associated with the specified path.
   */
  public GraphElement getOrMakeFolder(String path) {
    // Walks the path the same way as getFolder, but creates segments that are missing.
    String[] names = path.split("[/]");
    String currentPath;
    GraphElement currentBasicGraphElement = this;
    // Build up subsequent paths according to delimiter.
    String delimitedPathSoFar = "";
    for (int i = 0; i < names.length; i++) {
      currentPath = delimitedPathSoFar + names[i];

      // Return a new BasicGraphElement with the given path if
      // it doesn't already exist.
      if(!currentBasicGraphElement.hasProperty(names[i])) {
        // New folders are flagged as folders, so they pass the check below. Each one is empty, so
        // once a segment has been created every later segment is created too, and a failure can
        // only happen at an existing segment before anything has been added.
        BasicGraphElement newBasicGraphElement = new BasicGraphElement(true);
        currentBasicGraphElement.setProperty(names[i],newBasicGraphElement);
      }

      // An existing value that is not a folder is never replaced; the call fails instead.
      if (!(currentBasicGraphElement.getProperty(names[i]) instanceof GraphElement)) {
        throw new RuntimeException ("getFolder - Invalid folder (not a " +
                                    "GraphElement): " +
                                    currentPath + " in " + path);
      }

      currentBasicGraphElement =
        (GraphElement) currentBasicGraphElement.getProperty(names[i]);
      if (!currentBasicGraphElement.isFolder()) {
        throw new RuntimeException ("getFolder - Not a folder: " +
                                    currentPath + " in " + path);
      }
      delimitedPathSoFar = currentPath + '/';
    }

    return currentBasicGraphElement;
  }

  /**
   * Indicates whether this object is a folder; i.e., whether it is a
   * container for properties or a member of a graph.
   *
   * @return isFolder
   *
   */
  public boolean isFolder() {
    // Fixed at construction; nothing in this class changes it.
    return isFolder;
  }



  // ======================================================================
  // Clone/Copy/Synch Methods
  // ======================================================================

  /**
   * Creates a new BasicGraphElement with exactly the same property
   * keys and values stored internally in this BasicGraphElement.
   *
   * @return  A new BasicGraphElement that contains Objects set to
   * the same as those stored in this BasicGraphElement.
   */
  public Object clone() {
    BasicGraphElement cloned;
    try {
      // Object.clone copies every field, including isFolder, but would leave the clone sharing
      // this element's map.
      cloned = (BasicGraphElement) super.clone();
    }
    catch (CloneNotSupportedException e) {
      throw new RuntimeException("CloneNotSupportedException in " +
                                 "BasicGraphElement.clone()");
    }
    // A shallow copy: adding or removing keys on the clone does not affect this element, but the
    // value objects, nested folders included, stay shared. It also ends any map sharing set up by
    // synchronizeProperties.
    cloned.myProperties = (HashMap)myProperties.clone();
    return cloned;
  }


  /**
   * Replaces all properties in this GraphElement with the properties
   * from the specified GraphElement.  Removes all old properties in
   * this GraphElement.  For Objects stored in GraphElements which are
   * themselves folders, clone() is used to make a copy.
   *
   * Only GraphElements are cloned, NodeIterators, TypedEdgeIterators,
   * etc. are still linked to the old GraphElement, but contain the
   * same elements.
   *
   * @param el {@inheritDoc}
   */
  public void copyPropertiesFrom(GraphElement el) {
    // Copying from itself would swap in the new empty map before reading, so every later
    // getProperty would look in that empty map; the guard rejects the call up front.
    if (el == this) {
      throw new RuntimeException("Attempt to copy properties to self");
    }

    // A fresh map replaces the old one below, so old keys missing from el are dropped and any map
    // shared through synchronizeProperties stops being shared.
    Set keys = el.getPropertyKeySet();

    // Create the HashMap with capacity for twice as many entries as we have
    myProperties = new HashMap((2 * keys.size()));

    // Clone all the entries
    // Iterate over the keys
    for (Iterator iter = keys.iterator(); iter.hasNext();) {

      // Get the current key object
      Object curKey = iter.next();

      // Get its value
      Object curValue = el.getProperty(curKey);

      // Clone the value if it is a GraphElement and a folder
      if ((curValue instanceof GraphElement) &&
          ((GraphElement)curValue).isFolder()) {
        // Only folders are cloned. For a BasicGraphElement folder, clone copies its map shallowly,
        // so folders nested one level deeper are still shared with el; all other values, graph
        // members included, are stored by reference.
        setProperty(curKey, ((GraphElement)curValue).clone());
      }
      else {
        // Simply set the property
        setProperty(curKey, curValue);
      }
    }
  }


  /**
   * Synchronizes all properties in this GraphElement with the
   * properties from the specified GraphElement.  This method does not
   * remove any old properties from this GraphElement.  Furthermore,
   * this method may cause two GraphElements to be linked, in that
   * OTHER changes to the specified GraphElement will be reflected in
   * this GraphElement and OTHER changes in this GraphElement will be
   * reflected in the specified GraphElement.
   *
   * @param   el {@inheritDoc}
   */
  public void synchronizeProperties(GraphElement el) {
    // If this is not a BasicGraphElement, simply make a copy of their
    // properties
    if ( ! (el instanceof BasicGraphElement) ) {
      // For other GraphElement types the entries are copied one at a time: matching keys are
      // overwritten, other keys are kept, values are shared, and later changes are not linked.
      Iterator keys = el.getPropertyKeyIterator();

      // Copy all of the properties from el into this element
      while (keys.hasNext()) {
        Object curKey = keys.next();
        setProperty(curKey, el.getProperty(curKey));
      }
    }

    // Make the other BasicGraphElement share properties
    else {
      // Actually, just share the exact same property HashMap
      myProperties = ((BasicGraphElement) el).myProperties;
    }
  }


  // ======================================================================
  // Protected
  // ======================================================================

  /**
   * Gets the internal property HashMap.  This is really only useful
   * for BasicGraphElement based proxies.
   */
  protected HashMap getProperties() {
    // Returns the live map, not a copy, so callers see and make changes directly.
    return myProperties;
  }

  /**
   * Sets the internal property HashMap.  This is really only useful
   * for BasicGraphElement based proxies.
   */
  protected void setProperties(HashMap newMap) {
    // The given map is adopted without copying, in the same way synchronizeProperties adopts
    // another element's map.
    myProperties = newMap;
  }


}
