/*
 * Starts the editor as a standalone program: main clears the applet flag, so the frame exits the
 * process when closed, then sets the cross-platform look and feel, ignoring any failure, and shows
 * a 400 by 400 SgedFrame.
 */
package talsanor.core.sged.gui;

import talsanor.core.sged.Sged;

import javax.swing.JApplet;
import javax.swing.JFrame;
import javax.swing.UIManager;

/**
 * Application main is an entry point to launch talsanor.core.sged as a standalone
 * application.
 */
public class ApplicationMain extends JApplet
{
    public static void main(String[] args)
    {
        Sged.isApplet = false;
        try
        {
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
    }
    
    /**
     * Gets the version number string.
     * @return Current version number.
     */
    public static String getVersionNumber()
    {
        // SgedFrame reads this string for its title bar in both launch modes.
        return "1.1.3";
    }
}
