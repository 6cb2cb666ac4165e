/*
 * Test support for the desktop start: lists the classes as the desktop start does, finds windows
 * and components, runs code on the Swing event thread, and answers the start-up wizard and its
 * file chooser from another thread while the test thread waits in the wizard.
 */
package talsanor.gui;

import talsanor.Globals;
import talsanor.classlister.DirectorySubclassLister;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.SwingUtilities;

public class DesktopTestSupport {

    /** The wizard's window title. */
    public static final String WIZARD = "New program graph";

    /** Lists the classes of the folder the program was loaded from, as the desktop start does. */
    public static void listClasses() throws Exception {
        if (Globals.subclassLister == null) {
            Globals.subclassLister = new DirectorySubclassLister(new File(
                Globals.class.getProtectionDomain().getCodeSource().getLocation().toURI()));
        }
    }

    /** Runs r on the event thread and waits; what r throws is thrown here. */
    public static void onEdt(Runnable r) {
        try {
            SwingUtilities.invokeAndWait(r);
        } catch (java.lang.reflect.InvocationTargetException e) {
            if (e.getCause() instanceof RuntimeException) throw (RuntimeException) e.getCause();
            throw new RuntimeException(e.getCause());
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    public static void pause(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    /** A condition polled by waitFor. */
    public interface Condition {
        boolean holds();
    }

    /** Waits at most a minute for the condition. */
    public static void waitFor(String what, Condition c) {
        long end = System.currentTimeMillis() + 60000;
        while (!c.holds()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out: " + what);
            pause(20);
        }
    }

    /** The first showing window with the given title, or null. */
    public static Window showing(String title) {
        Window[] ws = Window.getWindows();
        for (int i = 0; i < ws.length; i++) {
            if (ws[i].isShowing() && title.equals(titleOf(ws[i]))) return ws[i];
        }
        return null;
    }

    public static String titleOf(Window w) {
        if (w instanceof java.awt.Frame) return ((java.awt.Frame) w).getTitle();
        if (w instanceof java.awt.Dialog) return ((java.awt.Dialog) w).getTitle();
        return null;
    }

    /** All components of the given type below and including c (menus included), depth first. */
    public static <T> List<T> findAll(Component c, Class<T> type) {
        List<T> found = new ArrayList<T>();
        collect(c, type, found);
        return found;
    }

    private static <T> void collect(Component c, Class<T> type, List<T> found) {
        if (type.isInstance(c)) found.add(type.cast(c));
        Component[] children = c instanceof JMenu ? ((JMenu) c).getMenuComponents()
            : c instanceof Container ? ((Container) c).getComponents() : new Component[0];
        for (int i = 0; i < children.length; i++) collect(children[i], type, found);
    }

    /** The first button or menu item below c with the given text. */
    public static AbstractButton button(Component c, String text) {
        for (AbstractButton b : findAll(c, AbstractButton.class)) {
            if (text.equals(b.getText())) return b;
        }
        throw new AssertionError("no button " + text);
    }

    /** Clicks the button on the event thread without waiting, so a modal loop may follow. */
    public static void clickLater(final AbstractButton b) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() { b.doClick(); }
        });
    }

    /** Waits on another thread for the wizard and clicks the given button on it. */
    public static Thread answerWizard(final String buttonText) {
        Thread t = new Thread() {
            public void run() {
                waitFor("wizard", new Condition() {
                    public boolean holds() { return showing(WIZARD) != null; }
                });
                clickLater(button(showing(WIZARD), buttonText));
            }
        };
        t.setDaemon(true);
        t.start();
        return t;
    }

    /** Waits on another thread for a file chooser and approves the given file in it. */
    public static Thread chooseFile(final File file) {
        Thread t = new Thread() {
            public void run() {
                final JFileChooser[] chooser = new JFileChooser[1];
                waitFor("file chooser", new Condition() {
                    public boolean holds() {
                        Window[] ws = Window.getWindows();
                        for (int i = 0; i < ws.length; i++) {
                            List<JFileChooser> cs = findAll(ws[i], JFileChooser.class);
                            if (ws[i].isShowing() && !cs.isEmpty()) chooser[0] = cs.get(0);
                        }
                        return chooser[0] != null;
                    }
                });
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        chooser[0].setSelectedFile(file);
                        chooser[0].approveSelection();
                    }
                });
            }
        };
        t.setDaemon(true);
        t.start();
        return t;
    }

    /** Disposes every window that is still open. */
    public static void disposeAll() {
        onEdt(new Runnable() {
            public void run() {
                Window[] ws = Window.getWindows();
                for (int i = 0; i < ws.length; i++) ws[i].dispose();
            }
        });
    }
}
