/*
 * A JRadioButton with the shared button background. It turns on antialiasing before the normal
 * painting when GuiConstants enables it, and TalsanorIconRadioButton builds on it.
 */
package talsanor.gui.components;

import talsanor.gui.GuiConstants;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JRadioButton;

public class TalsanorRadioButton 
extends JRadioButton
{
  public TalsanorRadioButton () { 
    super();
    // Set after super so it overrides the default background.
    setBackground(GuiConstants.getButtonBackground());
  }

  public TalsanorRadioButton (String label)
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
    // Runs after the hint, so the label and indicator are drawn with it.
    super.paintComponent(g);
  }

}
