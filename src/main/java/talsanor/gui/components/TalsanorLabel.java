/*
 * A JLabel that can paint a fill color and a one-pixel border behind its text and that adds
 * padding to the sizes it reports. The optional vertical flag installs a TalsanorVerticalLabelUI
 * in place of the default UI. Fill, border and size padding use the component's own coordinates,
 * while the text is shifted right by the horizontal pad before the inherited painting.
 */
package talsanor.gui.components;

import talsanor.gui.GuiConstants;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;

import javax.swing.JLabel;

/**
 * Allows finer control over padding and fill color of labels.
 * 
 */
public class TalsanorLabel extends JLabel
{
  //----------------------------------------------------------------------------
  public TalsanorLabel () { super(); }

  //----------------------------------------------------------------------------
  public TalsanorLabel (String text) { super(text); }

  
  public TalsanorLabel (String text, boolean vertical) { 
	  super(text); 
	  // setUI replaces the look-and-feel UI that super installed, so it has to come after the
	  // super call.
	  setUI(new TalsanorVerticalLabelUI(vertical));
  }
  
  
  //----------------------------------------------------------------------------
  public TalsanorLabel (String text, int horizontalAlignment) {
    super(text, horizontalAlignment);
  }
  
  public TalsanorLabel (String text, int horizontalAlignment, boolean vertical) { 
	  super(text, horizontalAlignment);
	  // Same UI swap as the two-argument vertical constructor, kept after the alignment is set.
	  setUI(new TalsanorVerticalLabelUI(vertical));
  }
  
  
  //----------------------------------------------------------------------------
  public void paintComponent(Graphics g) {
    Graphics2D g2 = (Graphics2D)g;

    // Saved so the Graphics can be put back to component coordinates before the fill and border
    // are drawn.
    AffineTransform transform = g2.getTransform();

    if(GuiConstants.isAntialiasGui()) {
      g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                          RenderingHints.VALUE_ANTIALIAS_ON);
    }

    g2.translate(myHorizontalPad, 0);

    
    g2.setTransform(transform);

    Paint paint = g2.getPaint();
    Stroke stroke = g2.getStroke();
    
    // A null fill color leaves the area under the text unpainted here.
    if (myFillColor != null) {
      g2.setPaint(myFillColor);
      g2.fillRect(0, 0, getWidth(), getHeight());
    }

    if (myBorderColor != null) {
      g2.setStroke(new BasicStroke(1));
      g2.setPaint(myBorderColor);
      // Width-1 and height-1 keep the right and bottom lines inside the component's bounds.
      g2.drawRect(0,0,getWidth()-1,getHeight()-1);
    }
    
    // Restored so the text drawing by super does not pick up the fill or border settings.
    g2.setPaint(paint);
    g2.setStroke(stroke);
    
    // Only this shift reaches the text painting. The vertical pad never moves the text; it only
    // enlarges the reported sizes.
    g2.translate(myHorizontalPad, 0);

    super.paintComponent(g);
  }

  //----------------------------------------------------------------------------
  public Dimension getMinimumSize ()
  {
    Dimension temp = super.getMinimumSize();

    // The pad is counted on both sides: a 60x14 minimum with a horizontal pad of 4 and a vertical
    // pad of 2 becomes 68x18.
    return new Dimension((int)temp.getWidth() + 2 * myHorizontalPad,
                         (int)temp.getHeight() + 2 * myVerticalPad);

  }
  
  //----------------------------------------------------------------------------
  public Dimension getMaximumSize ()
  {
    Dimension temp = super.getMaximumSize();

    return new Dimension((int)temp.getWidth() + 2 * myHorizontalPad,
                         (int)temp.getHeight() + 2 * myVerticalPad);

  }

  //----------------------------------------------------------------------------
  public Dimension getPreferredSize ()
  {
    Dimension temp = super.getPreferredSize();
    // Example: preferred 80x16 with pads 4 and 2 gives 88x20. Layout managers read this size, so
    // the padding changes the space the label gets.
    return new Dimension((int)temp.getWidth() + 2 * myHorizontalPad,
                         (int)temp.getHeight() + 2 * myVerticalPad);

  }

  //----------------------------------------------------------------------------
  public void setFillColor(Color color) {
    // Neither this setter nor the others call repaint or revalidate, so a change shows only on the
    // next paint or layout.
    myFillColor = color;
  }

  //----------------------------------------------------------------------------
  public void setBorderColor(Color color) {
    myBorderColor = color;
  }

  //----------------------------------------------------------------------------
  public void setHorizontalPad (int pad) { myHorizontalPad = pad; }

  //----------------------------------------------------------------------------
  public void setVerticalPad (int pad) { myVerticalPad = pad; }

  //----------------------------------------------------------------------------
  private Color myFillColor = null;
  private Color myBorderColor = null;
  /**
   * Pixels added on each side horizontally; also the amount the text is shifted right.
   */
  private int myHorizontalPad = 0;
  private int myVerticalPad = 0;
}
