/*
 * Base of every navigator, i.e. one mode of a graph view. A navigator supplies the icon radio
 * button that picks it, the options panel shown while it is picked, and the modifier name that
 * the view puts into every mouse event while it is picked, so that the selectors with the same
 * modifier name act. The NavigatorPanel that holds the navigator hands it the view's drawing
 * panel, which the navigators repaint after they change shared view state.
 */
package talsanor.core.navigators;

import talsanor.gui.components.TalsanorIconRadioButton;

import javax.swing.JPanel;

public abstract class Navigator {

	/** Creates a navigator; its main panel stays null until a NavigatorPanel takes it. */
	public Navigator() {}

	/** Returns the modifier name that mouse events carry while this navigator is selected. */
	public abstract String getModifierName();

	/** Returns the radio button that selects this navigator. */
	public abstract TalsanorIconRadioButton getButton();

	/** Returns the panel with this navigator's options. */
	public abstract JPanel getOptionsPanel();

	/** Returns the view's drawing panel, or null while no NavigatorPanel holds this navigator. */
	public JPanel getMainPanel() { return myMainPanel; }

	/** Sets the view's drawing panel; NavigatorPanel.addNavigator calls this. */
	public void setMainPanel(JPanel mainPanel) { myMainPanel = mainPanel; }

	private JPanel myMainPanel = null;
}
