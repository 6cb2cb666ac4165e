/*
 * Edits an Integer property through a text field, parsing the text on each document change and
 * writing it to the property only when it parses and lies within the info's bounds; otherwise the
 * field is flagged invalid.
 */
package talsanor.gui.properties;

import talsanor.gui.components.TalsanorTextField;

import javax.swing.BoxLayout;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class IntPropertyPanel extends PropertyPanel implements DocumentListener {
    private IntPropertyInfo myInfo;
    private TalsanorTextField myTextField;
    
    public IntPropertyPanel(IntPropertyInfo info) {
        myInfo = info;
        
        // The property must already hold a non-null Integer, or the cast or unboxing here throws.
        int value = ((Integer) info.getPropertyValue()).intValue();
        
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        
        myTextField = new TalsanorTextField(5);
        myTextField.setText("" + value);
        myTextField.getDocument().addDocumentListener(this);
        add(myTextField);
    }
    
    public void changedUpdate(DocumentEvent e) { onChange(); }
    public void insertUpdate(DocumentEvent e) { onChange(); }
    public void removeUpdate(DocumentEvent e) { onChange(); }
    private void onChange() {
        try {
            // An empty field or text like "1.5" makes parseInt throw, so both are flagged invalid.
            Integer newVal = new Integer(Integer.parseInt(myTextField.getText()));
            
            if (!myInfo.isValid(newVal)) throw new NumberFormatException();
            
            myInfo.setPropertyValue(newVal);
            myTextField.setInvalid(false);
        } catch (NumberFormatException e) {
            myTextField.setInvalid(true);
        }
    }

    public void setText(String s) {
        myTextField.setText(s);
    }
}
