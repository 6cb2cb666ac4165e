/*
 * Supplies the toolbar radio button with the rotate icon and a fixed options panel for screen
 * rotation. The panel's "Reset view" button sets the shared screen transform back to identity and
 * the aspect scale to (1,1), then repaints the main panel. Those objects are changed in place, so
 * every selector that holds the same instances sees the reset.
 */
package talsanor.core.navigators;

import talsanor.gui.GuiConstants;
import talsanor.gui.components.TalsanorIconRadioButton;
import talsanor.points.Point2D;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.AffineTransform;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class ScreenRotateNavigator extends Navigator{
	
	private String myModifierName;
	private ScreenRotateNavigator parent;
	private RotateOptionsPanel myOptionsPanel;
	private TalsanorIconRadioButton myButton;
	private AffineTransform myScreenTransform;
	private Point2D myAspectScale;
	private JButton resetViewButton;
	
	public ScreenRotateNavigator(String modifierName, AffineTransform theScreenTransform, Point2D theAspectScale){
		super();
		myModifierName = modifierName;
		myScreenTransform = theScreenTransform;
		myAspectScale = theAspectScale;
		parent = this;
		myButton = new TalsanorIconRadioButton(NavigatorIconFactory.makeRotateIcon());
		myButton.setToolTipText("Screen Rotation");
		// Built once here, so getOptionsPanel always returns the same panel and reset button.
		myOptionsPanel = new RotateOptionsPanel(parent);
	}
	
	public TalsanorIconRadioButton getButton(){
		return myButton;
	}
	public JPanel getOptionsPanel(){
		return myOptionsPanel;
	}
	public String getModifierName(){
		return myModifierName;
	}

	/**
	 * A static nested class, so it reaches the navigator's private fields only through owner. It
	 * stores its button in owner.resetViewButton, and actionPerformed compares each event source
	 * against that field.
	 */
	private static class RotateOptionsPanel extends JPanel implements ActionListener{
			
		private final ScreenRotateNavigator owner;
		
		public RotateOptionsPanel(ScreenRotateNavigator theOwner){
			super();
			owner = theOwner;
			setBackground(GuiConstants.getBackgroundColor());
			setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
			setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
			JLabel panelLabel = new JLabel("Screen Rotate");
			panelLabel.setAlignmentX(Component.CENTER_ALIGNMENT);
			add(panelLabel);
			owner.resetViewButton = new JButton("Reset view");
			owner.resetViewButton.setBackground(GuiConstants.getButtonBackground());
			owner.resetViewButton.setToolTipText("Reset the view to its initial position, rotation, and size");
			owner.resetViewButton.addActionListener(this);
			owner.resetViewButton.setAlignmentX(Component.CENTER_ALIGNMENT);
			add(owner.resetViewButton);
		}
		public void actionPerformed(ActionEvent e){
			if(e.getSource() == owner.resetViewButton){
				// Resets in place instead of assigning new objects, because the selectors keep
				// references to these same instances.
				owner.myScreenTransform.setToIdentity();				
				owner.myAspectScale.setTo(1.0,1.0);
				owner.getMainPanel().repaint();
			}
		}
	}
}
