package talsanor.gui.properties;

import talsanor.Globals;
import talsanor.gui.components.TalsanorVerticalMenuLabel;
import talsanor.util.ClassUtil;
import talsanor.util.StringObjectPair;

import java.awt.BorderLayout;
import java.util.Arrays;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JFrame;

/**
 * This class implements an "Object Construction Panel", which isn't really a
 * panel in the true sense; it embeds a PropertyPanel (obtained
 * via PropertyInfo.getPropertyPanel()) and a TalsanorVerticalMenuLabel. The
 * user may click on the menu label and be prompted to construct a new object
 * via ConstructObjectDialog.
 */
public class ConstructObjectPropertyPanel extends PropertyPanel implements TalsanorVerticalMenuLabel.VMSelectionListener {
    private PropertyInfo myInfo;
    private PropertyPanel myInnerPanel;

    public ConstructObjectPropertyPanel(PropertyInfo info) {
        myInfo = info;
        // The property's own panel is shown beside the menu, so an existing value stays editable.
        myInnerPanel = info.getPropertyPanel();
        
        Class assignableClass = info.getPropertyType();
        Class[] allowedClasses = Globals.subclassLister.listConcreteSubclasses(assignableClass);
        
        // One extra slot holds the "(null)" entry, so the menu is never empty even with no
        // subclasses.
        StringObjectPair[] constructMenu = new StringObjectPair[allowedClasses.length + 1];
        
        for (int i = 0; i < allowedClasses.length; i++) {
            constructMenu[i] = new StringObjectPair(ClassUtil.getSimplifiedName(allowedClasses[i].getName()), allowedClasses[i]);
        }
        
        // A null class marks the entry that clears the property instead of constructing.
        constructMenu[allowedClasses.length] = new StringObjectPair("(null)", null);
        
        // Sort the menu items
        Arrays.sort(constructMenu);
        
        TalsanorVerticalMenuLabel menulabel = new TalsanorVerticalMenuLabel("Construct", 0, false);
        menulabel.addMenu(constructMenu);
        menulabel.addVMSelectionListener(this);
        
        setLayout(new BorderLayout());
        setBorder(BorderFactory.createEtchedBorder());
        add(menulabel, BorderLayout.WEST);
        add(myInnerPanel, BorderLayout.CENTER);
    }
    
    public void itemSelected(Object o) {
        Class klass = (Class) ((StringObjectPair) o).getObject();
        if (klass == null) {
            myInfo.setPropertyValue(null);
        } else {
            ConstructObjectDialog od;
            // The dialog's owner is the property's window; anything other than a JFrame is cast to
            // JDialog.
            if (myInfo.getWindow() instanceof JFrame) {
                od = new ConstructObjectDialog(klass, myInfo, (JFrame) myInfo.getWindow());
            } else {
                od = new ConstructObjectDialog(klass, myInfo, (JDialog) myInfo.getWindow());
            }
            // The dialog is modal, so show returns only after it is closed.
            od.show();
        }
        
        // Refreshes in every case, after the value was set or the modal dialog closed.
        myInfo.refresh();
    }
}
