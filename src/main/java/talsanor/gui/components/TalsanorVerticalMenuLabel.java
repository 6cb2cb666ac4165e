/*
 * A sideways label that works as a menu: clicking it pops up a menu with one item per element of
 * the array given to addMenu, titled with the element's toString. Choosing an item hands that
 * very element to every registered VMSelectionListener. The label never renames itself; callers
 * do that in their listener if they want the choice shown.
 */
package talsanor.gui.components;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.JPopupMenu;

/**
 * A vertical label that pops up a menu of items when clicked.
 */
public class TalsanorVerticalMenuLabel extends TalsanorLabel
{
  //----------------------------------------------------------------------------
  /**
   * Told about the item chosen from the menu.
   */
  public interface VMSelectionListener
  {
    void itemSelected(Object item);
  }

  //----------------------------------------------------------------------------
  public TalsanorVerticalMenuLabel (String text, int horizontalAlignment, boolean vertical)
  {
    super(text, horizontalAlignment, vertical);

    addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        showMenu(e.getX(), e.getY());
      }
    });
  }

  //----------------------------------------------------------------------------
  /**
   * Adds the items to the menu, after any added before.
   */
  public void addMenu (Object[] items)
  {
    for (int i = 0; i < items.length; i++) {
      myItems.add(items[i]);
    }
  }

  //----------------------------------------------------------------------------
  public void addVMSelectionListener (VMSelectionListener listener)
  {
    myListeners.add(listener);
  }

  //----------------------------------------------------------------------------
  /**
   * Builds the menu from the current items and shows it at the given point of the label.
   */
  private void showMenu (int x, int y)
  {
    JPopupMenu popup = new JPopupMenu();
    for (int i = 0; i < myItems.size(); i++) {
      final Object item = myItems.get(i);
      TalsanorMenuItem menuItem = new TalsanorMenuItem(String.valueOf(item));
      menuItem.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          fireItemSelected(item);
        }
      });
      popup.add(menuItem);
    }
    popup.show(this, x, y);
  }

  //----------------------------------------------------------------------------
  private void fireItemSelected (Object item)
  {
    for (int i = 0; i < myListeners.size(); i++) {
      ((VMSelectionListener)myListeners.get(i)).itemSelected(item);
    }
  }

  //----------------------------------------------------------------------------
  private ArrayList myItems = new ArrayList();
  private ArrayList myListeners = new ArrayList();
}
