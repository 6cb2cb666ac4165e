/*
 * Launches the editor for a host that manages its own lifecycle. init marks the shared Sged state
 * as applet mode, then builds and shows the SgedFrame, and registers this object as that frame's
 * window listener. A caller can then block in waitForFinish, which waits on this object's monitor
 * until windowClosing calls notifyAll. getFrame and getGraph return the frame and document held in
 * Sged's static fields.
 */
package talsanor.core.sged.gui;

import talsanor.core.graphs.Graph;
import talsanor.core.sged.Sged;

import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.JFrame;
import javax.swing.UIManager;

/**
 * AppletMain is an entry point to launch talsanor.core.sged as an applet.  It starts
 * an instance of talsanor.core.sged.gui.SgedFrame and listens for it to close.
 *
 */
public class AppletMain implements WindowListener
{
    private boolean closing = false;

    public void init()
    {
        // This must be set before SgedFrame is built, because its constructor reads the flag to
        // choose DISPOSE_ON_CLOSE rather than EXIT_ON_CLOSE.
        Sged.isApplet = true;
        try
        {
            // If the cross-platform look and feel fails to load, the error is ignored and Swing
            // keeps the current one.
            javax.swing.UIManager.setLookAndFeel(
                UIManager.getCrossPlatformLookAndFeelClassName());
        }
        catch(Exception e)
        {
        }
        JFrame.setDefaultLookAndFeelDecorated(true);        

        Sged.frame = new SgedFrame();
        Sged.frame.setSize(400,400);
        Sged.frame.setVisible(true);
        Sged.frame.addWindowListener(this);
    }
    
    /**
     * Gets the version number string.
     * @return Current version number.
     */
    public static String getVersionNumber()
    {
        return "1.1.3";
    }    

    /**
     * Gets the main window of the application.
     * @return User's instance of talsanor.core.sged.gui.SgedFrame.<br>
     */
    public JFrame getFrame()
    {
        return Sged.frame;
    }    
    
    /**
     * Gets the graph that the user is editing.
     * @return User's instance of talsanor.core.sged.document.SgedDocument.
     */
    public Graph getGraph()
    {
        return Sged.document;
    }    
    
    /**
     * Blocks the calling thread until the frame starts closing.
     */
    public synchronized void waitForFinish()
    {
        try
        {
            // An interrupt also ends the wait, so a return does not by itself mean the window is
            // closing.
            while(!closing)
            {
                wait();
            }
        }
        catch(InterruptedException e)
        {
        }
    }
    
    public void windowOpened(WindowEvent w){}

    public void windowIconified(WindowEvent w){}

    public void windowDeiconified(WindowEvent w){}

    public void windowDeactivated(WindowEvent w){}

    public void windowActivated(WindowEvent w){}

    public void windowClosed(WindowEvent w){}

    public synchronized void windowClosing(WindowEvent w)
    {
        closing = true;
        notifyAll();
    }    
}
