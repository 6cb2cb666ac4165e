/*
 * Implements Supporting's membership checks on top of getSupportedTypes, which subclasses provide.
 * isSupportedType checks a Class against each supported type, so subclasses and implementors of a
 * supported type also count; isSupported does the same check for an instance. getSupportedTypes is
 * called again on every check, so each check reflects the current result. The static helpers merge
 * two supported-type arrays without duplicates and build an exception for an unsupported data
 * object.
 */
package talsanor.core;

import talsanor.core.programgraph.Supporting;

import java.util.HashSet;
import java.util.Iterator;

/**
 * Many classes in GraphEL have a need to know what data types they
 * support.  For this purpose, the <CODE>Supporting</CODE> interface
 * has been created, and <CODE>BasicSupporting</CODE> alongside it.
 * This serves as a guide for dealing with <CODE>Supporting</CODE>
 * objects, and also provides utility methods.
 *
 */
public abstract class BasicSupporting implements Supporting {


  /**
   * If a Supporting object implements getSupportedTypes, then
   * isSupportedType will be part of any general application.  This is
   * a utility method that does exactly what you'd think it would do:
   * returns whether the specified Class is a subclass of any of the
   * supported types.
   *
   * This will probably never be overridden.
   *
   * @param type The Class to check for supported-ness
   */
  public boolean isSupportedType(Class type) {
    // Get an array of all the supported types
    Class[] oks = getSupportedTypes();

    // Check the specified type against all supported types
    for (int i = 0; i < oks.length; i++) {
      // Example: with supported types {Number}, Integer is accepted but Object is not, because
      // Object is not assignable to Number.
      if (oks[i].isAssignableFrom(type)) {
        // Found a supported type
        return true;
      }
    }

    // Didn't find any supported types
    return false;
  }


  /**
   * If a Supporting object implements getSupportedTypes, then
   * isSupported will be part of any general application.  This is a
   * utility method that does exactly what you'd think it would do:
   * returns whether the specified object is an instance of any of the
   * supported types.
   *
   * This will probably never be overridden.
   *
   * @param o The Object to check for supported-ness
   */
  public boolean isSupported(Object o) {
    // Get an array of all the supported types
    Class[] oks = getSupportedTypes();

    // Check the specified type against all supported types
    for (int i = 0; i < oks.length; i++) {
      // isInstance is false for null, so null is never supported.
      if (oks[i].isInstance(o)) {
        // Found a supported type
        return true;
      }
    }

    // Didn't find any supported types
    return false;
  }


  /**
   * This will merge the supported types of two
   * <CODE>Supporting</CODE> objects.
   *
   * getSupportedTypes may call this recursively when batching other
   * Supporting objects.
   *
   * @param supported0 A Class array of supported types, preferably
   * obtained by calling Supporting.getSupportedTypes().
   * @param supported1 A Class array of supported types, preferably
   * obtained by calling Supporting.getSupportedTypes().
   * @return The merged array.  Each Class in the result will be
   * unique.
   */
  public static Class[] merge(Class[] supported0, Class[] supported1) {
    // Simply use a HashSet to do this work
    HashSet hs = new HashSet();

    // Put the first array into the hs
    for (int i = 0; i < supported0.length; i++) {
      // The HashSet drops classes present in both arrays.
      hs.add(supported0[i]);
    }

    // Put the second array into the hs
    for (int i = 0; i < supported1.length; i++) {
      hs.add(supported1[i]);
    }

    // Now just put the array into a Class array
    Class[] retArray = new Class [hs.size()];
    // The order of the result follows HashSet iteration, not the order of the inputs.
    Iterator hsIter = hs.iterator();
    // The array was sized from the set, so this loop fills it exactly.
    for (int i = 0; hsIter.hasNext(); i++) {
      retArray[i] = (Class) hsIter.next();
    }

    // Return a good array
    return retArray;
  }

  /**
   * This is a utility method that returns an Exception that indicates
   * that the specified object does not support the data type
   * of the specified data object.
   *
   * @param component The object that does not support the data.
   * @param data The data object whose type is unsupported.
   */
  public static RuntimeException errorOnUnsupportedType(Object component,
                                                        Object data) {
    // Both arguments must be non-null, because getClass is called on each of them.
    String componentName = component.getClass().getName();
    String dataTypeName = data.getClass().getName();

    // The exception is returned, not thrown, so callers write throw errorOnUnsupportedType(this,
    // data).
    return new ClassCastException(componentName + "does not support type" +
                                  dataTypeName);
  }


}
