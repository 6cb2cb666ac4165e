/*
 * A JScrollPane that uses the shared background and gives each scroll bar its own
 * TalsanorScrollBarUI.
 */
package talsanor.gui.components;

import talsanor.gui.GuiConstants;

import java.awt.Component;

import javax.swing.JScrollPane;

public class TalsanorScrollPane
extends JScrollPane
{
  public TalsanorScrollPane (Component component)
  {
    super(component);
    setBackground(GuiConstants.getBackgroundColor());
    // Each bar needs its own UI instance, because a ComponentUI holds per-component state.
    getVerticalScrollBar().setUI(new TalsanorScrollBarUI());
    getHorizontalScrollBar().setUI(new TalsanorScrollBarUI());
  }

}
