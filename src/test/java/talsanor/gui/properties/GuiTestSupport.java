/*
 * Test support for driving the desktop windows from a test: finding components, waiting for a
 * window to show, and answering the start-up wizard, the construct dialog and the file choosers
 * from another thread while the thread that opened them is blocked in their modal loop.
 */
package talsanor.gui.properties;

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
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

public class GuiTestSupport {

    /** Lists the classes of the folder the program's classes were loaded from, as the desktop start does. */
    public static void listClasses() throws Exception {
        if (Globals.subclassLister == null) {
            Globals.subclassLister = new DirectorySubclassLister(new File(
                Globals.class.getProtectionDomain().getCodeSource().getLocation().toURI()));
        }
    }

    /** All components of the given type below (and including) c, in depth-first order. */
    public static <T> List<T> findAll(Component c, Class<T> type) {
        List<T> found = new ArrayList<T>();
        collect(c, type, found);
        return found;
    }

    private static <T> void collect(Component c, Class<T> type, List<T> found) {
        if (type.isInstance(c)) found.add(type.cast(c));
        if (c instanceof Container) {
            Component[] children = ((Container) c).getComponents();
            for (int i = 0; i < children.length; i++) collect(children[i], type, found);
        }
        if (c instanceof javax.swing.JMenu) {
            Component[] items = ((javax.swing.JMenu) c).getMenuComponents();
            for (int i = 0; i < items.length; i++) collect(items[i], type, found);
        }
    }

    /** The first component of the given type below c. */
    public static <T> T find(Component c, Class<T> type) {
        List<T> all = findAll(c, type);
        if (all.isEmpty()) throw new AssertionError("no " + type.getSimpleName() + " in " + c);
        return all.get(0);
    }

    /** The first button (or menu item) below c whose text is the given one. */
    public static AbstractButton button(Component c, String text) {
        List<AbstractButton> all = findAll(c, AbstractButton.class);
        for (AbstractButton b : all) {
            if (text.equals(b.getText())) return b;
        }
        throw new AssertionError("no button " + text);
    }

    /** Waits (at most 10 s) for a showing window of the given type other than those given. */
    public static <T extends Window> T waitForWindow(Class<T> type, Window... besides) {
        long end = System.currentTimeMillis() + 60000;
        while (System.currentTimeMillis() < end) {
            Window[] ws = Window.getWindows();
            outer:
            for (int i = 0; i < ws.length; i++) {
                if (!ws[i].isShowing() || !type.isInstance(ws[i])) continue;
                for (Window b : besides) if (b == ws[i]) continue outer;
                return type.cast(ws[i]);
            }
            pause(20);
        }
        throw new AssertionError("no " + type.getSimpleName() + " showed");
    }

    public static void pause(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    /** Runs r on the event thread and waits for it. */
    public static void onEdt(Runnable r) {
        try {
            SwingUtilities.invokeAndWait(r);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Runs the given steps on a daemon thread; join() rethrows what failed there. */
    public static class Helper extends Thread {
        private final Runnable steps;
        private volatile Throwable failure;

        public Helper(Runnable steps) {
            this.steps = steps;
            setDaemon(true);
            start();
        }

        public void run() {
            try {
                steps.run();
            } catch (Throwable t) {
                failure = t;
                // Let the blocked test thread go on instead of hanging in a modal loop.
                for (Window w : Window.getWindows()) {
                    if (w.isShowing() && !(w instanceof JFrame)) w.dispose();
                }
            }
        }

        public void finish() throws Throwable {
            join(90000);
            if (failure != null) throw failure;
            if (isAlive()) throw new AssertionError("helper still waiting");
        }
    }

    /** Presses Cancel on the start-up wizard when it shows, so the program graph starts empty. */
    public static Helper cancelWizard() {
        return new Helper(new Runnable() {
            public void run() {
                long end = System.currentTimeMillis() + 60000;
                while (System.currentTimeMillis() < end) {
                    for (Window w : Window.getWindows()) {
                        if (w.isShowing() && w instanceof JFrame
                            && "New program graph".equals(((JFrame) w).getTitle())) {
                            final AbstractButton cancel = button(w, "Cancel");
                            SwingUtilities.invokeLater(new Runnable() {
                                public void run() { cancel.doClick(); }
                            });
                            return;
                        }
                    }
                    pause(20);
                }
                throw new AssertionError("wizard did not show");
            }
        });
    }

    /** Picks the given file in the next file chooser that shows, and approves it. */
    public static Helper chooseFile(final File file) {
        return new Helper(new Runnable() {
            public void run() {
                long end = System.currentTimeMillis() + 60000;
                while (System.currentTimeMillis() < end) {
                    for (Window w : Window.getWindows()) {
                        if (!w.isShowing()) continue;
                        List<JFileChooser> choosers = findAll(w, JFileChooser.class);
                        if (choosers.isEmpty()) continue;
                        final JFileChooser chooser = choosers.get(0);
                        SwingUtilities.invokeLater(new Runnable() {
                            public void run() {
                                chooser.setSelectedFile(file);
                                chooser.approveSelection();
                            }
                        });
                        return;
                    }
                    pause(20);
                }
                throw new AssertionError("no file chooser showed");
            }
        });
    }
}
