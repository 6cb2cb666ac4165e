/*
 * A radio button that shows a TalsanorIcon instead of text, fixed at GuiConstants' icon size. It
 * paints over the normal radio look: a gray fill when selected and the background color otherwise,
 * then the icon, then a black one-pixel frame.
 */
package talsanor.gui.components;

import talsanor.gui.GuiConstants;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;

public class TalsanorIconRadioButton
extends TalsanorRadioButton
{
  //----------------------------------------------------------------------------
  /**
   * Construct a radio button that shows the given icon
   */
  public TalsanorIconRadioButton (TalsanorIcon icon) {
	super();
	// Must be non-null, since paintComponent calls it without checking.
	myIcon = icon;
    // Setting minimum, preferred and maximum to the same dimension keeps layouts from stretching
    // or shrinking the button.
    setMaximumSize(GuiConstants.getIconDimension());
    setPreferredSize(GuiConstants.getIconDimension());
    setMinimumSize(GuiConstants.getIconDimension());
  }
  
  public void paintComponent(Graphics g) {
	super.paintComponent(g);
    Graphics2D g2 = (Graphics2D)g;
    // The caller's paint, stroke and transform are saved so they can be restored after the icon
    // and frame have changed them.
    Paint paint = g2.getPaint();
    Stroke stroke = g2.getStroke();
    AffineTransform transform = g2.getTransform();

    if (isSelected()) {
    	g2.setPaint(new Color(150, 150, 150));
    }
    else {
    	g2.setPaint(getBackground());
    }
    // Covers everything the super call drew, including the radio dot.
    g2.fillRect(0, 0, getWidth(), getHeight());
    
    // The icon starts with the caller's paint rather than the fill color.
    g2.setPaint(paint);
    myIcon.paintIcon(g2, getWidth(), getHeight());
    // Undoes any transform the icon applied, so the frame is drawn in component coordinates.
    g2.setTransform(transform);
    
    g2.setStroke(new BasicStroke(1));
    g2.setPaint(Color.BLACK);
    // Width-1 and height-1 keep the right and bottom edges inside the component.
    g2.drawRect(0,0,getWidth()-1,getHeight()-1);
    
    g2.setPaint(paint);
    g2.setStroke(stroke);
  }
  
  private TalsanorIcon myIcon;

}
