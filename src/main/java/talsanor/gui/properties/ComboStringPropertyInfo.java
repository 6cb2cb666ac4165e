/*
 * StringPropertyInfo whose value must be one of a fixed list of choices. A component offers the
 * list through an info<Name>(PropertyInfo) method; the default editor is a
 * ComboStringPropertyPanel.
 */
package talsanor.gui.properties;

/**
 * A String property that may only take one of the given items. It is edited
 * with a ComboStringPropertyPanel.
 */
public class ComboStringPropertyInfo extends StringPropertyInfo {
    private String[] myItems;

    /**
     * Creates the info with no choices yet; setItems supplies them.
     */
    public ComboStringPropertyInfo(PropertyInfo pinfo) {
        this(pinfo, new String[0]);
    }

    public ComboStringPropertyInfo(PropertyInfo pinfo, String[] items) {
        super(pinfo);
        setItems(items);
    }

    /** Sets the allowed values, in the order they are offered. */
    public void setItems(String[] items) {
        myItems = items;
    }

    public String[] getItems() {
        return myItems;
    }

    /** A value is valid only if it is one of the items. */
    public boolean isValid(Object o) {
        for (int i = 0; i < myItems.length; i++) {
            if (myItems[i].equals(o)) return true;
        }
        return false;
    }

    public void createDefaultPropertyPanel() {
        setPropertyPanel(new ComboStringPropertyPanel(this));
    }
}
