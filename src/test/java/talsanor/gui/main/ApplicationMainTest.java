/*
 * The desktop start as a user meets it: the console, the wizard, then the main window with its
 * title, size and place, its menus, sidebar and program graph; and a start that fails shows the
 * ExceptionDialog instead of a main window.
 */
package talsanor.gui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static talsanor.gui.DesktopTestSupport.answerWizard;
import static talsanor.gui.DesktopTestSupport.button;
import static talsanor.gui.DesktopTestSupport.findAll;
import static talsanor.gui.DesktopTestSupport.onEdt;
import static talsanor.gui.DesktopTestSupport.showing;
import static talsanor.gui.DesktopTestSupport.waitFor;

import talsanor.Globals;
import talsanor.Version;
import talsanor.classlister.DirectorySubclassLister;
import talsanor.gui.DesktopTestSupport;
import talsanor.gui.ProgramGraphPanel;
import talsanor.gui.splash.SplashFrame;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.Window;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JTextArea;
import javax.swing.WindowConstants;

import org.junit.After;
import org.junit.Test;

public class ApplicationMainTest {

    /**
     * The windows and Globals.mainFrame are static, shared state, so each test disposes every
     * window and clears the main frame afterwards.
     */
    @After
    public void closeWindows() {
        DesktopTestSupport.disposeAll();
        Globals.mainFrame = null;
    }

    @Test
    public void startOpensMainWindowAfterWizard() throws Exception {
        // The lister is cleared so that main has to make its own; running from a class folder and
        // not a JAR, main is expected to choose a DirectorySubclassLister.
        Globals.subclassLister = null;
        // The answering thread starts before main because main does not return while the wizard is
        // up; it clicks "A random graph" once the wizard shows.
        Thread answer = answerWizard("A random graph");
        ApplicationMain.main(new String[0]);
        answer.join();

        assertFalse(Globals.isJAR);
        assertTrue(Globals.subclassLister instanceof DirectorySubclassLister);
        assertNotNull("console", showing("Talsanor Console"));
        for (Window w : Window.getWindows()) {
            assertFalse("splash closed", w instanceof SplashFrame && w.isShowing());
        }

        // main can return before the frame shows, hence the wait.
        final MainFrame frame = Globals.mainFrame;
        waitFor("main window", new DesktopTestSupport.Condition() {
            public boolean holds() { return frame.isShowing(); }
        });
        assertEquals("Talsanor v" + Version.getVersionString(), frame.getTitle());
        Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
        assertEquals(new Dimension(700, 450), frame.getSize());
        // The window is centred across and raised 125 pixels; on a 1920 × 1080 screen x is (1920 −
        // 700) / 2 = 610 and y is (1080 − 450) / 2 − 125 = 190.
        assertEquals((screen.width - 700) / 2, frame.getX());
        assertEquals((screen.height - 450) / 2 - 125, frame.getY());

        JMenuBar bar = frame.getJMenuBar();
        String[] menus = { "File", "Edit", "Add", "View", "Info" };
        assertEquals(menus.length, bar.getMenuCount());
        for (int i = 0; i < menus.length; i++) assertEquals(menus[i], bar.getMenu(i).getText());
        assertEquals(1, findAll(frame.getSidePanel(), ProgramGraphControlPanel.class).size());
        assertEquals(5, ((ProgramGraphPanel) frame.getMainPanel()).getProgramGraph().getNumberOfNodes());
    }

    /**
     * A class folder without the splash panel's class: the start fails while opening the splash,
     * and the ExceptionDialog tells of it; no main window opens. The start runs in its own class
     * loader, so only that copy misses the class.
     */
    @Test
    public void failingStartShowsExceptionDialog() throws Exception {
        URL classes = ApplicationMain.class.getProtectionDomain().getCodeSource().getLocation();
        // The parent is the platform loader, not the application loader, so the program's own
        // classes are found through this loader's findClass; with the application loader as
        // parent, SplashPanel would come from there and the override would never run.
        ClassLoader loader = new URLClassLoader(new URL[] { classes },
                                                ClassLoader.getPlatformClassLoader()) {
            protected Class<?> findClass(String name) throws ClassNotFoundException {
                // Only SplashPanel is refused, and every other class loads as usual, so the start
                // fails with a NoClassDefFoundError just as it reaches the splash.
                if ("talsanor.gui.splash.SplashPanel".equals(name)) throw new ClassNotFoundException(name);
                return super.findClass(name);
            }
        };
        // The copy of ApplicationMain made by this loader is a different class from the one
        // compiled against, so main is called by reflection; the (Object) cast passes the array as
        // the single argument rather than as the varargs array.
        Method main = loader.loadClass(ApplicationMain.class.getName())
            .getMethod("main", String[].class);
        main.invoke(null, (Object) new String[0]);

        final JDialog[] dialog = new JDialog[1];
        waitFor("exception dialog", new DesktopTestSupport.Condition() {
            public boolean holds() {
                for (Window w : Window.getWindows()) {
                    // Windows are matched by class name because the dialog's class comes from the
                    // other loader and is not the same class as this loader's ExceptionDialog; the
                    // MainFrame check below works the same way.
                    if (w.isShowing() && w.getClass().getName().equals("talsanor.gui.ExceptionDialog")) {
                        dialog[0] = (JDialog) w;
                    }
                }
                return dialog[0] != null;
            }
        });
        boolean message = false;
        for (JLabel l : findAll(dialog[0], JLabel.class)) {
            // Any one label with the message text is enough.
            message |= "A fatal exception has occurred and Talsanor cannot continue.".equals(l.getText());
        }
        assertTrue(message);
        assertTrue(findAll(dialog[0], JTextArea.class).get(0).getText()
                   .contains("NoClassDefFoundError"));
        for (Window w : Window.getWindows()) {
            assertFalse("no main window", w.isShowing() && w.getClass().getName().equals(MainFrame.class.getName()));
        }

        // The dialog is disposed on close, and clicking OK on the event thread leaves it no longer
        // displayable.
        assertEquals(WindowConstants.DISPOSE_ON_CLOSE, dialog[0].getDefaultCloseOperation());
        final AbstractButton ok = button(dialog[0], "OK");
        onEdt(new Runnable() {
            public void run() { ok.doClick(); }
        });
        assertFalse("OK closes the dialog", dialog[0].isDisplayable());
    }
}
