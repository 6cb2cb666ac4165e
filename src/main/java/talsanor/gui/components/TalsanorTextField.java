/*
 * A JTextField that paints a white background, or the invalid-text color while setInvalid(true) is
 * in effect. It fires its action event when focus is lost, so action listeners also see edits
 * committed by tabbing or clicking away. Its preferred and maximum heights are capped to the
 * minimum height, which stops layouts from stretching it vertically.
 */
package talsanor.gui.components;

import talsanor.gui.GuiConstants;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JTextField;

/**
 * Provides a white background. If setInvalid(true) is called
 * the background will be the invalid-text background color.
 * 
 */
public class TalsanorTextField extends JTextField
{
  //----------------------------------------------------------------------------
  public TalsanorTextField () { 
    super();
    // Each constructor adds the listener, so every instance reports focus loss as an action.
    setupFocusListener();
  }
  //----------------------------------------------------------------------------
  public TalsanorTextField (int charCount) {
    super(charCount);
    setupFocusListener();
  }
  //----------------------------------------------------------------------------
  public TalsanorTextField (String text) { 
    super(text);
    setupFocusListener();
  }
  
  //----------------------------------------------------------------------------
  public TalsanorTextField (String text, int charCount) { 
    super(text, charCount);
    setupFocusListener();
  }

  private void setupFocusListener() {
    addFocusListener(new FocusListener() {

      public void focusGained(FocusEvent e) {
        // do nothing: this does not mean that the text got modified
      }

      public void focusLost(FocusEvent e) {
        // Calls the inherited protected fireActionPerformed, so every ActionListener runs with the
        // current text. This fires even when the text did not change.
        TalsanorTextField.super.fireActionPerformed();
      }     
    });
  }
  
  //----------------------------------------------------------------------------
  public void paintComponent(Graphics g) {
    Graphics2D g2 = (Graphics2D)g;
    
    if (GuiConstants.isAntialiasGui()) {
      g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                          RenderingHints.VALUE_ANTIALIAS_ON);
    }

    if (myIsInvalid) {
      // The background is chosen on every paint, so the color follows myIsInvalid even if
      // setBackground was called elsewhere.
      setBackground(GuiConstants.getInvalidTextBackground());
    }
    else {
      setBackground(Color.WHITE);
    }

    super.paintComponent(g);
  }

  //----------------------------------------------------------------------------
  public void setInvalid(boolean isInvalid)
  {
    myIsInvalid = isInvalid;
    // Repaints so the new background shows at once; the color itself is set in paintComponent.
    repaint();
  }
  
  //----------------------------------------------------------------------------
  public Dimension getMinimumSize () {
    Dimension temp = super.getMinimumSize();
    // Returns a new Dimension with the same size as the inherited minimum.
    return new Dimension((int)temp.getWidth(),
                         (int)temp.getHeight());
  }
  
  //----------------------------------------------------------------------------
  public Dimension getMaximumSize () {
    Dimension maxTemp = super.getMaximumSize();
    Dimension minTemp = super.getMinimumSize();
    // The width stays free to grow, but the height is held at the minimum. A 32767-pixel-tall
    // maximum with a 20-pixel minimum becomes 20 pixels tall.
    return new Dimension((int)maxTemp.getWidth(),
                         (int)minTemp.getHeight());
  }

  //----------------------------------------------------------------------------
  public Dimension getPreferredSize () {
    Dimension prefTemp = super.getPreferredSize();
    Dimension minTemp = super.getMinimumSize();
    // Pairs the preferred width with the minimum height.
    return new Dimension((int)prefTemp.getWidth(),
                         (int)minTemp.getHeight());

  }

  //----------------------------------------------------------------------------
  private boolean myIsInvalid = false;
}
