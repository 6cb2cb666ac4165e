/*
 * A JCheckBox in which every constructor passes its arguments to the matching JCheckBox
 * constructor and then calls init. That gives each variant the shared panel background color from
 * GuiConstants, not the button background that the button classes use.
 */
package talsanor.gui.components;

import talsanor.gui.GuiConstants;

import javax.swing.Icon;
import javax.swing.JCheckBox;

public class TalsanorCheckBox 
extends JCheckBox
{
  public TalsanorCheckBox () {init();}

  public TalsanorCheckBox (Icon icon) {
	  super(icon);
	  init();
  }
  
  public TalsanorCheckBox (Icon icon, boolean selected) {
	  super(icon, selected);
	  init();
  }
  
  public TalsanorCheckBox (String label) {
	  super(label);
	  init();
  }
  
  public TalsanorCheckBox (String label, boolean selected) {
	  super(label, selected);
	  init();
  }
  
  public TalsanorCheckBox (String label, Icon icon) {
	  super(label, icon);
	  init();
  }
  
  public TalsanorCheckBox (String label, Icon icon, boolean selected) {
	  super(label, icon, selected);
	  init();
  }
  
  /**
   * Runs last in each constructor, after super has built the box.
   */
  private void init() {
	  setBackground(GuiConstants.getBackgroundColor());
  }

}
