/*
 * Builds a subclass lister from a directory of compiled classes, treating the given directory as
 * the root of the package tree. The constructor walks the tree recursively, turns each .class file
 * path into a fully qualified class name, loads it by name and registers it, then computes all
 * subclass lists. Status messages are posted to Globals.loadingStatus for every directory and
 * class it visits.
 */
package talsanor.classlister;

import talsanor.Globals;

import java.io.File;

/**
 * All scanning happens in the constructor, so a finished instance is ready to answer queries.
 */
public class DirectorySubclassLister extends BaseSubclassLister {

  // The directory this DirectorySubclassLister inspects.
  private File myDirectory;


  /**
   * Constructs a new DirectorySubclassLister.  This command will take
   * a long time to run upon construction.
   *
   * @param newDir   The new directory to build the Lister on.
   */
  public DirectorySubclassLister(File newDir) {
    super();
    myDirectory = newDir;

    // A null package name marks the root, so entries directly under it get no prefix.
    scanPackage(null, myDirectory);

    // Calculate all the subclasses for later use
    calculateSubclasses();
  }


  /**
   * Precondition: currentFile must be a listable directory, because the loop reads the length of
   * the array returned by listFiles.
   */
  private void scanPackage(String packageName, File currentFile) {
    File[] dirEntries = currentFile.listFiles();

    String stat = "Scanning: " + packageName;
    if (packageName == null) {
      stat = "Scanning...";
    }

    Globals.loadingStatus.setStatusMessage(stat);

    // Go through the directory, scanning for classes
    for (int i = 0; i < dirEntries.length; i++) {
      // Get the current file
      File scanFile = dirEntries[i];
      String fileName = scanFile.getName();
      // Example: the root holds directory talsanor containing Version.class, which gives
      // talsanor.Version.class here and talsanor.Version once the six characters of .class are
      // trimmed.
      String newPackageName = packageName + "." + fileName;
      if (packageName == null) {
        newPackageName = fileName;
      }

      // Scan recursively or add the classes, as necessary
      if (scanFile.isDirectory()) {
        scanPackage(newPackageName, scanFile);
      } else if (fileName.toLowerCase().endsWith(".class")) {
        // The extension check ignores case, but the trim below always removes exactly six
        // characters.
        String newStat = "Scanning: " + newPackageName;
        Globals.loadingStatus.setStatusMessage(newStat);

        // Trim off the .class
        String trimmedClassName =
          newPackageName.substring(0, newPackageName.length() - 6);

        Class addClass = null;

        try {
          // Loads by name through the normal class path, so the scanned directory must also be
          // where these classes are loaded from.
          addClass = Class.forName(trimmedClassName);
        } catch (ClassNotFoundException e) {
          // One unloadable class file stops the whole scan and the constructor fails; no partial
          // lister is returned.
          throw new RuntimeException("Make sure that the working " +
                                     "directory is the base package " +
                                     "directory for class files.  The " +
                                     "class '" + trimmedClassName + "' " +
                                     "does not seem to exist.");
        }

        // Class found, add it to this DirectorySubclassLister
        addClass(addClass);
      }
    }
  }
}
