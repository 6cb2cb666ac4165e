package talsanor.gui.properties;

import talsanor.gui.components.TalsanorTextField;

import javax.swing.BoxLayout;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * This class implements a property panel that edits a DoubleProperty via a
 * TalsanorTextField. If the contents of the text field are not valid (from
 * Double.parseDouble()) an error indication will appear.
 */
public class DoublePropertyPanel extends PropertyPanel implements DocumentListener {
    private DoublePropertyInfo myInfo;
    private TalsanorTextField myTextField;
    
    public DoublePropertyPanel(DoublePropertyInfo info) {
        myInfo = info;
        
        // The property value must be a non-null Double.
        double value = ((Double) info.getPropertyValue()).doubleValue();
        
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        
        // The text field is 5 columns wide.
        myTextField = new TalsanorTextField(5);
        myTextField.setText("" + value);
        myTextField.getDocument().addDocumentListener(this);
        add(myTextField);
    }
    
    /**
     * Every edit, including partial ones, is parsed at once.
     */
    public void changedUpdate(DocumentEvent e) { onChange(); }
    public void insertUpdate(DocumentEvent e) { onChange(); }
    public void removeUpdate(DocumentEvent e) { onChange(); }
    private void onChange() {
        try {
            // Text such as "-" or "" fails to parse and is only marked invalid; the property keeps
            // its last good value.
            Double newVal = new Double(Double.parseDouble(myTextField.getText()));
            
            // Out of range is handled like unparsable text: marked invalid, nothing written.
            if (!myInfo.isValid(newVal)) throw new NumberFormatException();
            
            myInfo.setPropertyValue(newVal);
            myTextField.setInvalid(false);
        } catch (NumberFormatException e) {
            myTextField.setInvalid(true);
        }
    }
    
    /**
     * Specifies the contents of the text field. Useful if you want to
     * present information in the TalsanorTextField that isn't based on the
     * currently-set DoubleProperty value.
     *
     * @param s the String to show in the TalsanorTextField.
     */
    public void setText(String s) {
        // Setting text triggers the document listener, so a parsable in-range string is also
        // written to the property.
        myTextField.setText(s);
    }
}
