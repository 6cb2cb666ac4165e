/*
 * Contract for objects that draw on a Graphics2D and hit-test a rectangle.
 */
package talsanor.graphics;

import java.awt.Graphics2D;

public interface Drawable{
    void drawOn(Graphics2D g);
    boolean intersects(Graphics2D g,double x, double y, double w, double h);
}
