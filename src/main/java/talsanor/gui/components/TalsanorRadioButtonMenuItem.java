/*
 * A JRadioButtonMenuItem whose two constructors set the label and, optionally, the initial
 * selection, then apply the shared menu background from GuiConstants. When GUI antialiasing is on,
 * the hint is set before the item is painted.
 */
package talsanor.gui.components;

import talsanor.gui.GuiConstants;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JRadioButtonMenuItem;

public class TalsanorRadioButtonMenuItem
extends JRadioButtonMenuItem
{
  public TalsanorRadioButtonMenuItem (String label)
  {
    super(label);
    initThis();
  }
  
  public TalsanorRadioButtonMenuItem (String label, boolean selected)
  {
    super(label, selected);
    // selected only sets the initial state; grouping with other items is left to a ButtonGroup.
    initThis();
  }
  
  private void initThis() {
    // This sucks, ideally we should not have to set backgrounds for components,
    // the LAF should define it.
    setBackground(GuiConstants.getMenuBackground());
  }

  public void paintComponent(Graphics g)
  {
    Graphics2D g2 = (Graphics2D)g;
    if(GuiConstants.isAntialiasGui()) {
      g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                          RenderingHints.VALUE_ANTIALIAS_ON);
    }
    // Runs after the hint so the text and radio mark are drawn with it.
    super.paintComponent(g);
  }

}
