/*
 * Edits a Long property through a text field, re-parsing on every document change; the value
 * reaches the property only when it parses and fits the info's bounds.
 */
package talsanor.gui.properties;

import talsanor.gui.components.TalsanorTextField;

import javax.swing.BoxLayout;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class LongPropertyPanel extends PropertyPanel implements DocumentListener {
    private LongPropertyInfo myInfo;
    private TalsanorTextField myTextField;
    
    public LongPropertyPanel(LongPropertyInfo info) {
        myInfo = info;
        
        long value = ((Long) info.getPropertyValue()).longValue();
        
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
            // Text beyond the long range, such as "9223372036854775808", makes parseLong throw, so
            // overflow is flagged invalid rather than wrapping.
            Long newVal = new Long(Long.parseLong(myTextField.getText()));
            
            // A parsed value outside the bounds is routed into the same catch by throwing
            // NumberFormatException.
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
