/*
 * Finds every file ending in .jar directly inside one directory, ignoring subdirectories, builds a
 * JarSubclassLister for each and answers both queries through a composite of them. All of this
 * work is done in the constructor. Failing to open any JAR throws IOException and aborts
 * construction.
 */
package talsanor.classlister;

import java.io.File;
import java.io.IOException;
import java.util.jar.JarFile;

public class LocalJarSubclassLister implements SubclassLister {

  // The directory of the Jars to search
  private File myDirectory;

  /**
   * Holds one jar lister per JAR file, in the order listFiles returned them.
   */
  private CompositeSubclassLister myLister;


  /**
   * Constructs a new LocalJarSubclassLister.  This command will take
   * a long time to run upon construction.
   *
   * @param newDir   The new directory to build the Lister on.
   * @throws IOException  if there is a problem reading the specified
   * directory or any JAR files inside it.
   */
  public LocalJarSubclassLister(File newDir) throws IOException {
    myDirectory = newDir;
    myLister = new CompositeSubclassLister();

    // Scan the specified directory for Jar files
    scanJarFiles();
  }

  /**
   * Precondition: myDirectory must be a listable directory, because the array returned by
   * listFiles is read directly.
   */
  private void scanJarFiles() throws IOException {
    // Get all the files from a File object
    File[] fileArray = myDirectory.listFiles();

    // Look through all the files and add the proper ones
    for (int i = 0; i < fileArray.length; i++) {
      // Get the current File
      File curFile = fileArray[i];
      String fileName = curFile.getName();

      // Add this Jar, if necessary
      if (fileName.toLowerCase().endsWith(".jar")) {
        // The extension match ignores case; each JarFile opened here stays held by its lister.
        myLister.addLister(new JarSubclassLister(new JarFile(curFile)));
      }
    }
  }

  /**
   * Builds a <CODE>Class</CODE> array containing all classes which
   * inherit (directly or indirectly) from the class specified.
   *
   * @param superClass  The Class to find subclasses for.
   * @return            The subclasses of the specified Class.
   */
  public Class[] listSubclasses(Class superClass) {
    // Results are concatenated across JARs, so a class found in two JARs is listed twice.
    return myLister.listSubclasses(superClass);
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
  public Class[] listConcreteSubclasses(Class superClass) {
    // Each jar lister filters out abstract and nested classes before the results are joined.
    return myLister.listConcreteSubclasses(superClass);
  }
}
