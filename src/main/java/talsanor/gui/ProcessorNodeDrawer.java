/*
 * Draws a processor node in the program graph as a box with a V-shaped notch cut into its left
 * side and its label inside. It also supplies the geometry that edges and hit tests use. The
 * outline, width, height, in-point and out-point all come from the text size plus padding, so
 * makeNodeShape, getWidth, getHeight, getInPoint and getOutPoint must stay consistent with one
 * another.
 */
package talsanor.gui;

import talsanor.core.programgraph.GraphProcessor;
import talsanor.core.programgraph.SupportingProgramNode;

import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

public class ProcessorNodeDrawer extends ProgramNodeDrawer{
   private GraphProcessor myProcessor;
   
   public ProcessorNodeDrawer(SupportingProgramNode supportingNode){
      super(supportingNode, GuiConstants.getProcessorColor());
   }
   public ProcessorNodeDrawer(SupportingProgramNode supportingNode,
                              double xPadding,
                              double yPadding,
                              GuiConstants colors){
      super(supportingNode, xPadding, yPadding, GuiConstants.getProcessorColor());
   }
   public void drawOn(Graphics2D g) {
      drawOn(g, myText);
   }
   protected void drawOn(Graphics2D g, String text){
      
      // r is used only to place the label in the non-condensed branch below.
      Rectangle2D r = g.getFontMetrics().getStringBounds(text, g);
      double w = getTextWidth(g) + 2*xPadding;
      double h = getTextHeight(g) + 2*yPadding;
      Shape shape = makeNodeShape(w, h);
      // The selection highlight is painted first so that the node outline painted next sits on top
      // of it.
      if (isSelected()) {
	 paintSelectedShape(g, makeSelectedShape(getWidth(g) ,getHeight(g)));
      }
      paintShape(g, shape);
      if(super.getCondensedFlag()){
	 drawText(g, text, getHeight(g)/2.0, 0);
      } else{
	 // Example: with xPadding and yPadding both 5 and a text height of 12, the label starts 5*2+6
	 // = 16 units right of the node's left edge and its baseline sits 5+12 = 17 units below the
	 // top.
	 g.drawString(text,
		      (int)(getPosition().x + xPadding*2 + r.getHeight()/2),
		      (int)(getPosition().y + yPadding + r.getHeight()));
      }
   }
   /**
    * Hit testing uses the plain node outline at its current position, not the selection shape.
    */
   public boolean intersects(Graphics2D g, double x, double y, double w, double h){
      return makeNodeShape(getTextWidth(g) + 2*xPadding, 
			   getTextHeight(g) + 2*yPadding).intersects(x, y, w, h);
   }
   /**
    * The in-point is the tip of the notch, half the height in from the left edge and halfway down,
    * so incoming edges end inside the notch.
    */
   public Point2D getInPoint(Graphics2D g){
      return new Point2D.Double(getPosition().x + getHeight(g)/2,
			     (double)getPosition().y + getHeight(g)/2);
   }
   /**
    * The out-point is the middle of the right edge; getWidth already includes the extra h/2 that
    * makeNodeShape adds on the right.
    */
   public Point2D getOutPoint(Graphics2D g){
      return new Point2D.Double(getPosition().x + getWidth(g),
			     (double)getPosition().y + getHeight(g)/2);
   }
   public double getWidth(Graphics2D g){
      return getPolygonWidth(g, myText);
   }
   /**
    * Text width plus both paddings plus half the polygon height, matching the right edge xpos + w
    * + h/2 built in makeNodeShape.
    */
   private double getPolygonWidth(Graphics2D g, String text){
      return getTextWidth(g, text) + getPolygonHeight(g, text)/2 + 2 * xPadding; 
   }
   public double getHeight(Graphics2D g){
      return getPolygonHeight(g, myText);
   }
   private double getPolygonHeight(Graphics2D g, String text){
      return getTextHeight(g, text) + 2*yPadding;
   }
   /**
    * width excludes the notch allowance, since the path adds h/2 for the right edge. Traced for
    * width 40 and height 20 at (0,0): corners (0,0), (50,0), (50,20), (0,20), then the notch tip
    * (10,10), then back to the start.
    */
   protected Shape makeNodeShape(double width , double height){
      float w = (float)width;
      float h = (float)height;
      float xpos = (float)getPosition().x;
      float ypos = (float)getPosition().y;
      GeneralPath p = new GeneralPath();
      
      p.moveTo(xpos,ypos);
      p.lineTo(xpos+ w + h/2, ypos);
      p.lineTo(xpos+ w +h/2, ypos+h);
      p.lineTo(xpos, ypos+h);
      p.lineTo(xpos+h/2, ypos+h/2);
      p.closePath();
      return p;
   }
}
