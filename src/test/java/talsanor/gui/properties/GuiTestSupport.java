/*
 * Test support for driving the desktop windows from a test, beside DesktopTestSupport's: waiting
 * for a window to show, and answering the start-up wizard, the construct dialog and the file choosers
 * from another thread while the thread that opened them is blocked in their modal loop.
 */
package talsanor.gui.properties;

import talsanor.gui.DesktopTestSupport;

import java.awt.Component;
import java.awt.Window;
import java.io.File;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

public class GuiTestSupport extends DesktopTestSupport {

    /** The first component of the given type below c. */
    public static <T> T find(Component c, Class<T> type) {
        List<T> all = findAll(c, type);
        if (all.isEmpty()) throw new AssertionError("no " + type.getSimpleName() + " in " + c);
        return all.get(0);
    }

    /** Waits (at most a minute) for a showing window of the given type other than those given. */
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
