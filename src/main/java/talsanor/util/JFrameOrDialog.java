/*
 * Wraps either a JFrame or a JDialog, so callers can ask for panes and the focus owner without
 * knowing which one they hold. Each constructor sets exactly one of the two fields.
 */
package talsanor.util;

import java.awt.Component;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLayeredPane;

public class JFrameOrDialog {

    private JFrame myFrame;
    private JDialog myDialog;

    public JFrameOrDialog(JFrame frame) {
        myFrame = null;
        myDialog = null;
        myFrame = frame;
    }

    public JFrameOrDialog(JDialog dialog) {
        myFrame = null;
        myDialog = null;
        myDialog = dialog;
    }

    public JLayeredPane getLayeredPane() {
        // A null frame means the dialog constructor was used.
        return myFrame == null ? myDialog.getLayeredPane() : myFrame.getLayeredPane();
    }

    public JLayeredPane getRootPane() {
        return myFrame == null ? myDialog.getLayeredPane() : myFrame.getLayeredPane();
    }

    public Component getFocusOwner() {
        return myFrame == null ? myDialog.getFocusOwner() : myFrame.getFocusOwner();
    }

}
