package talsanor.graphics;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Shape;
import java.awt.Stroke;

/**
 * This class is used to draw a wireframe using a certain color. In Java this
 * is easy, paintShape by calling the Graphics2D objects draw method.
 */

public class WireframeTexture extends Texture {
    // The color.
    private Color myColor;

    // The width of the wireframe.
    private double myWidth;

    /**
     * Constructor for objects of class WireframeTexture
     */
    public WireframeTexture() {
        // With this default the width stays 0, which BasicStroke draws as the thinnest line the
        // device allows.
        this( Color.black );
    }

    /**
     * Constructor for objects of class WireframeTexture
     */
    public WireframeTexture( Color color ) {
        // initialise instance variables
        myColor = color;
    }

    /**
     * Set the width of the wireframe.
     */
    public void setWidth( double width ) {
        myWidth = width;
    }

    /**
     * @return Returns the width of the wireframe.
     */
    public double getWidth() {
        return myWidth;
    }

    /**
     * Sets the color of the wireframe.
     * 
     * @param color
     */
    public void setColor( Color color ) {
        myColor = color;
    }

    /**
     * @return Returns the color.
     */
    public Color getColor() {
        return myColor;
    }

    /**
     * Draws the outline of the shape.
     */
    public void paintShape( Shape p, Graphics2D g, TextureParameters params ) {
        // Store current status of the paints
        Paint currentPaint = g.getPaint();
        // Paint and stroke are restored after drawing so the wireframe does not change how later
        // shapes are filled.
        Stroke currentStroke = g.getStroke();
        g.setPaint( myColor );
        g.setStroke( new BasicStroke( (float) myWidth, BasicStroke.CAP_ROUND,
                BasicStroke.JOIN_BEVEL ) );
        // Draw the shape.
        g.draw( p );
        // Set paint and stroke back to previous values
        g.setStroke( currentStroke );
        g.setPaint( currentPaint );
    }

}
