/*
 * A JList with the shared button background. On every paint it sets a plain 12-point font of the
 * default family on the Graphics and, if GuiConstants enables it, turns on antialiasing before the
 * inherited painting.
 */
package talsanor.gui.components;

import talsanor.gui.GuiConstants;

import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.util.Vector;

import javax.swing.JList;

public class TalsanorList
extends JList
{
  public TalsanorList () { 
    super();
    setBackground(GuiConstants.getButtonBackground());
  }

  public TalsanorList (Object[] label)
  {
    super(label);
    setBackground(GuiConstants.getButtonBackground());
  }

  public TalsanorList (Vector label)
  {
    super(label);
    setBackground(GuiConstants.getButtonBackground());
  }

  public void paintComponent(Graphics g)
  {
    // The font is set on the Graphics, not on the list, and is replaced on each paint.
    g.setFont(new Font(null, Font.PLAIN, 12));
    Graphics2D g2 = (Graphics2D)g;
    if(GuiConstants.isAntialiasGui()) {
      g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                          RenderingHints.VALUE_ANTIALIAS_ON);
    }
    super.paintComponent(g);
  }

}
