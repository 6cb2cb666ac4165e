/*
 * Builds a Swing options panel tied to one NodeOptions object: check boxes, a label size field,
 * linear/log radio buttons, and three slider plus text field pairs write their values into
 * NodeOptions, and most of them then repaint the main panel. The nested panel classes are static
 * and reach the navigator's control fields through the navigator passed to them. The
 * NodeOptionsPanel constructor must store itself in thisOptionsPanel before it builds
 * NodeSizesPanel, because every slider and scale text field registers that field as its listener.
 * Each slider and its text field are kept in step through translatePositionToValue and
 * translateValueToPosition, with disableSliderChange keeping the slider's own change events from
 * writing back.
 */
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
 * manipulating the display of nodes in graphs.
 * 
 */
public class NodeNavigator extends Navigator {

	private NodeNavigator thisNodeNavigator;
	/**
	 * Same object as myOptionsPanel; the NodeOptionsPanel constructor sets it so that controls
	 * built inside the nested size panels can register it as their listener.
	 */
	private NodeOptionsPanel thisOptionsPanel;
	private TalsanorIconRadioButton myButton;
	private NodeOptionsPanel myOptionsPanel;
	private NodeOptions myNodeOptions;
	
	/** Creates a new NodeNavigator. */
	public NodeNavigator(NodeOptions nodeOptions) {
		
		// Must be set before the panel is built below, since every control reads its starting
		// state from these options.
		myNodeOptions = nodeOptions;
		thisNodeNavigator = this;

		myButton = new TalsanorIconRadioButton(NavigatorIconFactory.makeNodeIcon());
		myButton.setToolTipText("Node Options");

		// Building the panel creates and wires every control, including both weight sub panels, so
		// all control fields are set once the constructor returns.
		myOptionsPanel = new NodeOptionsPanel(this);
	}
	
	public String getModifierName() { return "none"; }
		
	// These functions translate between the position value of the slider
	// knob and the actual value of the slider.  These functions should
	// be inverses of one another.  One issue here is that slider positions
	// take integer values and slider values may take arbitrary double values.
	private double translatePositionToValue(int pos) {
		// Maps positions 0..1000 to 0..size_max on a power curve and rounds to three decimals; for
		// example position 500 gives 0.5^5 = 0.03125, times 10 is 0.3125, rounded to 0.313.
		double x = pos/(double)1000;
		// Math.round on the value times 1000, then division by 1000, is what keeps the shown value
		// to three decimals.
		return (Math.round(size_max * Math.pow(x,size_exp)*1000))/(double)1000;
	}
	private int translateValueToPosition(double value) {
		// Inverse of the curve above: the default scale 0.01 gives y = 0.001, its fifth root about
		// 0.2512, so position 251, which maps back to 0.01.
		double y = value/size_max;		
		// The cast truncates toward zero, and a negative value makes Math.pow return NaN, which
		// the cast turns into 0.
		return (int)(Math.pow(y, 1/size_exp)*1000);
	}

	/** Returns the TalsanorIconRadioButton for displaying the options panel for this navigator. */
	public TalsanorIconRadioButton getButton() { return myButton; }

	/** Returns the options panel for this navigator. */
	public JPanel getOptionsPanel() { return myOptionsPanel; }

	//////////////////////////////////////////////////////////////////////////////////////////////

	/////////////////////////////////// Options Panel ////////////////////////////////////////////

	private static class NodeOptionsPanel extends JPanel implements ActionListener, ChangeListener {

		private final NodeNavigator owner;
		
		public NodeOptionsPanel(NodeNavigator nn) {
			owner = nn;
			
			// Set before any control is built, because the nested panels built later in this
			// constructor register nn.thisOptionsPanel as their listener.
			nn.thisOptionsPanel = this;
			
			setBackground(GuiConstants.getBackgroundColor());
			setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
			setLayout(new BoxLayout(this,BoxLayout.Y_AXIS));

			JLabel nodeLabel = new JLabel("Node Options");
			nodeLabel.setAlignmentX(JLabel.CENTER_ALIGNMENT);
			add(nodeLabel);

			nn.myShowNodeLabelsButton = new JCheckBox("Show node labels");
			nn.myShowNodeLabelsButton.setToolTipText("If this button is checked, all nodes will display their labels.");
			nn.myShowNodeLabelsButton.setBackground(GuiConstants.getBackgroundColor());
			nn.myShowNodeLabelsButton.setAlignmentX(JCheckBox.CENTER_ALIGNMENT);
			nn.myShowNodeLabelsButton.addActionListener(nn.thisOptionsPanel);
			nn.myShowNodeLabelsButton.setSelected(nn.myNodeOptions.areLabelsEnabled());
			add(nn.myShowNodeLabelsButton);
			
			nn.myInfoEnabledButton = new JCheckBox("Give node info");
			nn.myInfoEnabledButton.setToolTipText("This determines whether or not to show node info when the mouse is over a node.");
			nn.myInfoEnabledButton.setBackground(GuiConstants.getBackgroundColor());
			nn.myInfoEnabledButton.setAlignmentX(JCheckBox.CENTER_ALIGNMENT);
			nn.myInfoEnabledButton.addActionListener(nn.thisOptionsPanel);
			nn.myInfoEnabledButton.setSelected(nn.myNodeOptions.isInfoEnabled());
			add(nn.myInfoEnabledButton);
			
			nn.myAreaInfoButton = new JCheckBox("Area node info");
			nn.myAreaInfoButton.setToolTipText("This determines whether nodes adjacent to the node the mouse is over should show their info.");
			nn.myAreaInfoButton.setBackground(GuiConstants.getBackgroundColor());
			nn.myAreaInfoButton.setAlignmentX(JCheckBox.CENTER_ALIGNMENT);
			nn.myAreaInfoButton.addActionListener(nn.thisOptionsPanel);
			nn.myAreaInfoButton.setSelected(nn.myNodeOptions.isAreaInfoEnabled());
			// Area info only has an effect alongside node info, so the box starts disabled when
			// node info is off; actionPerformed keeps this in step.
			nn.myAreaInfoButton.setEnabled(nn.myNodeOptions.isInfoEnabled());
			add(nn.myAreaInfoButton);

			JLabel myLabelSizesLabel = new JLabel("Label point size:");
			myLabelSizesLabel.setAlignmentX(JLabel.CENTER_ALIGNMENT);
			add(myLabelSizesLabel);
			// The size is shown truncated to an int, so a stored 12.5 displays as 12.
			nn.myLabelSizesTextField = new JTextField(Integer.toString(
						(int)nn.myNodeOptions.getLabelSize()));
			nn.myLabelSizesTextField.setAlignmentX(JTextField.CENTER_ALIGNMENT);
			nn.myLabelSizesTextField.setMaximumSize(new Dimension(80,20));
			nn.myLabelSizesTextField.addActionListener(nn.thisOptionsPanel);
			add(nn.myLabelSizesTextField);

			// We use the ability of JTextFields to have an action performed when the
			// user hits enter.  A JSlider is used instead of a JTextField for size
			// because of the larger range of option values.
			
			NodeSizesPanel sizesPanel = new NodeSizesPanel(nn);
			sizesPanel.setAlignmentX(NodeSizesPanel.CENTER_ALIGNMENT);
			add(sizesPanel);
		}
		
		/**
		 * One listener for every check box and text field in this panel and in the size panels;
		 * each branch matches the event source by identity.
		 */
		public void actionPerformed(final ActionEvent e) {
			Object src = e.getSource();

			if (src == owner.myShowNodeLabelsButton) {				
				owner.myNodeOptions.setLabelsEnabled(owner.myShowNodeLabelsButton.isSelected());
				owner.getMainPanel().repaint();
			}
			
			if (src == owner.myInfoEnabledButton) {
				boolean selected = owner.myInfoEnabledButton.isSelected();
				owner.myNodeOptions.setInfoEnabled(selected);
				// Keeps the area info box usable only while node info is on.
				owner.myAreaInfoButton.setEnabled(selected);
			}

			if (src == owner.myAreaInfoButton) {
				owner.myNodeOptions.setAreaInfoEnabled(owner.myAreaInfoButton.isSelected());
			}
			
			if (src == owner.myLabelSizesTextField) {
				try {
					String str = owner.myLabelSizesTextField.getText();
					// A trailing b asks for bold labels, so "14b" sets bold and size 14, while
					// "14" clears bold; the bold flag is set before parsing, so "xb" still turns
					// bold on even though the size stays unchanged.
					if (str.endsWith("b")) {
						str = str.substring(0, str.length()-1);
						owner.myNodeOptions.setLabelsBold(true);
					}
					else owner.myNodeOptions.setLabelsBold(false);
				
					double k = Double.parseDouble(str);
					owner.myNodeOptions.setLabelSize(k);
					owner.getMainPanel().repaint();
				} catch (NumberFormatException exp) {}
			}
			
			if (src == owner.myBaseNodeScaleTextField) {
				try {
					double k = Double.parseDouble(owner.myBaseNodeScaleTextField.getText());
					// Without this guard the slider's change event would overwrite the typed value
					// with the slider's rounded one: typing 0.3 gives position 495, and 495 maps
					// back to 0.297.
					owner.disableSliderChange = true;
					owner.myBaseNodeScaleSlider.setValue(owner.translateValueToPosition(k));
					owner.disableSliderChange = false;
					// The option gets the exact typed value, not the value at the slider's new
					// position.
					owner.myNodeOptions.setBaseScale(k);				
					owner.getMainPanel().repaint();
				} catch (NumberFormatException exp) {}
			}
				
			if (src == owner.myLinearScaleTextField) {
				try {
					double k = Double.parseDouble(owner.myLinearScaleTextField.getText());
					owner.disableSliderChange = true;
					owner.myLinearScaleSlider.setValue(owner.translateValueToPosition(k));
					owner.disableSliderChange = false;
					owner.myNodeOptions.setLinearWeightScale(k);
					owner.getMainPanel().repaint();
				} catch (NumberFormatException exp) {}
			}
				
			if (src == owner.myLogScaleTextField) {
				try {
					double k = Double.parseDouble(owner.myLogScaleTextField.getText());
					owner.disableSliderChange = true;
					owner.myLogScaleSlider.setValue(owner.translateValueToPosition(k));
					owner.disableSliderChange = false;
					owner.myNodeOptions.setLogWeightScale(k);
					owner.getMainPanel().repaint();
				} catch (NumberFormatException exp) {}
			}
		}
		
		// Pay attention to when the slider knobs are moved, as these are the only event
		// sources of interest.  The text fields in here are for direct manipulation of
		// the slider knob, and hence are updated to reflect this value of the slider.
		public void stateChanged(final ChangeEvent e) {
			// Sliders fire repeatedly while dragged, so each step updates the option, its text
			// field and the display.
			Object src = e.getSource();
			
			// True only while actionPerformed moves a slider to match a typed value, so that
			// change is not fed back into the options.
			if (owner.disableSliderChange) return;
			
			double value;
			if (src == owner.myBaseNodeScaleSlider) {
				value = owner.translatePositionToValue(
						owner.myBaseNodeScaleSlider.getValue());
				// The text field mirrors the slider's rounded value, so typing in it and pressing
				// enter can move the slider.
				owner.myBaseNodeScaleTextField.setText(Double.toString(value));
				owner.myNodeOptions.setBaseScale(value);
				owner.getMainPanel().repaint();
			}
			if (src == owner.myLinearScaleSlider) {
				value = owner.translatePositionToValue(
						owner.myLinearScaleSlider.getValue());
				owner.myLinearScaleTextField.setText(Double.toString(value));
				owner.myNodeOptions.setLinearWeightScale(value);
				owner.getMainPanel().repaint();
			}
			if (src == owner.myLogScaleSlider) {
				value = owner.translatePositionToValue(
						owner.myLogScaleSlider.getValue());
				owner.myLogScaleTextField.setText(Double.toString(value));
				owner.myNodeOptions.setLogWeightScale(value);
				owner.getMainPanel().repaint();
			}
		}
	}

	//////////////////////////////////// NODE SIZE PANEL /////////////////////////////////////

	// Implements the panel with controls for node weight options.
	private static class NodeSizesPanel extends JPanel implements ActionListener {
		private final NodeNavigator owner;

		public NodeSizesPanel(NodeNavigator nn) {

			owner = nn;
			
			setBackground(GuiConstants.getBackgroundColor());
			// Holds the linear/log choice, the base size controls, and whichever weight sub panel
			// matches the current weight type.
			setBorder(BorderFactory.createTitledBorder("Node sizes"));
			setLayout(new BoxLayout(this,BoxLayout.Y_AXIS));

			// Add radio buttons for choosing between linear and log node size.
			ButtonGroup group = new ButtonGroup();
			nn.myLinearSizeButton = new JRadioButton("Linear size");
			nn.myLinearSizeButton.setBackground(GuiConstants.getBackgroundColor());
			nn.myLinearSizeButton.setAlignmentX(JRadioButton.CENTER_ALIGNMENT);
			nn.myLinearSizeButton.setSelected(nn.myNodeOptions.getWeightType() == NodeOptions.LINEAR_WEIGHT);
			nn.myLinearSizeButton.addActionListener(this);
			group.add(nn.myLinearSizeButton);
			add(nn.myLinearSizeButton);
			nn.myLogSizeButton = new JRadioButton("Log. size");
			nn.myLogSizeButton.setBackground(GuiConstants.getBackgroundColor());
			nn.myLogSizeButton.setAlignmentX(JRadioButton.CENTER_ALIGNMENT);
			nn.myLogSizeButton.setSelected(nn.myNodeOptions.getWeightType() == NodeOptions.LOG_WEIGHT);
			nn.myLogSizeButton.addActionListener(this);
			group.add(nn.myLogSizeButton);
			add(nn.myLogSizeButton);

			JLabel linearSizeLabel = new JLabel("Base node size:");
			linearSizeLabel.setAlignmentX(JLabel.CENTER_ALIGNMENT);
			add(linearSizeLabel);

			// The stored base scale must map into 0..1000 here, that is lie between 0 and
			// size_max, since the JSlider constructor rejects a starting value outside its range.
			int pos = nn.translateValueToPosition(nn.myNodeOptions.getBaseScale());
			// The range 0..1000 matches the factor of 1000 in both translate methods.
			nn.myBaseNodeScaleSlider = new JSlider(SwingConstants.HORIZONTAL,0,1000,pos);
			nn.myBaseNodeScaleSlider.setBackground(GuiConstants.getBackgroundColor());
			nn.myBaseNodeScaleSlider.setBorder(null);
			Dimension dim = nn.myBaseNodeScaleSlider.getPreferredSize();
			// Only the width is fixed; the slider keeps its preferred height.
			dim.width = 90;
			nn.myBaseNodeScaleSlider.setPreferredSize(dim);
			nn.myBaseNodeScaleSlider.setMaximumSize(dim);
			nn.myBaseNodeScaleSlider.setAlignmentX(JSlider.CENTER_ALIGNMENT);
			nn.myBaseNodeScaleSlider.addChangeListener(nn.thisOptionsPanel);
			add(nn.myBaseNodeScaleSlider);
			nn.myBaseNodeScaleTextField = new JTextField(
					Double.toString(nn.myNodeOptions.getBaseScale()));
			nn.myBaseNodeScaleTextField.setAlignmentX(JTextField.CENTER_ALIGNMENT);
			nn.myBaseNodeScaleTextField.setMaximumSize(new Dimension(80,20));
			nn.myBaseNodeScaleTextField.addActionListener(nn.thisOptionsPanel);
			add(nn.myBaseNodeScaleTextField);

			// Both sub panels are built up front so all scale sliders and text fields exist and
			// can be swapped in later without rebuilding.
			nn.myLinearPanel = new LinearNodeSizePanel(nn);
			nn.myLogPanel = new LogNodeSizePanel(nn);
			
			// Add either the linear or the log size panel with appropriate controls.
			if (nn.myNodeOptions.getWeightType() == NodeOptions.LINEAR_WEIGHT) {
				nn.myWeightPanel = nn.myLinearPanel;
				add(nn.myWeightPanel);
			}
			else if (nn.myNodeOptions.getWeightType() == NodeOptions.LOG_WEIGHT) {
				nn.myWeightPanel = nn.myLogPanel;
				add(nn.myWeightPanel);
			}
		}

		/**
		 * Handles only the two radio buttons; the other controls of this panel report to the
		 * options panel's listener.
		 */
		public void actionPerformed(final ActionEvent e) {
			Object src = e.getSource();
			
			// When the linear/log size button is clicked we remove the
			// current weight panel and replace it with the other.
			if (src == owner.myLogSizeButton) {
				// Log size button
				owner.myNodeOptions.setWeightType(NodeOptions.LOG_WEIGHT);
				// Removes by reference whatever sub panel is shown now; clicking the already
				// selected button removes and re-adds the same panel.
				remove(owner.myWeightPanel);
				owner.myWeightPanel = owner.myLogPanel;
				add(owner.myWeightPanel);
				// The component tree changed, so layout must be redone before the new sub panel
				// shows up.
				revalidate();
				repaint();
				// Node sizes depend on the weight type, so the graph view is repainted as well as
				// this panel.
				owner.getMainPanel().repaint();
			}		
			if (src == owner.myLinearSizeButton) {
				// Linear size button		
				owner.myNodeOptions.setWeightType(NodeOptions.LINEAR_WEIGHT);
				remove(owner.myWeightPanel);
				owner.myWeightPanel = owner.myLinearPanel;
				add(owner.myWeightPanel);
				revalidate();
				repaint();
				owner.getMainPanel().repaint();
			}
		}

	}

	private static class LinearNodeSizePanel extends JPanel {
		
		private final NodeNavigator owner;
		
		public LinearNodeSizePanel(NodeNavigator nn) {
			
			owner = nn;
			
			setBackground(GuiConstants.getBackgroundColor());
			setLayout(new BoxLayout(this,BoxLayout.Y_AXIS));
			
			JLabel linearSizeLabel = new JLabel("Linear weight scale:");
			linearSizeLabel.setAlignmentX(JLabel.CENTER_ALIGNMENT);
			add(linearSizeLabel);
			
			// The stored linear scale must lie between 0 and size_max for the same reason as the
			// base size slider.
			int pos = nn.translateValueToPosition(nn.myNodeOptions.getLinearWeightScale());
			nn.myLinearScaleSlider = new JSlider(SwingConstants.HORIZONTAL,0,1000,pos);
			nn.myLinearScaleSlider.setBackground(GuiConstants.getBackgroundColor());
			nn.myLinearScaleSlider.setBorder(null);
			Dimension dim = nn.myLinearScaleSlider.getPreferredSize();
			dim.width = 90;
			nn.myLinearScaleSlider.setPreferredSize(dim);
			nn.myLinearScaleSlider.setMaximumSize(dim);
			nn.myLinearScaleSlider.setAlignmentX(JSlider.CENTER_ALIGNMENT);
			// Slider events go to the options panel, which updates the linear scale and its text
			// field.
			nn.myLinearScaleSlider.addChangeListener(nn.thisOptionsPanel);
			add(nn.myLinearScaleSlider);
			
			nn.myLinearScaleTextField = new JTextField(
					Double.toString(nn.myNodeOptions.getLinearWeightScale()));
			nn.myLinearScaleTextField.setAlignmentX(JTextField.CENTER_ALIGNMENT);
			nn.myLinearScaleTextField.setMaximumSize(new Dimension(80,20));
			nn.myLinearScaleTextField.addActionListener(nn.thisOptionsPanel);
			add(nn.myLinearScaleTextField);
		}
	}
	
	private static class LogNodeSizePanel extends JPanel {
		private final NodeNavigator owner;
		
		public LogNodeSizePanel(NodeNavigator nn) {
			
			owner = nn;
			
			setBackground(GuiConstants.getBackgroundColor());
			setLayout(new BoxLayout(this,BoxLayout.Y_AXIS));
			
			JLabel logLabel = new JLabel("Log weight scale:");
			logLabel.setAlignmentX(JLabel.CENTER_ALIGNMENT);
			add(logLabel);
			
			// The stored log scale must lie between 0 and size_max, as for the other sliders.
			int pos = nn.translateValueToPosition(nn.myNodeOptions.getLogWeightScale());
			nn.myLogScaleSlider = new JSlider(SwingConstants.HORIZONTAL,0,1000,pos);
			nn.myLogScaleSlider.setBackground(GuiConstants.getBackgroundColor());
			nn.myLogScaleSlider.setBorder(null);
			Dimension dim = nn.myLogScaleSlider.getPreferredSize();
			dim.width = 90;
			nn.myLogScaleSlider.setPreferredSize(dim);
			nn.myLogScaleSlider.setMaximumSize(dim);
			nn.myLogScaleSlider.setAlignmentX(JSlider.CENTER_ALIGNMENT);
			nn.myLogScaleSlider.addChangeListener(nn.thisOptionsPanel);
			add(nn.myLogScaleSlider);
			
			nn.myLogScaleTextField = new JTextField(
					Double.toString(nn.myNodeOptions.getLogWeightScale()));
			nn.myLogScaleTextField.setAlignmentX(JTextField.CENTER_ALIGNMENT);
			nn.myLogScaleTextField.setMaximumSize(new Dimension(80,20));
			// Pressing enter in this field reaches actionPerformed in the options panel, which
			// moves the log slider and sets the option.
			nn.myLogScaleTextField.addActionListener(nn.thisOptionsPanel);
			add(nn.myLogScaleTextField);
		}
	}

	// The purpose of this boolean is to indicate when we are
	// changing the slider knobs.  This is to prevent us from
	// handling the extra ChangeEvents which occur when we call
	// setValue() on a slider.
	private boolean disableSliderChange = false;
	
	// Generic controls
	private JCheckBox myShowNodeLabelsButton;
	private JCheckBox myInfoEnabledButton;
	private JCheckBox myAreaInfoButton;
	private JTextField myLabelSizesTextField;
	private JCheckBox myBoldLabelsButton;
	
	// Base node size panel
	private JRadioButton myLinearSizeButton;
	private JRadioButton myLogSizeButton;
	private JSlider myBaseNodeScaleSlider;
	private JTextField myBaseNodeScaleTextField;
	
	// Weight type panels and selection state
	private JPanel myLinearPanel;
	private JPanel myLogPanel;
	/**
	 * The sub panel now inside the size panel, either myLinearPanel or myLogPanel; the radio
	 * button handler removes it by this reference before adding the other.
	 */
	private JPanel myWeightPanel;
	
	// Linear size controls
	private JSlider myLinearScaleSlider;
	private JTextField myLinearScaleTextField;

	// Log size controls
	private JSlider myLogScaleSlider;
	private JTextField myLogScaleTextField;
	
	// Constants for slider position <--> value translation
	private static final double size_max = 10;
	/**
	 * An exponent of 5 gives fine control near zero: the slider midpoint is only about 0.313,
	 * while the top tenth of the slider covers values from about 5.9 to 10.
	 */
	private static final double size_exp = 5;

}
