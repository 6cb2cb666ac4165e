/*
 * Draws a SupportingProgramNode as a filled rectangle labelled with its program's class name after
 * PackageDirectory.trimPackageName. Position and selection are stored as the node's "position" and
 * "selected" properties rather than in the drawer, so the drag selector and the panel see the same
 * values. The box size is always derived from font metrics plus padding. drawOn, intersects,
 * getWidth and getHeight all use the same measurements, so the hit area matches the painted box.
 * In condensed mode, which is the default, the label is split into one line per token from
 * getTokens. The in and out points sit at the middle of the left and right edges.
 */
package talsanor.gui;

import talsanor.core.programgraph.SupportingProgramNode;
import talsanor.graphics.Drawable;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RoundRectangle2D;
import java.util.ArrayList;

public class ProgramNodeDrawer implements Drawable, Selectable	{
	public ProgramNodeDrawer(SupportingProgramNode aNode)	{
		// The label is fixed at construction from the program's runtime class. Later changes to
		// the program do not alter it.
		myNode = aNode;
		myText = 
			PackageDirectory.trimPackageName(
				myNode.getProgram().getClass().getName());
	}
	
	public ProgramNodeDrawer(SupportingProgramNode aNode,
		double inX, double inY)	{
		this(aNode);
		setPosition(inX, inY);
	}
	
	public ProgramNodeDrawer(SupportingProgramNode aNode,
		Color aColor)	{
		this(aNode);
		myFillColor = aColor;
	}

	public ProgramNodeDrawer(SupportingProgramNode aNode,
		double inX, double inY, Color aColor)	{
		this(aNode, inX, inY);
		myFillColor = aColor;
	}

	
	// Now replicate the constructors with the additional boolean parameter 
	// isCondensed
	
	public ProgramNodeDrawer(SupportingProgramNode aNode,
		boolean isCondensed)	{
		// Repeats the body of the single-argument constructor rather than calling it, so each
		// constructor sets the label itself.
		myNode = aNode;
		myText = 
			PackageDirectory.trimPackageName(
				myNode.getProgram().getClass().getName());
		this.isCondensed = isCondensed;
	}

	public ProgramNodeDrawer(SupportingProgramNode aNode,
		double inX, double inY, boolean isCondensed)	{
		this(aNode, isCondensed);
		setPosition(inX, inY);
	}
	
	public ProgramNodeDrawer(SupportingProgramNode aNode,
		Color aColor, boolean isCondensed)	{
		this(aNode, isCondensed);
		myFillColor = aColor;
	}

	public ProgramNodeDrawer(SupportingProgramNode aNode,
		double inX, double inY, Color aColor, boolean isCondensed)	{
		this(aNode, inX, inY, isCondensed);
		myFillColor = aColor;
	}
	
	public void drawOn(Graphics2D gr)	{
		drawOn(gr, myText);
	}
	
	/**
	 * Draw the text. The inputs are offsets from the upper-left hand corner of the 
	 * bounding rectangle for the text, excluding padding. The 
	 * offsets are added to the position of this node.
	 */
	protected void drawText(Graphics2D gr, String text, double aX, double aY)	{
		// h is the height of the whole text's bounds and is reused for every line. In condensed
		// mode line i has its baseline at y + yPadding + aY + (i+1)*h. With y=0, padding 3, aY=0
		// and h=12, baselines are at 15 and 27; otherwise there is one line at the first of these.
		Rectangle2D rect = 
			gr.getFontMetrics().getStringBounds(text, gr);
		
		if(isCondensed)	{
			String[] names = getTokens(text);
			for (int i = 0; i < names.length; i++) {
				gr.drawString(
					names[i], 
					(int)(getPosition().x + xPadding + aX),
					(int)(getPosition().y + yPadding + aY + 
						(i + 1)*rect.getHeight() 
						));
				}
		}
		else
			gr.drawString(
				text, 
				(int)(getPosition().x + xPadding + aX),
				(int)(getPosition().y + yPadding + aY + rect.getHeight()
					));
	}

	/**
	 * Get the text width. If this is a condensed display, the returned value
	 * is the width of the widest line in the output
	 * @param gr
	 * @return
	 */
	protected double getTextWidth(Graphics2D gr)	{
		return(getTextWidth(gr, myText));
	}

	/**
	 * In condensed mode this returns the width of the widest token, not of the full string. With
	 * no tokens it returns 0.
	 */
	protected double getTextWidth(Graphics2D gr, String text)	{
		FontMetrics fontMetrics = gr.getFontMetrics();
		if(isCondensed)	{
			String[] names = getTokens(text);
			double wd = 0d;
			for (int i = 0; i < names.length; i++) {
	    			Rectangle2D rect = 
		    			fontMetrics.getStringBounds(names[i], gr);
	    			if(rect.getWidth() > wd)
	    				wd = rect.getWidth();
			}
			return(wd);
		}
		return(fontMetrics.getStringBounds(text, gr).getWidth());
	}

	/**
	 * Get the text height.
	 * @param gr
	 * @return
	 */
	protected double getTextHeight(Graphics2D gr)	{
		return(getTextHeight(gr, myText));
	}

	protected double getTextHeight(Graphics2D gr, String text)	{
		FontMetrics fontMetrics = gr.getFontMetrics();
			Rectangle2D rect = 
				fontMetrics.getStringBounds(text, gr);
		// Multiplies the full string's line height by the token count. For example, three tokens
		// at height 12 give 36 before padding.
		if(isCondensed)	{
			String[] names = getTokens(text);
			return(rect.getHeight() * names.length);
		}
		return(rect.getHeight()); 
	}

	protected void drawText(Graphics2D gr, 
		String text, int aX, int aY)	{
		drawText(gr, text, (double)aX, (double)aY);
	}
	
	protected void drawText(Graphics2D gr, String text)	{
		drawText(gr, text, (double)0, (double)0);
	}

	/**
	 * Get the text tokens as an array of strings
	 * @param str
	 * @return
	 */
	protected String[] getTokens(String str)	{
		ArrayList namesArrayList = new ArrayList();
		int tokenStart = 0;
		int tokenEnd = 0;
		int tokenNo = 0;
		StringBuffer buf = new StringBuffer();
		boolean lastCharWasLowerCase = false;
		char lastChar = '\0';
		// A new token starts at an upper-case letter or digit whose previous character is neither,
		// except at index 0. "ProgramNodeDrawer" gives Program, Node, Drawer; "Test2D" gives Test,
		// 2D; "XMLParser" stays whole; an empty string gives no tokens.
		for (int i = 0; i < str.length(); i++) {
			char ch = str.charAt(i);
			// Start a new token where an upper-case letter or digit follows
			// any other character
			if((Character.isUpperCase(ch) || Character.isDigit(ch)) &&
				lastChar != '\0' && // Don't insert a line break at the beginning
				!(Character.isUpperCase(lastChar) || Character.isDigit(lastChar))
				)	{
    				// OK, we'll include a line break
    				namesArrayList.add(buf);
    				buf = new StringBuffer();
    				buf.append(ch);
			}
			else	{
				buf.append(ch);
			}
			lastChar = ch;
		}
		// Make sure we include the last token
		if(buf.length() != 0)
			namesArrayList.add(buf);
		
		// Copies the buffers into a String array in the order the tokens appeared.
		String names[] = new String[namesArrayList.size()];
		for (int i = 0; i < namesArrayList.size(); i++) {
				names[i] = ((StringBuffer)namesArrayList.get(i)).toString();
		}
		
		return(names);
	}

	/**
	 * This version of the draw method overrides the text
	 * @param gr
	 * @param text
	 */
	protected void drawOn(Graphics2D gr, String text)	{
		Rectangle2D rect = 
			gr.getFontMetrics().getStringBounds(text, gr);
		// The size always comes from myText via getTextWidth and getTextHeight, even when another
		// text is drawn. The selection halo is painted before the box so the box covers its
		// centre.
		double wd = getTextWidth(gr) + 2 * xPadding;
	    double ht = getTextHeight(gr) + 2 * yPadding;
		Shape nodeShape = makeNodeShape(wd, ht);
		if(isSelected())	{
			Shape selShape = makeSelectedShape(wd, ht);
			paintSelectedShape(gr, selShape);
		}
		paintShape(gr, nodeShape);
		
		// If it's a condensed display, it's a little more complicated
		if(isCondensed)	{
			// Condensed text starts at the top left of the box, inside the padding, as the box is
			// sized to the text alone.
			drawText(gr, text, 0, 0);
		}
		else	{
		    gr.drawString(text,
		    	(int)(getPosition().x + xPadding), 
		    	(int)(getPosition().y + yPadding + rect.getHeight()));
		}

	}
	
	public boolean intersects(Graphics2D gr,
		double x, double y, double width, double height)	{
		Rectangle2D rect =
			gr.getFontMetrics().getStringBounds(myText, gr);
		double wd = getTextWidth(gr) + 2 * xPadding;
	    double ht = getTextHeight(gr) + 2 * yPadding;
		Shape nodeShape = makeNodeShape(wd, ht);
		return(nodeShape.intersects(x, y, width, height));
	}
	
	/**
	 * These are the left-middle and right-middle points of the box. Both call getPosition, so the
	 * node needs a "position" property.
	 */
	public Point2D getInPoint(Graphics2D gr)	{
		return(
			new Point2D.Double(
				getPosition().x, getPosition().y + getHeight(gr)/2));
	}

	public Point2D getOutPoint(Graphics2D gr)	{
		return(
			new Point2D.Double(
				getPosition().x + getWidth(gr), getPosition().y + getHeight(gr)/2));
	}
	
	public double getWidth(Graphics2D gr)	{
		Rectangle2D rect =
		gr.getFontMetrics().getStringBounds(myText, gr);
		return(getTextWidth(gr) + 2 * xPadding);
	}
	
	public double getHeight(Graphics2D gr)	{
		Rectangle2D rect =
			gr.getFontMetrics().getStringBounds(myText, gr);
		return(getTextHeight(gr) + 2 * yPadding);
	}
	
	public void translate(double x, double y)	{
		// Reads the current position, which must be set, and stores a new Point2D rather than
		// changing the old one.
		setPosition(getPosition().x + x, getPosition().y + y);
	}

	public void setPosition(double x, double y)	{
		myNode.setProperty("position", new talsanor.points.Point2D(x, y));
	}
	
	public talsanor.points.Point2D getPosition()	{
		// Returns null when the node has no "position" property. Every drawing and hit-test method
		// dereferences the result, so a position must be set first.
		if(myNode.hasProperty("position"))
			return((talsanor.points.Point2D)myNode.getProperty("position"));
		return(null);
	}

	public boolean isSelected()	{
		// A node without a "selected" property counts as not selected.
		if(!myNode.hasProperty("selected"))
			return(false);
		return(myNode.getBooleanProperty("selected"));
	}

	public void setSelected(boolean aFlag)	{
		myNode.setBooleanProperty("selected", aFlag);
	}
	
	public Object getObject()	{
		return(myNode.getProgram());
	}
	
	public SupportingProgramNode getSupportingProgramNode()	{
		return(myNode);
	}
		
	protected Shape makeNodeShape(double wd, double ht)	{
		return(
			new Rectangle2D.Double(
				getPosition().x, getPosition().y, wd, ht));
	}
	
	protected Shape makeSelectedShape(double wd, double ht)	{
		// Grows the box by mySelectedPad on every side with rounded corners. With a pad of 7, a
		// 60x30 box becomes a 74x44 halo with corner arcs of 14.
		RoundRectangle2D roundRect =
			new RoundRectangle2D.Double(
				getPosition().x - mySelectedPad,
				getPosition().y - mySelectedPad,
				wd + 2 * mySelectedPad, ht + 2 * mySelectedPad,
				2 * mySelectedPad, 2 * mySelectedPad);
		return(roundRect);
	}
	
	protected void paintShape(Graphics2D gr, Shape aShape)	{
		// Saves and restores the paint so callers keep their own colour after the fill and border.
		Paint oldPaint = gr.getPaint();
		gr.setPaint(myFillColor);
		gr.fill(aShape);
		gr.setPaint(myBorderColor);
		gr.draw(aShape);
		gr.setPaint(oldPaint);
	}

	protected void paintSelectedShape(Graphics2D gr, Shape aShape)	{
		// Draws the halo border with a 2-pixel stroke, then restores both the paint and the
		// stroke.
		Paint oldPaint = gr.getPaint();
		Stroke oldStroke = gr.getStroke();
		gr.setPaint(mySelectedFillColor);
		gr.fill(aShape);
		gr.setPaint(mySelectedBorderColor);
		gr.setStroke(new BasicStroke(2.f));
		gr.draw(aShape);
		gr.setPaint(oldPaint);
		gr.setStroke(oldStroke);
	}

	/**
	 * @return the condensedFlag
	 */
	public boolean getCondensedFlag() {
		return isCondensed;
	}

	/**
	 * @param condensedFlag the condensedFlag to set
	 */
	public void setCondensedFlag(boolean condensedFlag) {
		this.isCondensed = condensedFlag;
	}

	//
	// Private variables
	//
	

	/**
	 * The amount of x padding.
	 */
	protected double xPadding = 3;

	/**
	 * The amount of y padding.
	 */
	protected double yPadding = 3;


	private SupportingProgramNode myNode;
	private Color myFillColor = Color.YELLOW;
	private Color myBorderColor = Color.BLACK;
	/**
	 * The selected fill and border use the same grey with alpha 64 and 128, so the halo is
	 * translucent over anything underneath.
	 */
	private Color mySelectedFillColor = new Color(128, 128, 128, 64);
	private Color mySelectedBorderColor = new Color(128, 128, 128, 128);
	protected String myText;
	/** If true the display is condensed
	 * (text broken in multiple lines etc)
	 */
	protected boolean isCondensed = true;
	
	/**
	 * Width of the halo around the box on each side, in user units.
	 */
	private double mySelectedPad = 7;
	
}
