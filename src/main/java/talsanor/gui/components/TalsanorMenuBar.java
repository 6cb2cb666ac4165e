/*
 * A JMenuBar that uses the shared menu background from GuiConstants and, when GUI antialiasing is
 * on, sets the antialiasing hint before the bar is drawn.
 */
package talsanor.gui.components;

import talsanor.gui.GuiConstants;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JMenuBar;

public class TalsanorMenuBar
extends JMenuBar {

  /**
   * Constructor for the TalsanorMenuBar object
   */
  public TalsanorMenuBar() {
    super();
    // Called after super so the background is applied to the built bar.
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
    // The hint was set above, so the bar's own drawing uses it.
    super.paintComponent(g);
  }
}
