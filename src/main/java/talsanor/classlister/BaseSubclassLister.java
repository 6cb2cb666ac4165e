/*
 * Keeps a registry of loaded classes keyed by name and, once registration is done, builds for each
 * registered class a list of every registered class that extends or implements it, directly or
 * indirectly. Concrete listers call addClass for each class they find and then calculateSubclasses
 * once, normally from their constructor; the two listing methods only read the precomputed map and
 * return copies with the queried class appended. Every method that touches the maps is
 * synchronized on the lister.
 */
package talsanor.classlister;

import talsanor.util.ClassUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * This class is intended to be used as a utility by new
 * SubclassListers.
 *
 * This class is not thread safe itself, but the methods below will be
 * synchronized to disallow adding/removing classes and listing
 * subclasses of classes not yet added in separate threads.
 */
public abstract class BaseSubclassLister implements SubclassLister {

  // The HashMap containing all the information about the classes in
  // this lister.
  private HashMap myClassNameMap;

  // The HashMap mapping each class to its subclasses.
  private HashMap myClassSubclassMap;


  /**
   * Constructs a new BaseSubclassLister.
   */
  public BaseSubclassLister() {
    // Create the HashMaps
    myClassNameMap = new HashMap();
    // Keys are registered Class objects; each value is a LinkedList of registered descendants,
    // filled only by calculateSubclasses.
    myClassSubclassMap = new HashMap();
  }


  /**
   * Returns null for a name that was never added.
   */
  protected synchronized Class getClassWithName(String className) {
    return (Class) myClassNameMap.get(className);
  }

  /**
   * Builds a <CODE>Class</CODE> array containing all classes which
   * inherit (directly or indirectly) from the class specified.
   *
   * @param superClass  The Class to find subclasses for.
   * @return            The subclasses of the specified Class.
   */
  public synchronized Class[] listSubclasses(Class superClass) {
    // Only registered classes get entries, so an unknown class, or any call made before
    // calculateSubclasses, yields an empty array, not even containing the class itself. The stored
    // list is cloned so that appending the queried class leaves the map untouched.
    if (myClassSubclassMap.containsKey(superClass)) {
      // Make a copy of the linked list
      LinkedList retList = (LinkedList)
        ((LinkedList) myClassSubclassMap.get(superClass)).clone();

      // Add the intro class itself to the list
      retList.add(superClass);

      // Convert the Class list to a Class array
      return (Class[]) retList.toArray(new Class[0]);
    }
    else {
      // We couldn't find any subclasses for this class
      return new Class[0];
    }
  }


  /**
   * Builds a <CODE>Class</CODE> array containing all concrete classes
   * which inherit (directly or indirectly) from the class specified.
   * That is, the specified superclass and all subclasses which can be
   * instantiated.
   *
   * @param superClass  The Class to find subclasses for.
   * @return            The concrete subclasses of the specified Class.
   */
  public synchronized Class[] listConcreteSubclasses(Class superClass) {
    // Builds the same list as listSubclasses, then filters it.
    if (myClassSubclassMap.containsKey(superClass)) {
      // Make a copy of the linked list
      LinkedList retList = (LinkedList)
        ((LinkedList) myClassSubclassMap.get(superClass)).clone();

      // Add the intro class itself to the list
      retList.add(superClass);

      // Go through the new list and remove all non-concrete classes.
      Iterator listIter = retList.iterator();
      // The queried class is filtered too, so an abstract superClass is left out of its own
      // result.
      while(listIter.hasNext()) {
        // Get the current class
        Class currentClass = (Class) listIter.next();

        // Remove it from the list if necessary
        if (ClassUtil.isAbstract(currentClass) ||
            ClassUtil.isNested(currentClass)) {
          // Removing through the iterator avoids the ConcurrentModificationException that removing
          // through the list during iteration would cause.
          listIter.remove();
        }
      }

      // Convert the Class list to a Class array
      return (Class[]) retList.toArray(new Class[0]);
    }
    else {
      // We couldn't find any subclasses for this class
      return new Class[0];
    }
  }


  /**
   * Add a class to this SubclassLister.  Classes must be added before
   * the first call to any of the listSubclasses methods.
   *
   * @param thisClass  The <CODE>Class</CODE> object to add.
   */
  protected synchronized void addClass(Class thisClass) {
    // Add this class to the class name map, checking for duplicates
    String className = thisClass.getName();
    // Class names must be unique within one lister; a repeat fails instead of overwriting the
    // earlier entry.
    if (myClassNameMap.containsKey(className)) {
      throw new RuntimeException("Duplicate class added to " +
                                 "SubclassLister: " + className);
    }
    myClassNameMap.put(className, thisClass);
  }


  /**
   * Calculates the subclasses for every class in this SubclassLister.
   * This should only need to be hit once, after all classes are
   * added.
   */
  protected synchronized void calculateSubclasses() {
    // Create a linked list for each class
    Iterator allClassesIter = myClassNameMap.values().iterator();
    // First pass: every registered class gets an empty list, so the second pass can tell
    // registered supertypes (which have a list) from unregistered ones (null).
    while (allClassesIter.hasNext()) {
      Class currentClass = (Class) allClassesIter.next();
      myClassSubclassMap.put(currentClass, new LinkedList());
    }

    // Add each of the classes and all their interfaces and
    // superclasses to the map
    Iterator allMapIter = myClassSubclassMap.keySet().iterator();
    while (allMapIter.hasNext()) {
      Class currentClass = (Class) allMapIter.next();
      addSubclassToClass(currentClass, currentClass);
    }
  }


  // Adds the subclass class to the current class as an indirect
  // subclass, i.e. it will recur upwards until it reaches the top
  // superclass.  The subclass class is added as a subclass of all the
  // interfaces and superclasses of the given superclass class.
  private void addSubclassToClass(Class subclasserClass,
                                  Class superclassClass) {
    // Get the List
    List superclassLinkedList =
      (List) myClassSubclassMap.get(superclassClass);

    // Don't add the class to itself if the superclass given is the
    // subclasserClass
    if (subclasserClass != superclassClass) {

      // Don't do any more work if this subclass is already
      // represented in this linked list, current superclassClass was
      // previously given as an argument
      if (null == superclassLinkedList) {
        // An unregistered supertype gets no entry, but the walk continues through it so that
        // registered types above it still list the subclass.
      }
      else if (superclassLinkedList.contains(subclasserClass)) {
        // If the class is already listed here, this supertype and everything above it were already
        // walked for it along another path (for example an interface reached through two
        // superclasses), so the walk stops and no duplicate is added.
        return;
      }

      // Add the linked list
      else {
        superclassLinkedList.add(subclasserClass);
      }
    }

    // Get all the interfaces of the current superclassClass
    Class[] interfaces = superclassClass.getInterfaces();

    // Add the subclasser class to all its superclassClass interfaces
    for (int i = 0; i < interfaces.length; i++) {
      // Superinterfaces are reached the same way, because getInterfaces on an interface returns
      // the interfaces it extends.
      addSubclassToClass(subclasserClass, interfaces[i]);
    }

    // Add the superclassClass class to its superclasses recursively
    Class superSuperClass = superclassClass.getSuperclass();
    // getSuperclass is null for Object and for interfaces, which ends the upward recursion.
    if (superSuperClass != null) {
      addSubclassToClass(subclasserClass, superSuperClass);
    }
  }

}
