/*
 * Contract for finding which known classes extend or implement a given class; the implementations
 * here include the queried class itself and return an empty array for classes they never
 * registered.
 */
package talsanor.classlister;

/**
 * The concrete variant also leaves out abstract and nested classes.
 */
public interface SubclassLister {

  /**
   * Builds a <CODE>Class</CODE> array containing all classes which
   * inherit (directly or indirectly) from the class specified.
   *
   * @param superClass  The Class to find subclasses for.
   * @return            The subclasses of the specified Class.
   */
  public Class[] listSubclasses(Class superClass);


  /**
   * Builds a <CODE>Class</CODE> array containing all concrete classes
   * which inherit (directly or indirectly) from the class specified.
   * That is, the specified superclass and all subclasses which can be
   * instantiated.
   *
   * @param superClass  The Class to find subclasses for.
   * @return            The concrete subclasses of the specified Class.
   */
  public Class[] listConcreteSubclasses(Class superClass);
}
