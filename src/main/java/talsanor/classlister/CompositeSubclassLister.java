/*
 * Combines several listers by asking each one in the order it was added and concatenating their
 * answers. No duplicates are removed: a class known to two listers appears twice, and the queried
 * class itself appears once for each lister that registered it. With no listers added, both
 * queries return an empty array.
 */
package talsanor.classlister;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * Holds no classes itself; every answer comes from the listers it contains.
 */
public class CompositeSubclassLister implements SubclassLister {

  // The SubclassListers inside this CompositeSubclassLister.
  // Guaranteed to be SubclassListers, as only the methods below add to it.
  private LinkedList myListers;


  /**
   * Constructs a new CompositeSubclassLister.
   */
  public CompositeSubclassLister() {
    // Not synchronized; adding or removing a lister while a query is iterating the list would
    // throw ConcurrentModificationException.
    myListers = new LinkedList();
  }


  /**
   * Adds a <CODE>SubclassLister</CODE> object to this
   * CompositeSubclassLister.
   *
   * @param newLister   The <CODE>SubclassLister</CODE> to add.
   */
  public void addLister(SubclassLister newLister) {
    // Add this SubclassLister to the list
    myListers.add(newLister);
  }

  /**
   * Removes a <CODE>SubclassLister</CODE> object from this
   * CompositeSubclassLister.
   *
   * @param newLister   The <CODE>SubclassLister</CODE> to remove.
   */
  public void removeLister(SubclassLister newLister) {
    // Remove this SubclassLister from the list
    myListers.remove(newLister);
  }


  /**
   * Builds a <CODE>Class</CODE> array containing all classes which
   * inherit (directly or indirectly) from the class specified.  This
   * method uses a basic set union.
   *
   * @param introClass  The Class to find subclasses for.
   * @return            The subclasses of the specified Class.
   */
  public Class[] listSubclasses(Class introClass) {
    // Collects the arrays from all listers in lister order.
    ArrayList retList = new ArrayList();

    // Go through the List of underlying SubclassListers
    Iterator listersIter = myListers.iterator();
    while( listersIter.hasNext() ) {
      // Add all the classes this Lister returns
      SubclassLister currentLister = (SubclassLister)listersIter.next();
      // Each lister's array is wrapped as a list and appended whole, which keeps duplicates across
      // listers.
      retList.addAll(Arrays.asList(currentLister.listSubclasses(introClass)));
    }

    // Return the new Class list
    return (Class []) retList.toArray(new Class[0]);
  }


  /**
   * Builds a <CODE>Class</CODE> array containing all concrete classes
   * which inherit (directly or indirectly) from the class specified.
   * That is, the specified superclass and all subclasses which can be
   * instantiated.
   *
   * @param introClass  The Class to find subclasses for.
   * @return            The concrete subclasses of the specified Class.
   */
  public Class[] listConcreteSubclasses(Class introClass) {
    // Same collection scheme as listSubclasses, but each lister has already removed abstract and
    // nested classes.
    ArrayList retList = new ArrayList();

    // Go through the List of underlying SubclassListers
    Iterator listersIter = myListers.iterator();
    while( listersIter.hasNext() ) {
      // Add all the classes this Lister returns
      SubclassLister currentLister = (SubclassLister)listersIter.next();
      // Because every lister filters on its own, the merged result contains only classes that some
      // lister judged concrete.
      retList.addAll(Arrays
                     .asList(currentLister.listConcreteSubclasses(introClass)));
    }

    // Return the new Class list
    return (Class []) retList.toArray(new Class[0]);
  }

}
