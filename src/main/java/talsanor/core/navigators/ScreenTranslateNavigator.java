/*
 * Supplies the toolbar radio button with the move icon and an options panel for screen
 * translation. The panel's "Reset view" button sets the shared screen transform back to identity
 * and the aspect scale to (1,1) in place, then repaints the main panel. Every selector given the
 * same instances sees the reset.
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

public class ScreenTranslateNavigator extends Navigator{
	
	private String myModifierName;
	private ScreenTranslateNavigator parent;
	private TalsanorIconRadioButton myButton;
	private AffineTransform myScreenTransform;
	private Point2D myAspectScale;
	
	public ScreenTranslateNavigator(String modifierName, AffineTransform theScreenTransform, Point2D theAspectScale){
		super();
		myModifierName = modifierName;
		parent = this;
		myButton = new TalsanorIconRadioButton(NavigatorIconFactory.makeMoveIcon());
		myButton.setToolTipText("Screen Translation");
		myScreenTransform = theScreenTransform;
		myAspectScale = theAspectScale;
	}
	
	public TalsanorIconRadioButton getButton(){
		return myButton;
	}

	/**
	 * Builds a new panel on every call, each with its own reset button that changes the same
	 * shared transform and scale.
	 */
	public JPanel getOptionsPanel(){
		return new MoveOptionsPanel(parent);
	}
	public String getModifierName(){
		return myModifierName;
	}

	/**
	 * A static nested class, so the owner reference is its only way to the navigator's transform,
	 * aspect scale and main panel.
	 */
	private static class MoveOptionsPanel extends JPanel implements ActionListener{
	
		private final ScreenTranslateNavigator owner;
		JButton resetViewButton;

		public MoveOptionsPanel(ScreenTranslateNavigator theOwner){
			super();
			owner = theOwner;
			setBackground(GuiConstants.getBackgroundColor());
			setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
			setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
			JLabel panelLabel = new JLabel("Screen Translate");
			panelLabel.setAlignmentX(Component.CENTER_ALIGNMENT);
			add(panelLabel);
			resetViewButton = new JButton("Reset view");
			resetViewButton.setBackground(GuiConstants.getButtonBackground());
			resetViewButton.setToolTipText("Reset the view to its initial position, rotation, and size");
			resetViewButton.setAlignmentX(Component.CENTER_ALIGNMENT);
			resetViewButton.addActionListener(this);
			add(resetViewButton);
		}
		public void actionPerformed(ActionEvent e){
			// The source check makes the panel react only to its own reset button.
			if(e.getSource() == resetViewButton){
				owner.myScreenTransform.setToIdentity();				
				owner.myAspectScale.setTo(1.0,1.0);
				owner.getMainPanel().repaint();
			}
		}
	}
	
}
