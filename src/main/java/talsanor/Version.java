/*
 * Reads the first line of the classpath resource /version.txt and returns it as the build's
 * version string.
 */
package talsanor;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * This class is used to get the version string for this build of
 * GraphEL.
 */
public class Version {

  /**
   * Private so no outside code creates instances; getVersionString still makes one just to reach a
   * Class object.
   */
  private Version() {}


  /**
   * Returns the GraphEL version string for this build.  If the
   * version string cannot be read from disk, "???" will be returned.
   *
   * @return  GraphEL version string, or "???" if file cannot be read.
   */
  public static String getVersionString() {
    try {
      // Open the version file
      Version tmpVersion = new Version();
      // The leading slash in the resource name makes the lookup start at the classpath root, not
      // at the talsanor package.
      Class c = tmpVersion.getClass();
      // An empty resource makes readLine return null, and that null is returned as is.
      InputStream stream = c.getResourceAsStream("/version.txt");
      if (stream == null) {
        return "???";
      }
      BufferedReader in = new BufferedReader
        (new InputStreamReader(stream));

      // Read the current version string
      String versionString = in.readLine();

      // Close the version file
      in.close();

      // Return the version string
      return versionString;
    }
    catch (IOException e) {
      // Any read failure is turned into the fixed marker instead of an exception.
      return "???";
    }
  }
}
