/*
 * A scroll bar UI that takes the track, thumb and arrow-button colors from GuiConstants instead of
 * the look and feel. BasicScrollBarUI calls configureScrollBarColors and the two create-button
 * methods when the UI is installed on a scroll bar, which is how TalsanorScrollPane uses it.
 */
package talsanor.gui.components;

import talsanor.gui.GuiConstants;

import java.awt.Color;

import javax.swing.JButton;
import javax.swing.plaf.basic.BasicArrowButton;
import javax.swing.plaf.basic.BasicScrollBarUI;

class TalsanorScrollBarUI extends BasicScrollBarUI {

  //----------------------------------------------------------------------------
  public TalsanorScrollBarUI () 
  { }


  //----------------------------------------------------------------------------
  protected void configureScrollBarColors ()
  {
    // None of these fields is read from UIManager, because super is not called; every color comes
    // from GuiConstants.
    thumbHighlightColor = GuiConstants.getScrollBarThumbHighlightBackground();
    thumbLightShadowColor = GuiConstants.getScrollBarThumbLightShadowBackground();
    thumbDarkShadowColor = GuiConstants.getScrollBarThumbDarkShadowBackground();
    thumbColor = GuiConstants.getScrollBarThumbBackground();
    trackColor = GuiConstants.getScrollBarTrackBackground();
    trackHighlightColor = GuiConstants.getTrackHighlightBackground();
  }
  
  //----------------------------------------------------------------------------
  protected JButton createDecreaseButton (int orientation)
  {
    // BasicArrowButton takes its direction, then background, shadow, dark shadow and highlight
    // colors, so the arrows match the thumb.
    return new BasicArrowButton(
         orientation,
         GuiConstants.getScrollBarThumbBackground(),
         GuiConstants.getScrollBarThumbLightShadowBackground(),
         Color.BLACK,
         GuiConstants.getScrollBarThumbHighlightBackground());

  }
  //----------------------------------------------------------------------------
  protected JButton createIncreaseButton (int orientation)
  {
    // Built the same way as the decrease button, so both arrows look alike.
    return new BasicArrowButton(
         orientation,
         GuiConstants.getScrollBarThumbBackground(),
         GuiConstants.getScrollBarThumbLightShadowBackground(),
         Color.BLACK,
         GuiConstants.getScrollBarThumbHighlightBackground());
  }
}
