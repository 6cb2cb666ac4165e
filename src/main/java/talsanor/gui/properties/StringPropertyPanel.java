package talsanor.gui.properties;

import talsanor.gui.components.TalsanorTextField;

import javax.swing.BoxLayout;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/** A editor panel for a PropertyInfo whose
 property type is "String".  Performs necessary validation
 and error reporting. */
public class StringPropertyPanel extends PropertyPanel
    implements DocumentListener {

    private TalsanorTextField myTextField;
    private StringPropertyInfo myInfo;

    /** Creates a panel for a given PropertyInfo which meets this
     panel's specifications. */
    public StringPropertyPanel (StringPropertyInfo info) {

        // Get the property value
        String string = (String) info.getPropertyValue();

        // Save for later
        myInfo = info;

        // Setup the layout
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

        // Create and initialize the text field
        myTextField = new TalsanorTextField(10);
        // The text is set before the listener is attached, so filling in the initial value does
        // not trigger onChange and write the value back.
        myTextField.setText(string);
        myTextField.getDocument().addDocumentListener(this);

        // Add it to the panel
        add(myTextField);
    }

    /** Committs any changes when the text field receives
     events from the document. */
    public void changedUpdate(DocumentEvent e) {
        // Every document event, including each keystroke, revalidates the text and may write it to
        // the property immediately.
        onChange();
    }

    public void insertUpdate(DocumentEvent e) {
        onChange();
    }

    public void removeUpdate(DocumentEvent e) {
        onChange();
    }

    /** Handle a change in the text field. */
    private void onChange() {

        // Get the text field text
        String string = myTextField.getText();

        // Validate
        if (myInfo.isValid(string)) {
            // Only valid text reaches the property. While the text is invalid, the property keeps
            // its last valid value and only the field is marked.
            myInfo.setPropertyValue(string); // Valid, apply
            myTextField.setInvalid(false);
        } else
            myTextField.setInvalid(true);   // Invalid, mark as invalid
    }

    /** Forces the panel to update its contents
     to reflect the property's actual value.
     Perhaps the property's value changed
     unexpectedly? */
    public void setText(String string) { myTextField.setText(string); }
}
