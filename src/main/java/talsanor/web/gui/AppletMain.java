/*
 * Applet entry point that reads the jarURL and gmlURL applet parameters and switches the global
 * flags to applet mode. It then shows a console and a splash, builds a remote subclass lister from
 * the JAR URL, and, if gmlURL was given, points the GML parser's default URL at it. After that it
 * swaps the splash for the main frame. Any Throwable along the way disposes whichever windows
 * exist and shows a fatal exception dialog.
 */
package talsanor.web.gui;

import talsanor.Globals;
import talsanor.classlister.RemoteJarSubclassLister;
import talsanor.gui.Console;
import talsanor.gui.ExceptionDialog;
import talsanor.gui.main.MainFrame;
import talsanor.gui.splash.SplashFrame;
import talsanor.web.core.StaticWebGMLparser;

import java.awt.Rectangle;
import java.io.IOException;

import javax.swing.JApplet;
import javax.swing.JOptionPane;
import javax.swing.WindowConstants;

public class AppletMain extends JApplet {

    public void init() {
        try {
            String jarURL = getParameter("jarURL");
            // If the parameter is absent this is null, and it is stored and passed to the lister
            // without a check.
            Globals.appletJarURL = jarURL;
            String gmlURL = getParameter("gmlURL");

            // create the console immediately
            new Console().show();

            // inform the rest of the app that this is an applet
            Globals.isApplet = true;
            Globals.isJAR = false;

            splash = new SplashFrame();
            splash.setVisible(true);

            try {
                // If this fails, init returns early; the splash is disposed and no main frame is
                // created.
                Globals.subclassLister = new RemoteJarSubclassLister(jarURL);
            } catch(IOException e) {
                JOptionPane.showMessageDialog(null,
                        "An IOException occurred while loading the JAR files " +
                        "in the current directory.",
                        "Error", JOptionPane.ERROR_MESSAGE);
                Console.err.println("IOException while loading JAR files!");
                splash.dispose();
                splash = null;
                return;
            }

            // Without the parameter, the parser keeps its built-in URL. This runs before the main
            // frame exists, so any graph fabricated later downloads from the given address.
            if (gmlURL != null) {
                StaticWebGMLparser.setDefaultURL(gmlURL);
            }

            Globals.loadingStatus.setStatusMessage("Done.");                        
            splash.close();
            // Clearing the field means the catch block below will not dispose a splash that is
            // already closed.
            splash = null;
            
            mainFrame = new talsanor.gui.main.MainFrame();
            mainFrame.setSize(700, 450);
            mainFrame.centerOnScreen();
            Rectangle bounds = mainFrame.getBounds();
            // Lifts the frame 125 pixels above its centered position. For example, a
            // 450-pixel-high frame centered on a 1080-pixel screen sits at y=315 and ends up at
            // y=190.
            bounds.y -= 125;
            mainFrame.setBounds(bounds);
            mainFrame.show();
        } catch(Throwable e) {
            // Both fields are static and stay null until their window is created, so only windows
            // that were actually opened get disposed.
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
            // Closing the dialog only disposes it; the applet is left without a main frame.
            dialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
            dialog.show();
        }
    }

    private static SplashFrame splash = null;
    private static MainFrame mainFrame = null;

}
