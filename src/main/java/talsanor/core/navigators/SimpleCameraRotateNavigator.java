package talsanor.core.navigators;

import talsanor.gui.GuiConstants;
import talsanor.gui.components.TalsanorIconRadioButton;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The simple navigator that allows a user to easily rotate
 * points about the origin.
 */
public class SimpleCameraRotateNavigator extends Navigator
{

    /**
     * Creates a new rotate navigator.
     *
     * @param modifierName  The event modifier.
     * @param cam  The camera rotation that the reset button
     *        restores.
     */
    public SimpleCameraRotateNavigator ( String modifierName,
                                SimpleCameraRotation  cam)
    {
        myModifierName = modifierName;
        myCameraRot = cam;
        parent = this;
        myButton =
            new TalsanorIconRadioButton( NavigatorIconFactory.makeRotateIcon() );
        myButton.setToolTipText( "Graph Rotation" );
        // Built last because the panel's constructor stores the reset button on this navigator.
        // The panel's listener identifies that button by reference.
        myOptionsPanel = new RotateOptionsPanel( this );
    }


    /**
     * Gets the navigator's button that is attached to the navigating menu
     * @return the navigator's button
     */
    public TalsanorIconRadioButton getButton()
    {
        return myButton;
    }


    /**
     * Gets the navigator's options panel
     * @return the options panel
     */
    public JPanel getOptionsPanel()
    {
        return myOptionsPanel;
    }


    /**
     * Returns the event modifier name that the rotate selector
     * looks for.
     *
     * @return  The modifier name.
     */
    public String getModifierName()
    {
        return myModifierName;
    }


    /**
     * Private class that implements the options panel for the navigator.
     */
    private static class RotateOptionsPanel extends JPanel
                                            implements ActionListener
    {

        /**
         * Creates a new options panel that acts on the given navigator's
         * value.
         *
         * @param nav  The Navigator's whose value we monkey with.
         */
        public RotateOptionsPanel( final SimpleCameraRotateNavigator  nav )
        {
            navigator = nav;

            setBackground( GuiConstants.getBackgroundColor() );
            setBorder( BorderFactory.createEmptyBorder( 10, 10, 10, 10) );
            setLayout( new BoxLayout( this, BoxLayout.Y_AXIS ) );

            JLabel lab = new JLabel( "Graph Rotation" );
            lab.setAlignmentX( JLabel.CENTER_ALIGNMENT );
            lab.setBorder( BorderFactory.createEmptyBorder( 0, 0, 4, 0 ) );
            add( lab );

            // ResetView Button
            navigator.resetViewButton = new JButton( "Reset rotation" );
            navigator.resetViewButton.setBackground( GuiConstants.getButtonBackground() );
            navigator.resetViewButton.setToolTipText( "Reset the rotation to its initial value" );
            navigator.resetViewButton.addActionListener( this );
            navigator.resetViewButton.setAlignmentX( JButton.CENTER_ALIGNMENT );		
            add( navigator.resetViewButton );
        }


        /**
         * Method implementing the ActionListener.actionPerformed
         * interface.
         *
         * @param ae  The action event.
         */
        public void actionPerformed( ActionEvent ae )
        {
            Object source = ae.getSource();

            // Reset the camera rotation back to its initial value
            if (source == navigator.resetViewButton){
                // reset restores the start angles given to SimpleCameraRotation, which need not be
                // zero. The repaint shows the change at once.
                navigator.myCameraRot.reset();
                navigator.getMainPanel().repaint();
            }
        }

        private final SimpleCameraRotateNavigator navigator;
    }

    private TalsanorIconRadioButton  myButton;
    private RotateOptionsPanel        myOptionsPanel;
    private SimpleCameraRotateNavigator  parent;
    private String                    myModifierName;

    // Some buttons and check boxes need to be accessed to modify them
    // when for example one value affects another, so those
    // buttons and check boxes are declared here
    private JButton resetViewButton;
    private SimpleCameraRotation myCameraRot;
}
