package talsanor.gui.splash;

import talsanor.Globals;
import talsanor.Version;
import talsanor.gui.GuiConstants;
import talsanor.gui.components.TalsanorLabel;
import talsanor.gui.components.TalsanorPanel;

import java.awt.AlphaComposite;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.Observable;
import java.util.Observer;

import javax.imageio.ImageIO;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JLabel;

/** A panel used at first loading to display the talsanor logo. */
public class SplashPanel extends TalsanorPanel implements Observer {

    /** Creates and initializes the panel. */
    public SplashPanel () {

        // Load the logo from the applet JAR, the application JAR or the file system
        try {
            // The logo source depends on how the program was launched. An IOException leaves
            // myLogoImage null, and LogoPanel then shows the name as text instead.
            if (Globals.isApplet)
                myLogoImage = ImageIO.read(
                    new URL(Globals.appletJarURL + "logo.png"));
            else if (Globals.isJAR)
                myLogoImage = ImageIO.read(this.getClass().getResource("/logo.png"));
            else
                myLogoImage = ImageIO.read(new File("logo.png"));
        } catch (IOException ex) {
            // If some error occurs, there will be no logo to show
        }

        // Setup observer pattern to receive status bar pings
        Globals.loadingStatus.addObserver ( this );

        //
        // Setup the layout
        //
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

        // Add the logo panel
        add(new LogoPanel(this));

        // The order of construction matters. Status messages may arrive before StatusPanel creates
        // myStatusText, which is why update checks it for null. LogoPanel must exist before the
        // fade thread starts, because it sets imageLabel and currentIcon.
        add(Box.createVerticalStrut(5));

        // Setup the status panel
        add(new StatusPanel(this));

        // Start the logo-fading thread
        logoThreadRunning = true;
        // Started last, because the thread repaints imageLabel on every frame.
        new LogoFadeThread(this).start();
    }

    /** Updates the status bar to the current status message. */
    public void update(Observable observable, Object arg) {

        // Get the current status message
        String statusMessage = Globals.loadingStatus.getStatusMessage();

        // Set the status bar to it
        if (myStatusText != null) {
            // Runs on whichever thread calls setStatusMessage. It skips setText when the text is
            // unchanged.
            if (!statusMessage.equals(myStatusText.getText()))
                myStatusText.setText(statusMessage);
        }
    }

    /** Stops the panel from updating. */
    public void stop() {
        // The fade thread reads this flag once per loop.
        logoThreadRunning = false;
        Globals.loadingStatus.deleteObserver(this);
    }

    /** The logo image. */
    private BufferedImage myLogoImage = null;

    /** The current icon to display. */
    private ImageIcon currentIcon = null;

    /** The image label display. */
    private JLabel imageLabel = null;

    /** The status bar. */
    private JLabel myStatusText = null;

    // Whether or not we should continue to display the logo
    private volatile boolean logoThreadRunning;

    /** Part of the panel dedicated to the Talsanor logo graphic.

     This panel has a border around it and displays the Talsanor
     logo, or the name as text when no logo image is available,
     followed by a version caption. */
    static class LogoPanel extends TalsanorPanel {

        /** Creates and initializes the panel. */
        public LogoPanel(SplashPanel panel) {

            // Save the owner panel for later
            this.splashPanel = panel;

            // Setup the layout
            setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

            // Setup the border we will use
            setBorder(
                BorderFactory.createCompoundBorder(
                BorderFactory.createEtchedBorder(GuiConstants.getHighlightColor(),
                    GuiConstants.getShadowColor()),
                    BorderFactory.createEmptyBorder (10, 10, 5, 10)));

            add(Box.createHorizontalGlue());

            // Add the image
            if (panel.myLogoImage != null) {
                // The fade thread later swaps the image inside this same icon, so the label never
                // needs a new icon.
                panel.currentIcon = new ImageIcon (panel.myLogoImage);
                panel.imageLabel = new JLabel(panel.currentIcon);
                panel.imageLabel.setBackground(GuiConstants.getBackgroundColor());
                panel.imageLabel.setAlignmentX(CENTER_ALIGNMENT);
                add(panel.imageLabel);
            } else {
                // In this branch currentIcon stays null. The fade thread touches it only when
                // myLogoImage is non-null, so here each frame just repaints the text.
                panel.imageLabel = new JLabel("Talsanor") {
                    public void paintComponent(Graphics g2d) {
                        ((Graphics2D) g2d).setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                                                            RenderingHints.VALUE_ANTIALIAS_ON);
                        super.paintComponent(g2d);
                    }
                };
                panel.imageLabel.setFont(new Font("dialog", Font.BOLD | Font.ITALIC, 36));
                panel.imageLabel.setAlignmentX(CENTER_ALIGNMENT);
                add(panel.imageLabel);
            }

            // Add a version caption
            add(Box.createVerticalStrut(10));
            TalsanorLabel readableLabel =
                new TalsanorLabel(" version " + Version.getVersionString() + " ");
            readableLabel.setAlignmentX(CENTER_ALIGNMENT);
            add(readableLabel);
        }

        private final SplashPanel splashPanel;
    }

    /** Internal class for status panel. */
    private static class StatusPanel extends TalsanorPanel {

        /** Creates a new status panel. */
        public StatusPanel(SplashPanel panel) {

            // Keep reference to containing panel
            super();
            splashPanel = panel;

            setLayout(new BorderLayout());

            // Add the status label
            panel.myStatusText = new JLabel();
            panel.myStatusText.setText(Globals.loadingStatus.getStatusMessage());
            panel.myStatusText.setDoubleBuffered(true);
            panel.myStatusText.setBackground(GuiConstants.getBackgroundColor());
            // A fixed preferred size of 300 by 24 pixels means changing the status text does not
            // change the panel's preferred size.
            panel.myStatusText.setPreferredSize(new Dimension(300, 24));
            panel.myStatusText.setBorder(BorderFactory.createEtchedBorder(
                GuiConstants.getHighlightColor(),
                GuiConstants.getShadowColor()));
            add(panel.myStatusText);
        }

        private final SplashPanel splashPanel;
    }

    /** Internal logo thread that gently pulses the logo. */
    private static class LogoFadeThread extends Thread {

        // The final status of all variables matters little.
        // Additionally, its okay for the variables to be out
        // of synch, so we should not need synchronization.
        private long lastTime;
        private double logoOpacity;
        private double elapsed;

        // Amount of time the thread ought to wait between loops
        private static final long WAIT_TIME = 50;

        private final SplashPanel splashPanel;

        private LogoFadeThread(SplashPanel panel) {
            splashPanel = panel;
        }

        /** Repaints the logo panel about 20 times a second. */
        public void run() {

            // Setup start time
            lastTime = System.currentTimeMillis();

            // Continue this thread until the panel is stopped
            while (splashPanel.logoThreadRunning) {

                // What time is it *now*? how much time since last time?
                long currentTime = System.currentTimeMillis();
                // waitTime is 50 minus the time since the last frame. For example, if 20 ms have
                // passed, the loop sleeps 30 ms. The next pass then finds at least 50 ms and
                // draws, giving about 20 frames a second.
                long timeSinceLast = currentTime - lastTime;

                // Keeps track of how long we sleep this loop
                long waitTime = WAIT_TIME - timeSinceLast;

                // Wait necessary amount of time
                if (waitTime > 0) {
                    // An interrupt only cuts the sleep short. The loop ends only when
                    // logoThreadRunning is cleared.
                    try {
                        Thread.sleep(waitTime);
                    } catch (InterruptedException ex) { }
                } else {
                    // elapsed is in milliseconds, so the sine repeats every 3000 ms. The first
                    // line gives a value from 0 to 1, for example 1.0 at 750 ms and 0.0 at 2250
                    // ms.
                    elapsed += currentTime - lastTime;

                    // Set the opacity level appropriately
                    logoOpacity = 0.5 + 0.5 * Math.sin(Math.PI * elapsed / 1500);
                    // Rescales the range to 0.25 to 1, so the overlay never fully disappears.
                    logoOpacity = 0.25 + 0.75 * logoOpacity;

                    // Advance the last time
                    lastTime = currentTime;

                    // The copy is redrawn from the untouched original on every frame, so overlays
                    // never accumulate.
                    if (splashPanel.myLogoImage != null) {

                        // Make a copy of the image
                        int width = splashPanel.myLogoImage.getWidth();
                        int height = splashPanel.myLogoImage.getHeight();

                        // Create an image with an alpha channel
                        BufferedImage coloredImage =
                                new BufferedImage(width,
                                                  height,
                                                  BufferedImage.TYPE_INT_ARGB);
                        Graphics2D g2d = coloredImage.createGraphics();

                        // Draw the original image
                        g2d.drawImage(splashPanel.myLogoImage, null, 0, 0);

                        // Augment the image with our overlay
                        g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_ATOP));
                        // Multiplying by 255.9 keeps the alpha within 0 to 255: 1.0 gives 255 and
                        // 0.25 gives 63. SRC_ATOP paints white only over the logo's opaque pixels,
                        // so its transparent areas stay transparent.
                        g2d.setColor(new Color(255, 255, 255, (int) (logoOpacity * 255.9)));
                        g2d.fillRect(0, 0, width, height);
                        g2d.dispose();

                        // Set that as the icon for the logo
                        splashPanel.currentIcon.setImage(coloredImage);
                    }

                    // Tell the image label that something has changed
                    splashPanel.imageLabel.repaint();

                    // Let other threads use the processor...
                    Thread.yield();
                }
            }
        }
    }
}
