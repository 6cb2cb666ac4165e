/*
 * A JButton that takes the shared button background from GuiConstants when it is built and, while
 * GuiConstants reports GUI antialiasing on, turns on antialiasing before the normal Swing painting
 * runs.
 */
package talsanor.gui.components;

import talsanor.gui.GuiConstants;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JButton;

public class TalsanorButton
extends JButton
{
  public TalsanorButton () { 
    super();
    setBackground(GuiConstants.getButtonBackground());
  }

  public TalsanorButton (String label)
  {
    super(label);
    setBackground(GuiConstants.getButtonBackground());
  }


  public void paintComponent(Graphics g)
  {
    Graphics2D g2 = (Graphics2D)g;
    // The hint must be set before the super call so the inherited text and border drawing uses it.
    if(GuiConstants.isAntialiasGui()) {
      g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                          RenderingHints.VALUE_ANTIALIAS_ON);
    }
    super.paintComponent(g);
  }

}
