/*
 * Tests the applet start the way a page would run it: the compiled classes are packed into a JAR
 * on the fly and served, with a small GML file beside it, from an HttpServer on 127.0.0.1; the
 * applet gets a stub answering jarURL and gmlURL and init() is called. The start-up wizard and
 * the error message are closed from a watcher thread, since both wait on init()'s thread. Every
 * static that init() changes is put back afterwards and every window it opened is disposed.
 */
package talsanor.web.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import talsanor.Globals;
import talsanor.core.graphs.Graph;
import talsanor.web.core.StaticWebGMLbasicGraphFabricator;
import talsanor.web.core.StaticWebGMLparser;

import com.sun.net.httpserver.HttpServer;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Component;
import java.awt.Window;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

@SuppressWarnings("removal")
public class AppletMainTest {

    private HttpServer server;
    private List<Window> windowsBefore;
    private String defaultGmlURL;

    @Before
    public void setUp() throws Exception {
        windowsBefore = Arrays.asList(Window.getWindows());
        defaultGmlURL = StaticWebGMLparser.getDefaultURL();

        final byte[] jar = jarOf(new File(AppletMain.class.getProtectionDomain()
                .getCodeSource().getLocation().toURI()));
        final byte[] gml = ("graph [ node [ id 1 ] node [ id 2 ] node [ id 3 ]\n"
                + "  edge [ source 1 target 2 ] edge [ source 2 target 3 ] ]\n")
                .getBytes(StandardCharsets.US_ASCII);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            byte[] body = path.equals("/talsanor-1.0.jar") ? jar
                    : path.equals("/graph.gml") ? gml : null;
            if (body == null) {
                exchange.sendResponseHeaders(404, -1);
            } else {
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
            }
            exchange.close();
        });
        server.start();
    }

    @After
    public void tearDown() {
        server.stop(0);
        for (Window w : Window.getWindows()) {
            if (!windowsBefore.contains(w)) {
                w.dispose();
            }
        }
        Globals.isApplet = false;
        Globals.isJAR = false;
        Globals.appletJarURL = null;
        Globals.subclassLister = null;
        Globals.mainFrame = null;
        StaticWebGMLparser.setDefaultURL(defaultGmlURL);
    }

    /**
     * The page's start: the classes are listed from the served JAR into the Add menu, the CFG
     * file items are off, and the graph generator reads the served GML.
     */
    @Test
    public void initFromServedJarOpensMainWindow() throws Exception {
        String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        Thread watcher = closeWhenShown("New program graph");

        start("jar:" + base + "talsanor-1.0.jar!/", base + "graph.gml");
        watcher.join(10000);

        assertNotNull("main window", Globals.mainFrame);
        assertTrue(Globals.mainFrame.isVisible());
        JMenuBar bar = Globals.mainFrame.getJMenuBar();

        JMenu add = menu(bar, "Add");
        assertTrue("Add menu lists components", add.getItemCount() > 0);
        assertNotNull(item(menu(add, "Graph Generators"), "StaticWebGMLbasicGraphFabricator"));

        JMenu file = menu(bar, "File");
        assertFalse(item(file, "Open CFG").isEnabled());
        assertFalse(item(file, "Save CFG").isEnabled());

        Graph graph = (Graph) new StaticWebGMLbasicGraphFabricator().fabricate();
        assertEquals(3, graph.getNumberOfNodes());
        assertEquals(2, graph.getNumberOfEdges());
    }

    /**
     * A JAR that can't be reached: the error message is shown and init() stops before the main
     * window, closing the splash.
     */
    @Test
    public void unreachableJarShowsErrorAndStops() throws Exception {
        String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        server.stop(0);
        Thread watcher = closeWhenShown("Error");

        start("jar:" + base + "talsanor-1.0.jar!/", base + "graph.gml");
        watcher.join(10000);

        assertFalse("error message was shown and closed", watcher.isAlive());
        assertNull(Globals.subclassLister);
        assertNull(Globals.mainFrame);
        assertNull("splash closed", visibleWindow("Talsanor v"));
    }

    /** Plays the browser: a stub with the two parameters, then init() on this thread. */
    private static void start(final String jarURL, final String gmlURL) {
        AppletMain applet = new AppletMain();
        applet.setStub(new AppletStub() {
            public String getParameter(String name) {
                return "jarURL".equals(name) ? jarURL : "gmlURL".equals(name) ? gmlURL : null;
            }
            public boolean isActive() { return true; }
            public URL getDocumentBase() { return null; }
            public URL getCodeBase() { return null; }
            public AppletContext getAppletContext() { return null; }
            public void appletResize(int width, int height) { }
        });
        applet.init();
    }

    /**
     * Hides the first window whose title starts with the given text, once it is shown and the
     * calling thread waits on it (a modal dialog hidden before its wait begins never releases its
     * caller).
     */
    private static Thread closeWhenShown(final String title) {
        final Thread caller = Thread.currentThread();
        Thread watcher = new Thread(() -> {
            long end = System.currentTimeMillis() + 60000;
            while (System.currentTimeMillis() < end) {
                final Window w = visibleWindow(title);
                Thread.State state = caller.getState();
                if (w != null && (state == Thread.State.WAITING
                        || state == Thread.State.TIMED_WAITING)) {
                    SwingUtilities.invokeLater(() -> w.setVisible(false));
                    return;
                }
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    return;
                }
            }
        });
        watcher.setDaemon(true);
        watcher.start();
        return watcher;
    }

    private static Window visibleWindow(String title) {
        for (Window w : Window.getWindows()) {
            String t = w instanceof java.awt.Frame ? ((java.awt.Frame) w).getTitle()
                    : w instanceof java.awt.Dialog ? ((java.awt.Dialog) w).getTitle() : null;
            if (w.isVisible() && t != null && t.startsWith(title)) {
                return w;
            }
        }
        return null;
    }

    private static JMenu menu(JMenuBar bar, String text) {
        for (int i = 0; i < bar.getMenuCount(); i++) {
            if (text.equals(bar.getMenu(i).getText())) return bar.getMenu(i);
        }
        throw new AssertionError("no menu " + text);
    }

    private static JMenu menu(JMenu parent, String text) {
        return (JMenu) item(parent, text);
    }

    private static JMenuItem item(JMenu menu, String text) {
        for (Component c : menu.getMenuComponents()) {
            if (c instanceof JMenuItem && text.equals(((JMenuItem) c).getText())) {
                return (JMenuItem) c;
            }
        }
        throw new AssertionError("no item " + text + " in " + menu.getText());
    }

    /** Packs a class folder into a JAR, as the build's JAR holds it. */
    private static byte[] jarOf(File dir) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (JarOutputStream out = new JarOutputStream(bytes)) {
            for (File f : (Iterable<File>) Files.walk(dir.toPath()).map(p -> p.toFile())
                    .filter(File::isFile)::iterator) {
                String name = dir.toPath().relativize(f.toPath()).toString()
                        .replace(File.separatorChar, '/');
                out.putNextEntry(new JarEntry(name));
                out.write(Files.readAllBytes(f.toPath()));
                out.closeEntry();
            }
        }
        return bytes.toByteArray();
    }
}
