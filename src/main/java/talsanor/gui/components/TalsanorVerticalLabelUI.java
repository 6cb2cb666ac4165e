/*
 * A label UI that lays a label's icon and text out as BasicLabelUI would for a label lying on its
 * side, and paints them turned by a quarter turn: counter-clockwise (read from bottom to top, the
 * usual side-tab look) or clockwise (read from top to bottom). The sizes it reports are the
 * horizontal sizes with width and height swapped.
 */
package talsanor.gui.components;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.plaf.basic.BasicLabelUI;

/**
 * Paints a JLabel rotated by 90 degrees.
 */
public class TalsanorVerticalLabelUI extends BasicLabelUI
{
  //----------------------------------------------------------------------------
  /**
   * @param clockwise true to turn the label clockwise, false to turn it counter-clockwise
   */
  public TalsanorVerticalLabelUI (boolean clockwise)
  {
    super();
    myClockwise = clockwise;
  }

  //----------------------------------------------------------------------------
  /**
   * BasicLabelUI derives the minimum and maximum sizes from this method, so they come out
   * swapped as well.
   */
  public Dimension getPreferredSize (JComponent c)
  {
    return swap(super.getPreferredSize(c));
  }

  //----------------------------------------------------------------------------
  public void paint (Graphics g, JComponent c)
  {
    JLabel label = (JLabel)c;
    String text = label.getText();
    Icon icon = label.isEnabled() ? label.getIcon() : label.getDisabledIcon();

    if ((icon == null) && (text == null)) {
      return;
    }

    FontMetrics fm = label.getFontMetrics(label.getFont());
    Insets insets = c.getInsets();

    // The view rectangle in turned coordinates: the label's height becomes the width. Each
    // turned side takes the inset of the real side it lies on.
    Rectangle viewR = new Rectangle();
    if (myClockwise) {
      viewR.x = insets.top;
      viewR.y = insets.right;
      viewR.width = c.getHeight() - (insets.top + insets.bottom);
      viewR.height = c.getWidth() - (insets.left + insets.right);
    }
    else {
      viewR.x = insets.bottom;
      viewR.y = insets.left;
      viewR.width = c.getHeight() - (insets.top + insets.bottom);
      viewR.height = c.getWidth() - (insets.left + insets.right);
    }
    Rectangle iconR = new Rectangle();
    Rectangle textR = new Rectangle();

    String clippedText = layoutCL(label, fm, text, icon, viewR, iconR, textR);

    Graphics2D g2 = (Graphics2D)g.create();
    if (myClockwise) {
      // Turned x runs down the label, turned y from its right edge to its left.
      g2.rotate(Math.PI / 2);
      g2.translate(0, -c.getWidth());
    }
    else {
      // Turned x runs up the label, turned y from its left edge to its right.
      g2.rotate(-Math.PI / 2);
      g2.translate(-c.getHeight(), 0);
    }

    if (icon != null) {
      icon.paintIcon(c, g2, iconR.x, iconR.y);
    }

    if (text != null) {
      int textX = textR.x;
      int textY = textR.y + fm.getAscent();
      if (label.isEnabled()) {
        paintEnabledText(label, g2, clippedText, textX, textY);
      }
      else {
        paintDisabledText(label, g2, clippedText, textX, textY);
      }
    }

    g2.dispose();
  }

  //----------------------------------------------------------------------------
  private static Dimension swap (Dimension d)
  {
    return new Dimension(d.height, d.width);
  }

  //----------------------------------------------------------------------------
  private boolean myClockwise;
}
