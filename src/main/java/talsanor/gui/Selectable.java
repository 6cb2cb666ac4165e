/*
 * Declares a readable and settable selected flag, which SelectableGroup casts its entries to.
 */
package talsanor.gui;

public interface Selectable {
    public boolean isSelected();
    public void setSelected(boolean isSelected);
}
