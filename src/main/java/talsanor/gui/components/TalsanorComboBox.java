/*
 * A JComboBox painted with the shared button background and, when GuiConstants enables it, with
 * antialiasing set on the Graphics before Swing draws.
 */
package talsanor.gui.components;

import talsanor.gui.GuiConstants;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JComboBox;

public class TalsanorComboBox
extends JComboBox
{
  public TalsanorComboBox () { 
    // The implicit JComboBox() call has already built an empty box by this point.
    setBackground(GuiConstants.getButtonBackground());
  }

  public TalsanorComboBox (Object[] label)
  {
    super(label);
    setBackground(GuiConstants.getButtonBackground());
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

}
