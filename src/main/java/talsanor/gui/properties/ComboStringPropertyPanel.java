/*
 * Lists a property's allowed strings in a combo box and writes the user's pick back to the
 * property; items come from the info object, the starting selection from its current value.
 */
package talsanor.gui.properties;

import talsanor.gui.components.TalsanorComboBox;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;

/**
 * Handles editing a String property that may only contain certain values. A
 * TalsanorComboBox is used to give the list of choices.
 */
public class ComboStringPropertyPanel extends PropertyPanel implements ActionListener {
    private ComboStringPropertyInfo myInfo;
    private TalsanorComboBox myComboBox;

    public ComboStringPropertyPanel(ComboStringPropertyInfo pinfo) {
        myInfo = pinfo;
        
        String initialVal = (String) pinfo.getPropertyValue();
        
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        
        myComboBox = new TalsanorComboBox();
        String[] allowedVals = pinfo.getItems();
        for (int i = 0; i < allowedVals.length; i++) {
            myComboBox.addItem(allowedVals[i]);
        }
        myComboBox.setSelectedItem(initialVal);
        // The listener is added only after the items and the starting selection are in place, so
        // filling the box never writes the property.
        myComboBox.addActionListener(this);
        
        add(myComboBox);
    }
    
    public void actionPerformed(ActionEvent e) {
        myInfo.setPropertyValue(myComboBox.getSelectedItem());
    }
}
