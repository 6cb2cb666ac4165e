package talsanor.core.navigators;

import talsanor.gui.GuiConstants;
import talsanor.gui.components.TalsanorIconRadioButton;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** Implements a Navigator that gives the user controls for
 * manipulating the display of edges in graphs.
 * 
 */
public class EdgeNavigator extends Navigator {

	private EdgeOptionsPanel thisOptionsPanel;
	private TalsanorIconRadioButton myButton;
	private EdgeOptionsPanel myOptionsPanel;
	private EdgeOptions myEdgeOptions;

	/** Creates a new EdgeNavigator. */
	public EdgeNavigator(EdgeOptions edgeOptions) {

		myEdgeOptions = edgeOptions;

		myButton = new TalsanorIconRadioButton(NavigatorIconFactory.makeEdgeIcon());
		myButton.setToolTipText("Edge Options");

		// Must come after myEdgeOptions is set, because the panel constructor reads the current
		// options to initialise every control.
		myOptionsPanel = new EdgeOptionsPanel(this);
	}

	/** Edge options need no drag mode, so mouse events carry "none" while this is selected. */
	public String getModifierName() { return "none"; }

	// Slider position <--> value translation, the same curve as the node navigator's: the
	// position in 0..1000 maps to 0..size_max along a fifth-power curve, rounded to 3 decimals.
	// The two functions are inverses of one another up to that rounding.
	private double translatePositionToValue(int pos) {
		double x = pos/(double)1000;
		return (Math.round(size_max * Math.pow(x,size_exp)*1000))/(double)1000;
	}
	private int translateValueToPosition(double value) {
		// The default 0.002 gives (0.0002)^(1/5)*1000 = 181.
		double y = value/size_max;
		return (int)(Math.pow(y, 1/size_exp)*1000);
	}

	/** Returns the TalsanorIconRadioButton for displaying the options panel for this navigator. */
	public TalsanorIconRadioButton getButton() { return myButton; }

	/** Returns the options panel for this navigator. */
	public JPanel getOptionsPanel() { return myOptionsPanel; }

	/////////////////////////////////// Options Panel ////////////////////////////////////////////

	private static class EdgeOptionsPanel extends JPanel implements ActionListener, ChangeListener {

		private final EdgeNavigator owner;

		public EdgeOptionsPanel(EdgeNavigator en) {
			owner = en;

			// Set before any control is built, since the controls here and in EdgeSizesPanel
			// register en.thisOptionsPanel as their listener.
			en.thisOptionsPanel = this;

			setBackground(GuiConstants.getBackgroundColor());
			setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
			setLayout(new BoxLayout(this,BoxLayout.Y_AXIS));

			JLabel edgeLabel = new JLabel("Edge Options");
			edgeLabel.setAlignmentX(JLabel.CENTER_ALIGNMENT);
			add(edgeLabel);

			en.myInfoEnabledButton = new JCheckBox("Give edge info");
			en.myInfoEnabledButton.setToolTipText("This determines whether or not to show edge info when the mouse is over an edge.");
			en.myInfoEnabledButton.setBackground(GuiConstants.getBackgroundColor());
			en.myInfoEnabledButton.setAlignmentX(JCheckBox.CENTER_ALIGNMENT);
			en.myInfoEnabledButton.addActionListener(en.thisOptionsPanel);
			en.myInfoEnabledButton.setSelected(en.myEdgeOptions.isInfoEnabled());
			add(en.myInfoEnabledButton);

			en.myAreaInfoButton = new JCheckBox("Area edge info");
			en.myAreaInfoButton.setToolTipText("This determines whether the edges of the node the mouse is over should show their info.");
			en.myAreaInfoButton.setBackground(GuiConstants.getBackgroundColor());
			en.myAreaInfoButton.setAlignmentX(JCheckBox.CENTER_ALIGNMENT);
			en.myAreaInfoButton.addActionListener(en.thisOptionsPanel);
			en.myAreaInfoButton.setSelected(en.myEdgeOptions.isAreaInfoEnabled());
			// Area info depends on edge info, so its checkbox is usable only while info is
			// enabled. actionPerformed keeps the two in step.
			en.myAreaInfoButton.setEnabled(en.myEdgeOptions.isInfoEnabled());
			add(en.myAreaInfoButton);

			en.myShowIntertimesliceButton = new JCheckBox("Intertimeslice edges");
			en.myShowIntertimesliceButton.setToolTipText("If this button is checked, edges joining nodes of different timeslices are drawn.");
			en.myShowIntertimesliceButton.setBackground(GuiConstants.getBackgroundColor());
			en.myShowIntertimesliceButton.setAlignmentX(JCheckBox.CENTER_ALIGNMENT);
			en.myShowIntertimesliceButton.addActionListener(en.thisOptionsPanel);
			en.myShowIntertimesliceButton.setSelected(en.myEdgeOptions.getShowIntertimesliceEdges());
			add(en.myShowIntertimesliceButton);

			EdgeSizesPanel sizesPanel = new EdgeSizesPanel(en);
			sizesPanel.setAlignmentX(EdgeSizesPanel.CENTER_ALIGNMENT);
			add(sizesPanel);
		}

		public void actionPerformed(final ActionEvent e) {
			Object src = e.getSource();

			if (src == owner.myInfoEnabledButton) {
				boolean selected = owner.myInfoEnabledButton.isSelected();
				owner.myEdgeOptions.setInfoEnabled(selected);
				owner.myAreaInfoButton.setEnabled(selected);
			}

			if (src == owner.myAreaInfoButton) {
				owner.myEdgeOptions.setAreaInfoEnabled(owner.myAreaInfoButton.isSelected());
			}

			if (src == owner.myShowIntertimesliceButton) {
				owner.myEdgeOptions.setShowIntertimesliceEdges(owner.myShowIntertimesliceButton.isSelected());
				owner.getMainPanel().repaint();
			}

			if (src == owner.myBaseEdgeScaleTextField) {
				try {
					double k = Double.parseDouble(owner.myBaseEdgeScaleTextField.getText());
					// The flag suppresses the ChangeEvent from setValue, so stateChanged does not
					// overwrite the typed value with the slider's rounded one.
					owner.disableSliderChange = true;
					owner.myBaseEdgeScaleSlider.setValue(owner.translateValueToPosition(k));
					owner.disableSliderChange = false;
					owner.myEdgeOptions.setBaseScale(k);
					owner.getMainPanel().repaint();
				} catch (NumberFormatException exp) {}
			}

			if (src == owner.myLinearScaleTextField) {
				try {
					double k = Double.parseDouble(owner.myLinearScaleTextField.getText());
					owner.disableSliderChange = true;
					owner.myLinearScaleSlider.setValue(owner.translateValueToPosition(k));
					owner.disableSliderChange = false;
					owner.myEdgeOptions.setLinearWeightScale(k);
					owner.getMainPanel().repaint();
				} catch (NumberFormatException exp) {}
			}

			if (src == owner.myLogScaleTextField) {
				try {
					double k = Double.parseDouble(owner.myLogScaleTextField.getText());
					owner.disableSliderChange = true;
					owner.myLogScaleSlider.setValue(owner.translateValueToPosition(k));
					owner.disableSliderChange = false;
					owner.myEdgeOptions.setLogWeightScale(k);
					owner.getMainPanel().repaint();
				} catch (NumberFormatException exp) {}
			}
		}

		// The sliders are the only sources of change events. Each text field mirrors the
		// translated value of its slider.
		public void stateChanged(final ChangeEvent e) {
			Object src = e.getSource();

			// Set while a text field is moving the slider, so the exact typed value is kept.
			if (owner.disableSliderChange) return;

			double value;
			if (src == owner.myBaseEdgeScaleSlider) {
				value = owner.translatePositionToValue(owner.myBaseEdgeScaleSlider.getValue());
				owner.myBaseEdgeScaleTextField.setText(Double.toString(value));
				owner.myEdgeOptions.setBaseScale(value);
				owner.getMainPanel().repaint();
			}
			if (src == owner.myLinearScaleSlider) {
				value = owner.translatePositionToValue(owner.myLinearScaleSlider.getValue());
				owner.myLinearScaleTextField.setText(Double.toString(value));
				owner.myEdgeOptions.setLinearWeightScale(value);
				owner.getMainPanel().repaint();
			}
			if (src == owner.myLogScaleSlider) {
				value = owner.translatePositionToValue(owner.myLogScaleSlider.getValue());
				owner.myLogScaleTextField.setText(Double.toString(value));
				owner.myEdgeOptions.setLogWeightScale(value);
				owner.getMainPanel().repaint();
			}
		}
	}

	//////////////////////////////////// EDGE SIZE PANEL /////////////////////////////////////

	// Implements the panel with controls for edge weight options.
	private static class EdgeSizesPanel extends JPanel implements ActionListener {
		private final EdgeNavigator owner;

		public EdgeSizesPanel(EdgeNavigator en) {

			owner = en;

			setBackground(GuiConstants.getBackgroundColor());
			setBorder(BorderFactory.createTitledBorder("Edge widths"));
			setLayout(new BoxLayout(this,BoxLayout.Y_AXIS));

			// Radio buttons for choosing between linear and log edge width.
			ButtonGroup group = new ButtonGroup();
			en.myLinearSizeButton = new JRadioButton("Linear width");
			en.myLinearSizeButton.setBackground(GuiConstants.getBackgroundColor());
			en.myLinearSizeButton.setAlignmentX(JRadioButton.CENTER_ALIGNMENT);
			en.myLinearSizeButton.setSelected(en.myEdgeOptions.getWeightType() == EdgeOptions.LINEAR_WEIGHT);
			en.myLinearSizeButton.addActionListener(this);
			group.add(en.myLinearSizeButton);
			add(en.myLinearSizeButton);
			en.myLogSizeButton = new JRadioButton("Log. width");
			en.myLogSizeButton.setBackground(GuiConstants.getBackgroundColor());
			en.myLogSizeButton.setAlignmentX(JRadioButton.CENTER_ALIGNMENT);
			en.myLogSizeButton.setSelected(en.myEdgeOptions.getWeightType() == EdgeOptions.LOG_WEIGHT);
			en.myLogSizeButton.addActionListener(this);
			group.add(en.myLogSizeButton);
			add(en.myLogSizeButton);

			JLabel baseLabel = new JLabel("Base edge width:");
			baseLabel.setAlignmentX(JLabel.CENTER_ALIGNMENT);
			add(baseLabel);

			en.myBaseEdgeScaleSlider = makeSlider(en, en.myEdgeOptions.getBaseScale());
			add(en.myBaseEdgeScaleSlider);
			en.myBaseEdgeScaleTextField = makeTextField(en, en.myEdgeOptions.getBaseScale());
			add(en.myBaseEdgeScaleTextField);

			// Both weight panels are built up front, so every slider and text field exists
			// whichever type is active. Switching type only swaps which one is in the layout.
			en.myLinearPanel = new JPanel();
			en.myLinearPanel.setBackground(GuiConstants.getBackgroundColor());
			en.myLinearPanel.setLayout(new BoxLayout(en.myLinearPanel,BoxLayout.Y_AXIS));
			JLabel linearLabel = new JLabel("Linear weight scale:");
			linearLabel.setAlignmentX(JLabel.CENTER_ALIGNMENT);
			en.myLinearPanel.add(linearLabel);
			en.myLinearScaleSlider = makeSlider(en, en.myEdgeOptions.getLinearWeightScale());
			en.myLinearPanel.add(en.myLinearScaleSlider);
			en.myLinearScaleTextField = makeTextField(en, en.myEdgeOptions.getLinearWeightScale());
			en.myLinearPanel.add(en.myLinearScaleTextField);

			en.myLogPanel = new JPanel();
			en.myLogPanel.setBackground(GuiConstants.getBackgroundColor());
			en.myLogPanel.setLayout(new BoxLayout(en.myLogPanel,BoxLayout.Y_AXIS));
			JLabel logLabel = new JLabel("Log weight scale:");
			logLabel.setAlignmentX(JLabel.CENTER_ALIGNMENT);
			en.myLogPanel.add(logLabel);
			en.myLogScaleSlider = makeSlider(en, en.myEdgeOptions.getLogWeightScale());
			en.myLogPanel.add(en.myLogScaleSlider);
			en.myLogScaleTextField = makeTextField(en, en.myEdgeOptions.getLogWeightScale());
			en.myLogPanel.add(en.myLogScaleTextField);

			if (en.myEdgeOptions.getWeightType() == EdgeOptions.LINEAR_WEIGHT) {
				en.myWeightPanel = en.myLinearPanel;
				add(en.myWeightPanel);
			}
			else if (en.myEdgeOptions.getWeightType() == EdgeOptions.LOG_WEIGHT) {
				en.myWeightPanel = en.myLogPanel;
				add(en.myWeightPanel);
			}
		}

		// A 90 pixel wide slider over positions 0..1000, reporting to the options panel.
		private static JSlider makeSlider(EdgeNavigator en, double value) {
			JSlider slider = new JSlider(SwingConstants.HORIZONTAL,0,1000,
					en.translateValueToPosition(value));
			slider.setBackground(GuiConstants.getBackgroundColor());
			slider.setBorder(null);
			Dimension dim = slider.getPreferredSize();
			dim.width = 90;
			slider.setPreferredSize(dim);
			slider.setMaximumSize(dim);
			slider.setAlignmentX(JSlider.CENTER_ALIGNMENT);
			slider.addChangeListener(en.thisOptionsPanel);
			return slider;
		}

		// A text field that sets its slider's value when the user hits enter.
		private static JTextField makeTextField(EdgeNavigator en, double value) {
			JTextField field = new JTextField(Double.toString(value));
			field.setAlignmentX(JTextField.CENTER_ALIGNMENT);
			field.setMaximumSize(new Dimension(80,20));
			field.addActionListener(en.thisOptionsPanel);
			return field;
		}

		public void actionPerformed(final ActionEvent e) {
			Object src = e.getSource();

			// The linear/log buttons swap the current weight panel for the other.
			if (src == owner.myLogSizeButton) {
				owner.myEdgeOptions.setWeightType(EdgeOptions.LOG_WEIGHT);
				remove(owner.myWeightPanel);
				owner.myWeightPanel = owner.myLogPanel;
				add(owner.myWeightPanel);
				revalidate();
				repaint();
				owner.getMainPanel().repaint();
			}
			if (src == owner.myLinearSizeButton) {
				owner.myEdgeOptions.setWeightType(EdgeOptions.LINEAR_WEIGHT);
				remove(owner.myWeightPanel);
				owner.myWeightPanel = owner.myLinearPanel;
				add(owner.myWeightPanel);
				revalidate();
				repaint();
				owner.getMainPanel().repaint();
			}
		}
	}

	// Set while a text field moves a slider, so the ChangeEvents from setValue() are ignored.
	private boolean disableSliderChange = false;

	// Generic controls
	private JCheckBox myInfoEnabledButton;
	private JCheckBox myAreaInfoButton;
	private JCheckBox myShowIntertimesliceButton;

	// Base edge width controls
	private JRadioButton myLinearSizeButton;
	private JRadioButton myLogSizeButton;
	private JSlider myBaseEdgeScaleSlider;
	private JTextField myBaseEdgeScaleTextField;

	// Weight type panels and selection state
	private JPanel myLinearPanel;
	private JPanel myLogPanel;
	private JPanel myWeightPanel;

	// Linear width controls
	private JSlider myLinearScaleSlider;
	private JTextField myLinearScaleTextField;

	// Log width controls
	private JSlider myLogScaleSlider;
	private JTextField myLogScaleTextField;

	// Constants for slider position <--> value translation
	private static final double size_max = 10;
	private static final double size_exp = 5;

}
