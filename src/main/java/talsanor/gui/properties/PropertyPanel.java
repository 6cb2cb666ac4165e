package talsanor.gui.properties;

import talsanor.gui.components.TalsanorPanel;

/** A base class for panels utilized to edit properties.
 Each subclass is designed with a particular set of
 editing options in mind.

 */
public class PropertyPanel extends TalsanorPanel {
}
