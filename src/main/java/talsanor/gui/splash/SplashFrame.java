package talsanor.gui.splash;

import talsanor.Version;
import talsanor.gui.components.TalsanorFrame;

/** The frame containing the SplashPanel. */
public class SplashFrame extends TalsanorFrame {

    /** Creates a new splash frame. */
    public SplashFrame() {

        super("Talsanor v" + Version .getVersionString()); // Start the title

        // The panel is added before pack(), so the frame is sized to fit it. Centering happens
        // after pack(), so it uses the final size.
        splashPanel = new SplashPanel(); // Create the splash panel

        // Add the splash panel to our content pane.
        getContentPane().add(splashPanel);

        // Resize appropriately
        pack();

        // Move to center of screen
        centerOnScreen();

        // Disallow resizing
        setResizable(false);

        // Disable close box
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
    }

    /** Dismisses the splash screen. */
    public void close() {
        // Clears the fade thread's loop flag, so the thread finishes its current pass and then
        // exits.
        splashPanel.stop();
        hide();
    }

    private SplashPanel splashPanel;
}
