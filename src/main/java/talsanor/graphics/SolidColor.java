/*
 * Texture that fills the shape with one colour and ignores the texture parameters.
 */
package talsanor.graphics;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Shape;

public class SolidColor extends Texture {
  public SolidColor(Color color) {
    myColor = color;
  }

  public void paintShape(Shape s, Graphics2D g,
                         TextureParameters params) {
    // The previous paint is restored so the next texture or object keeps its own paint.
    Paint p = g.getPaint();
    g.setPaint(myColor);
    g.fill(s);
    g.setPaint(p);
  }

  private Color myColor;
}
