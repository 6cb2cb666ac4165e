/*
 * Builds the "Zoom type" controls and stores each one in the navigator's package fields.
 * ScreenZoomNavigator's getBoxZoom, getCenterZoom and getKeepAspect read those fields, so they
 * work only after this constructor has run. The two radio buttons share one ButtonGroup, so
 * choosing one clears the other. Their actions go to the options panel, which enables the
 * keep-aspect box for box zoom and disables it for center zoom.
 */
package talsanor.core.navigators;

import talsanor.gui.GuiConstants;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * This is a panel that contains all of the controls for
 * choosing how the screen zooms.
 */
class ZoomTypePanel extends JPanel {
    /**
     * Gives access both to the navigator that receives the controls and to the listener.
     */
    private final ScreenZoomNavigator.ZoomOptionsPanel optionsPanel;
    
    public ZoomTypePanel( ScreenZoomNavigator.ZoomOptionsPanel optionsPanel) {
        
        this.optionsPanel = optionsPanel;
        setBackground(GuiConstants.getBackgroundColor());
        setBorder(BorderFactory.createTitledBorder("Zoom type"));
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

        // Zoom Type Panel
        ButtonGroup ZoomTypeGroup = new ButtonGroup();
        optionsPanel.navigator.boxZoomButton = new JRadioButton("Box zoom");
        optionsPanel.navigator.boxZoomButton.setBackground(GuiConstants.getBackgroundColor());
        optionsPanel.navigator.boxZoomButton.setToolTipText("Dragging"+
                " the mouse will zoom into the created box");		
        // Box zoom starts selected, so getModifierName first returns a box-zoom name. With keep
        // aspect unchecked at start, that is the unfixed one.
        optionsPanel.navigator.boxZoomButton.setSelected(true);
        optionsPanel.navigator.boxZoomButton.setAlignmentX(Component.LEFT_ALIGNMENT);
        // optionsPanel.optionsPanel points back to the same ZoomOptionsPanel, which set it to
        // itself, so that panel's actionPerformed handles the click.
        optionsPanel.navigator.boxZoomButton.addActionListener(optionsPanel.optionsPanel);
        ZoomTypeGroup.add(optionsPanel.navigator.boxZoomButton);
        add(optionsPanel.navigator.boxZoomButton);

        optionsPanel.navigator.centerZoomButton = new JRadioButton("Center zoom");
        optionsPanel.navigator.centerZoomButton.setBackground(GuiConstants.getBackgroundColor());
        optionsPanel.navigator.centerZoomButton.setToolTipText("Dragging"+
                " the mouse along the x-axis will zoom into or out of"+
                " the center of the view");		
        optionsPanel.navigator.centerZoomButton.setAlignmentX(Component.LEFT_ALIGNMENT);
        optionsPanel.navigator.centerZoomButton.addActionListener(optionsPanel.optionsPanel);
        ZoomTypeGroup.add(optionsPanel.navigator.centerZoomButton);
        add(optionsPanel.navigator.centerZoomButton);

        // Kept out of the ButtonGroup so it toggles on its own. It has no listener, so its state
        // matters only when getKeepAspect is read. It starts enabled, which suits the default box
        // zoom.
        optionsPanel.navigator.keepAspectButton = new JCheckBox("Keep aspect");
        optionsPanel.navigator.keepAspectButton.setBackground(GuiConstants.getBackgroundColor());
        optionsPanel.navigator.keepAspectButton.setToolTipText("When dragging a zoom box,"+
                " maintain the current aspect ratio");		
        add(optionsPanel.navigator.keepAspectButton);
    }
}
