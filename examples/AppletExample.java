/*
 * Plays the web browser's part for Talsanor's applet start (talsanor.web.gui.AppletMain), since no
 * browser runs applets any more: it hands the applet a stub that answers the two parameters a
 * page would give, jarURL and gmlURL, taken from the command line, and calls init() as the
 * browser would. Everything after that is the applet's own doing.
 *
 * Run from the project's root, after the build, with the JAR and a GML file served over HTTP:
 *
 *   java -cp target/classes examples/AppletExample.java \
 *       jar:http://127.0.0.1:PORT/talsanor-1.0.jar!/ http://127.0.0.1:PORT/graph.gml
 */

import talsanor.web.gui.AppletMain;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.net.URL;

/**
 * The host: one applet, one stub, one init() call. (java.applet is deprecated for removal; the
 * warnings are silenced, as this program exists only to play that API's host.)
 */
@SuppressWarnings("removal")
public class AppletExample {

    public static void main(String[] args) {
        if (args.length != 2) {
            System.err.println("usage: java -cp target/classes examples/AppletExample.java JARURL GMLURL");
            System.err.println("  JARURL  the served Talsanor JAR as a jar: URL, e.g. jar:http://127.0.0.1:8000/talsanor-1.0.jar!/");
            System.err.println("  GMLURL  a GML file served beside it, e.g. http://127.0.0.1:8000/graph.gml");
            return;
        }
        final String jarURL = args[0];
        final String gmlURL = args[1];

        AppletMain applet = new AppletMain();
        applet.setStub(new AppletStub() {
            // The page's <param> tags.
            public String getParameter(String name) {
                if ("jarURL".equals(name)) return jarURL;
                if ("gmlURL".equals(name)) return gmlURL;
                return null;
            }

            // AppletMain asks for nothing else of its host.
            public boolean isActive() { return true; }
            public URL getDocumentBase() { return null; }
            public URL getCodeBase() { return null; }
            public AppletContext getAppletContext() { return null; }
            public void appletResize(int width, int height) { }
        });

        // A browser calls init() on its own thread, not the Swing event thread; the main thread
        // serves here (the start-up wizard inside init() waits on its caller's thread).
        applet.init();
    }
}
