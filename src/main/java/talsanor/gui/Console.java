/*
 * The program's own output channel and the window that shows it. Console.out and Console.err are
 * PrintStreams that work from the moment the class loads, with or without a window: every write
 * is echoed to System.out or System.err and added to one shared text. A Console window starts
 * with all the text written so far and then receives each later write, appended on the Swing
 * event thread. The applet opens one first thing, because its standard output is not visible.
 */
package talsanor.gui;

import talsanor.gui.components.TalsanorFrame;
import talsanor.gui.components.TalsanorScrollPane;

import java.awt.Font;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.ArrayList;

import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/**
 * A window showing everything printed to Console.out and Console.err.
 */
public class Console extends TalsanorFrame {

    /** Standard output of the program; echoed to System.out. */
    public static final PrintStream out =
        new PrintStream(new ConsoleOutputStream(System.out), true);

    /** Error output of the program; echoed to System.err. */
    public static final PrintStream err =
        new PrintStream(new ConsoleOutputStream(System.err), true);

    /**
     * Creates a console window holding the text written so far. It is not shown until show or
     * setVisible is called.
     */
    public Console() {
        super("Talsanor Console");

        myTextArea = new JTextArea(20, 70);
        myTextArea.setEditable(false);
        myTextArea.setFont(new Font("Monospaced", Font.PLAIN, 12));

        // The text is copied and the area registered under the same lock, so no write is lost
        // or shown twice.
        synchronized (ourText) {
            myTextArea.setText(ourText.toString());
            ourTextAreas.add(myTextArea);
        }

        getContentPane().add(new TalsanorScrollPane(myTextArea));
        pack();

        // Closing the window disposes it and stops the updates; printing carries on.
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            public void windowClosed(WindowEvent e) {
                synchronized (ourText) {
                    ourTextAreas.remove(myTextArea);
                }
            }
        });
    }

    /**
     * Adds text to the shared text and to every console window.
     */
    private static void append(final String text) {
        synchronized (ourText) {
            ourText.append(text);
            for (int i = 0; i < ourTextAreas.size(); i++) {
                final JTextArea area = (JTextArea) ourTextAreas.get(i);
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        area.append(text);
                    }
                });
            }
        }
    }

    /**
     * The stream under out and err: bytes go to the echo stream unchanged and, decoded with the
     * platform charset that the PrintStream encoded them with, to the console text.
     */
    private static class ConsoleOutputStream extends OutputStream {
        ConsoleOutputStream(PrintStream echo) {
            myEcho = echo;
        }

        public void write(int b) {
            write(new byte[] { (byte) b }, 0, 1);
        }

        public void write(byte[] b, int off, int len) {
            myEcho.write(b, off, len);
            append(new String(b, off, len));
        }

        public void flush() {
            myEcho.flush();
        }

        private PrintStream myEcho;
    }

    /** Everything written to out and err so far. */
    private static final StringBuffer ourText = new StringBuffer();
    /** The text areas of the console windows that are open. */
    private static final ArrayList ourTextAreas = new ArrayList();

    private JTextArea myTextArea;
}
