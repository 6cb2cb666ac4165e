/*
 * A frame made of a menu bar, a main panel in the centre and a side panel along the right edge.
 * Subclasses build their pieces and hand them to init once; init neither sizes nor shows the
 * frame. The frame listens to its own window events, and closing the window ends the program
 * through GuiConstants.programExit, so a subclass can override windowClosing to save state first
 * and then call super.
 */
package talsanor.gui;

import talsanor.gui.components.TalsanorFrame;

import java.awt.BorderLayout;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.JMenuBar;
import javax.swing.JPanel;

/**
 * A frame with a menu bar, a main panel and a side bar.
 */
public class MenuAndSidebarFrame extends TalsanorFrame implements WindowListener {

    public MenuAndSidebarFrame() {
        super();
        // windowClosing decides what happens on close.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        addWindowListener(this);
    }

    /**
     * Installs the menu bar and lays out the main panel at the centre and the side panel at the
     * right.
     */
    protected void init(JMenuBar menuBar, JPanel sidePanel, JPanel mainPanel) {
        mySidePanel = sidePanel;
        myMainPanel = mainPanel;

        setJMenuBar(menuBar);
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(mainPanel, BorderLayout.CENTER);
        getContentPane().add(sidePanel, BorderLayout.EAST);
    }

    public JPanel getSidePanel() {
        return mySidePanel;
    }

    public JPanel getMainPanel() {
        return myMainPanel;
    }

    /** Closing the frame ends the program (in an applet, disposes the main frame). */
    public void windowClosing(WindowEvent e) {
        GuiConstants.programExit(0);
    }

    public void windowOpened(WindowEvent e) {}

    public void windowClosed(WindowEvent e) {}

    public void windowIconified(WindowEvent e) {}

    public void windowDeiconified(WindowEvent e) {}

    public void windowActivated(WindowEvent e) {}

    public void windowDeactivated(WindowEvent e) {}

    private JPanel mySidePanel;
    private JPanel myMainPanel;
}
