/*
 * A JDialog subclass whose constructors each pass straight through to the JDialog constructor with
 * the same Dialog or Frame owner, title, modality and GraphicsConfiguration. No colors or sizes
 * are set, so it behaves as a plain JDialog. Its one addition places the dialog in the middle of
 * the default screen.
 */
package talsanor.gui.components;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GraphicsConfiguration;
import java.awt.Toolkit;

import javax.swing.JDialog;

/**
 * Wrapper for JDialog.
 *
 */
public class TalsanorDialog
    extends JDialog
{
    //------------------------------------------------------------------------
    public TalsanorDialog ()
    {
        // No owner is given, so Swing supplies a shared hidden frame as the owner.
        super();
    }

    //------------------------------------------------------------------------
    public TalsanorDialog (Dialog parent)
    {
        super(parent);
    }

    //------------------------------------------------------------------------
    public TalsanorDialog (Dialog parent,
                       boolean modal)
    {
        // modal decides whether show blocks the caller until the dialog closes.
        super(parent, modal);
    }

    //------------------------------------------------------------------------
    public TalsanorDialog (Dialog parent,
                       String title)
    {
        super(parent, title);
    }

    //------------------------------------------------------------------------
    public TalsanorDialog (Dialog parent,
                       String title,
                       boolean modal)
    {
        super(parent, title, modal);
    }

    //------------------------------------------------------------------------
    public TalsanorDialog (Dialog parent,
                       String title,
                       boolean modal,
                       GraphicsConfiguration gc)
    {
        // gc picks the screen device that the dialog is created on.
        super(parent, title, modal, gc);
    }

    //------------------------------------------------------------------------
    public TalsanorDialog (Frame parent)
    {
        super(parent);
    }

    //------------------------------------------------------------------------
    public TalsanorDialog (Frame parent,
                       boolean modal)
    {
        super(parent, modal);
    }

    //------------------------------------------------------------------------
    public TalsanorDialog (Frame parent,
                       String title)
    {
        super(parent, title);
    }

    //------------------------------------------------------------------------
    public TalsanorDialog (Frame parent,
                       String title,
                       boolean modal)
    {
        super(parent, title, modal);
    }

    //------------------------------------------------------------------------
    public TalsanorDialog (Frame parent,
                       String title,
                       boolean modal,
                       GraphicsConfiguration gc)
    {
        super(parent, title, modal, gc);
    }

    //------------------------------------------------------------------------
    public void centerOnScreen ()
    {
        // The screen size comes from the default Toolkit, so on several monitors the centering
        // uses the default screen's size.
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();

        // Call this after pack or setSize, because with a width and height of 0 the top-left
        // corner lands at the center. For example, a 1920x1080 screen and a 400x300 dialog give
        // (760, 390).
        setLocation(
            (screenSize.width - this.getWidth()) / 2,
            (screenSize.height - this.getHeight()) / 2);

    }
}
