/*
 * A JMenuItem built from a label that takes the shared menu background from GuiConstants and turns
 * on antialiasing before painting when GuiConstants enables it.
 */
package talsanor.gui.components;

import talsanor.gui.GuiConstants;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JMenuItem;

public class TalsanorMenuItem
extends JMenuItem
{
  public TalsanorMenuItem (String label)
  {
    super(label);
    // Runs after the label is set, so the item is fully built before its color changes.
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
    // Runs after the hint so the item's text is drawn with it.
    super.paintComponent(g);
  }

}
