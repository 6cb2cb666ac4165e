/*
 * A JMenu that takes the shared menu background from GuiConstants and turns on antialiasing before
 * normal painting whenever GuiConstants enables it.
 */
package talsanor.gui.components;

import talsanor.gui.GuiConstants;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JMenu;

public class TalsanorMenu
extends JMenu
{
  public TalsanorMenu () { 
    super();
    initThis();
  }

  public TalsanorMenu (String label)
  {
    super(label);
    initThis();
  }

  public void paintComponent(Graphics g)
  {
    Graphics2D g2 = (Graphics2D)g;
    if(GuiConstants.isAntialiasGui()) {
      g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                          RenderingHints.VALUE_ANTIALIAS_ON);
    }
    super.paintComponent(g);
  }

  private void initThis() {
    // Runs after super so the color is set on the fully built menu.
    setBackground(GuiConstants.getMenuBackground());
  }
}
