package talsanor.gui.properties;

import talsanor.gui.components.TalsanorLabel;

/**
 * A property panel that only shows the text "null".
 */
public class NullPropertyPanel extends PropertyPanel {
    /**
     * The info is not used; the panel never edits or reads a property.
     */
    public NullPropertyPanel(PropertyInfo info) {
        add(new TalsanorLabel("null"));
    }
}
