/*
 * Scans a JAR reached through a URL instead of a local file: it opens a JarURLConnection, takes
 * the JarFile from it and hands that to JarSubclassLister, so scanning and subclass computation
 * work exactly as for a local JAR.
 */
package talsanor.classlister;

import java.io.IOException;
import java.net.JarURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.jar.JarFile;

public class RemoteJarSubclassLister extends JarSubclassLister {

  /**
   * Constructs a new RemoteJarSubclassLister from a String URL.
   * This works exactly like JarSubclassLister, except the the JAR is
   * fetched from a remote location specified as a String URL,
   * instead of a local location specified as a File.
   *
   * As with JarSubclassLister, this command will take a long time to
   * run upon construction.
   *
   * @param url  The String URL of the remote JAR to build this
   * JarSubclassLister on.
   * @throws MalformedURLException  if the specified URL is invalid.
   * @throws IOException  if Java cannot connect to the specified URL.
   */
  public RemoteJarSubclassLister(String url) throws MalformedURLException,
                                                    IOException {
    // The String form is parsed into a URL first; a malformed string fails before any connection
    // is attempted.
    this(new URL(url));
  }

  /**
   * Constructs a new RemoteJarSubclassLister from a URL object.
   * This works exactly like JarSubclassLister, except the the JAR is
   * fetched from a remote location specified as a URL, instead of a
   * local location specified as a File.
   *
   * As with JarSubclassLister, this command will take a long time to
   * run upon construction.
   *
   * @param url  The URL of the remote JAR to build this
   * JarSubclassLister on.
   * @throws IOException  if Java cannot connect to the specified URL.
   */
  public RemoteJarSubclassLister(URL url) throws IOException {
    // The JarFile must exist before the superclass constructor runs, so it is obtained by a static
    // helper; no instance field can be used at this point.
    super(getJarFile(url));
  }


  private static JarFile getJarFile(URL url) throws IOException {
    // The cast needs a URL with the jar: scheme; other schemes return a different connection type
    // and the cast throws ClassCastException.
    JarURLConnection connection = (JarURLConnection) url.openConnection();

    // Connect to the URL
    connection.connect();

    // Get the JarFile from the connection
    return connection.getJarFile();
  }

}
