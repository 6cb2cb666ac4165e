/*
 * Supplies the toolbar radio button with the hyperbolic move icon and a fixed options panel for
 * panning a hyperbolic layout. While it is selected, mouse events carry its modifier name, which
 * the HyperbolicTranslateSelector of the same name acts on by moving the centre of the layout's
 * hyperbolic space. The navigator holds no reference to that space, so its panel has no reset.
 */
package talsanor.core.navigators;

import talsanor.gui.GuiConstants;
import talsanor.gui.components.TalsanorIconRadioButton;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class HyperbolicTranslateNavigator extends Navigator {

	private String myModifierName;
	private TalsanorIconRadioButton myButton;
	private JPanel myOptionsPanel;

	public HyperbolicTranslateNavigator(String modifierName) {
		super();
		myModifierName = modifierName;
		myButton = new TalsanorIconRadioButton(NavigatorIconFactory.makeHyperbolicMoveIcon());
		myButton.setToolTipText("Hyperbolic Translation");

		myOptionsPanel = new JPanel();
		myOptionsPanel.setBackground(GuiConstants.getBackgroundColor());
		myOptionsPanel.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
		myOptionsPanel.setLayout(new BoxLayout(myOptionsPanel, BoxLayout.Y_AXIS));
		JLabel panelLabel = new JLabel("Hyperbolic Translate");
		panelLabel.setAlignmentX(Component.CENTER_ALIGNMENT);
		panelLabel.setBorder(BorderFactory.createEmptyBorder(0, 0, 4, 0));
		myOptionsPanel.add(panelLabel);
		JLabel note = new JLabel("Drag - move the centre");
		note.setAlignmentX(Component.CENTER_ALIGNMENT);
		myOptionsPanel.add(note);
	}

	public TalsanorIconRadioButton getButton() {
		return myButton;
	}

	public JPanel getOptionsPanel() {
		return myOptionsPanel;
	}

	public String getModifierName() {
		return myModifierName;
	}
}
