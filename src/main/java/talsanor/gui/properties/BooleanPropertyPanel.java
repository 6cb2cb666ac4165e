package talsanor.gui.properties;

import talsanor.gui.components.TalsanorCheckBox;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;

/**
 * This class implements a panel that allows editing of a boolean property using
 * a check box.
 */
public class BooleanPropertyPanel extends PropertyPanel implements ActionListener {
    private BooleanPropertyInfo myInfo;
    private TalsanorCheckBox myCheckBox;

    public BooleanPropertyPanel(BooleanPropertyInfo info) {
        myInfo = info;
        
        // The property value must be a non-null Boolean; a null or other type fails here with an
        // exception.
        boolean value = ((Boolean) info.getPropertyValue()).booleanValue();
        
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        
        myCheckBox = new TalsanorCheckBox();
        myCheckBox.setSelected(value);
        myCheckBox.addActionListener(this);
        add(myCheckBox);
    }
    
    public void actionPerformed(ActionEvent e) {
        // Fires only on user clicks, so setChecked never writes back to the property.
        myInfo.setPropertyValue(new Boolean(myCheckBox.isSelected()));
    }
    
    /**
     * Sets whether or not the checkbox is checked.
     * 
     * @param checked true if checked, false if not.
     */
    public void setChecked(boolean checked) {
        myCheckBox.setSelected(checked);
    }
}
