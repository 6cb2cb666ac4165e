/*
 * A JFrame subclass whose constructors pass straight through to the JFrame constructor with the
 * same title. No colors or sizes are set, so it behaves as a plain JFrame. Its one addition places
 * the frame in the middle of the default screen, as TalsanorDialog does for dialogs.
 */
package talsanor.gui.components;

import java.awt.Dimension;
import java.awt.Toolkit;

import javax.swing.JFrame;

/**
 * Wrapper for JFrame.
 *
 */
public class TalsanorFrame
    extends JFrame
{
    //------------------------------------------------------------------------
    public TalsanorFrame ()
    {
        super();
    }

    //------------------------------------------------------------------------
    public TalsanorFrame (String title)
    {
        super(title);
    }

    //------------------------------------------------------------------------
    public void centerOnScreen ()
    {
        // Uses the default screen's size and the frame's current size, so call it after pack or
        // setSize.
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();

        setLocation(
            (screenSize.width - this.getWidth()) / 2,
            (screenSize.height - this.getHeight()) / 2);
    }
}
