/*
 * Builds a subclass lister from the class entries of a JAR file. Each entry ending in .class
 * becomes a dotted class name that is loaded by name and registered; after the scan the subclass
 * lists are computed. Unlike the directory scan, a class that cannot be loaded is reported on the
 * console and skipped.
 */
package talsanor.classlister;

import talsanor.Globals;
import talsanor.gui.Console;

import java.util.Enumeration;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * All scanning happens in the constructor; the JarFile passed in is kept for the life of the
 * lister.
 */
public class JarSubclassLister extends BaseSubclassLister {

  // The JarFile this JarSubclassLister inspects.
  private JarFile myJarFile;


  /**
   * Constructs a new JarSubclassLister.  This command will take a
   * long time to run upon construction.
   *
   * @param newFile   The JarFile to build the Lister on.
   */
  public JarSubclassLister(JarFile newFile) {
    super();
    myJarFile = newFile;

    // Find all the class files in the JarFile
    addAllFilesInJar();

    // Calculate all the subclasses for later use
    calculateSubclasses();
  }


  // Searches this class' JarFile for all classes and adds them to
  // this SubclassLister.
  private void addAllFilesInJar() {
    String jarName = myJarFile.getName();
    // The entries come in the JAR's own order, which also sets the order of registration.
    Enumeration allEntries = myJarFile.entries();

    String stat = "Scanning: " + jarName;
    Globals.loadingStatus.setStatusMessage(stat);

    // Loop through the whole jar, adding all class files
    while (allEntries.hasMoreElements()) {
      JarEntry currentEntry = (JarEntry) allEntries.nextElement();
      if (currentEntry.getName().endsWith(".class")) {
        // Example: entry talsanor/Version.class becomes talsanor.Version.class and then
        // talsanor.Version after the trim. The suffix check here is case-sensitive.
        String className = currentEntry.getName().replaceAll("/", ".");
        // Trim off the .class
        className = className.substring(0, className.length() - 6);

        String newStat = "Scanning: " + className;
        Globals.loadingStatus.setStatusMessage(newStat);

        try {
          // Found the class, add it
          Class newClass = Class.forName(className);
          // Class.forName resolves through the caller's class loader, not the JAR itself, so only
          // classes that loader can find get registered.
          addClass(newClass);
        } catch (ClassNotFoundException e) {
          Console.out.println("WARNING: Class not found in " + jarName + ": " +
                              className);
        }
      }
    }
  }
}
