/*
 * Desktop entry point. It follows the applet's start (talsanor.web.gui.AppletMain) with the
 * desktop's choices: not an applet; a JAR launch lists the classes of the JAR files in the
 * working directory, any other launch those of the class folder this class was loaded from. The
 * console opens first, then the splash, which stays up while the classes are listed; then the
 * main frame opens, 700x450, centred and moved up 125 pixels. Everything runs on the main thread,
 * because the start-up wizard inside the main frame's constructor blocks its caller until it is
 * closed and so must not run on the Swing event thread.
 */
package talsanor.gui.main;

import talsanor.Globals;
import talsanor.classlister.DirectorySubclassLister;
import talsanor.classlister.LocalJarSubclassLister;
import talsanor.gui.Console;
import talsanor.gui.ExceptionDialog;
import talsanor.gui.splash.SplashFrame;

import java.awt.Rectangle;
import java.io.File;
import java.io.IOException;

import javax.swing.JOptionPane;
import javax.swing.WindowConstants;

/**
 * Application entry point: lists the available classes, then opens the main window.
 */
public class ApplicationMain {

    public static void main(String[] args) {
        SplashFrame splash = null;
        MainFrame mainFrame = null;
        try {
            // The JAR file or class folder this class was loaded from.
            File codeSource = new File(ApplicationMain.class.getProtectionDomain()
                    .getCodeSource().getLocation().toURI());

            Globals.isApplet = false;
            Globals.isJAR = codeSource.isFile();

            // create the console immediately
            new Console().show();

            splash = new SplashFrame();
            splash.setVisible(true);

            try {
                if (Globals.isJAR) {
                    Globals.subclassLister = new LocalJarSubclassLister(new File("."));
                } else {
                    Globals.subclassLister = new DirectorySubclassLister(codeSource);
                }
            } catch (IOException e) {
                JOptionPane.showMessageDialog(null,
                        "An IOException occurred while loading the JAR files " +
                        "in the current directory.",
                        "Error", JOptionPane.ERROR_MESSAGE);
                Console.err.println("IOException while loading JAR files!");
                // Nothing else would ever close the splash.
                splash.dispose();
                return;
            }

            Globals.loadingStatus.setStatusMessage("Done.");
            splash.close();
            splash = null;

            mainFrame = new MainFrame();
            mainFrame.setSize(700, 450);
            mainFrame.centerOnScreen();
            Rectangle bounds = mainFrame.getBounds();
            // Moves the window 125 pixels above its centred position.
            bounds.y -= 125;
            mainFrame.setBounds(bounds);
            mainFrame.show();
        } catch (Throwable e) {
            if (splash != null) {
                splash.dispose();
            }
            if (mainFrame != null) {
                mainFrame.dispose();
            }

            e.printStackTrace();
            ExceptionDialog dialog = new ExceptionDialog(e,
                    "A fatal exception has occurred and Talsanor cannot continue.");
            dialog.centerOnScreen();
            dialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
            dialog.show();
        }
    }
}
