/*
 * Carries what one paint needs, graphics, panel size, screen transform, aspect scale and
 * antialiasing, from the panel to render; defaults are identity, unit scale and antialiasing on.
 */
package talsanor.plugins.views;

import talsanor.points.Point2D;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;

public class ViewRenderParameters implements Cloneable {
    public Graphics2D graphics = null;
    public Dimension dimension = null;
    public AffineTransform screenTransform = new AffineTransform();
    public Point2D aspectScale = new Point2D(1, 1);
    public boolean antialias = true;

    public ViewRenderParameters() {
    }
}
