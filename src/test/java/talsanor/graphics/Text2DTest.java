/*
 * A hit test on text that the 2D views draw away from the origin, under a zooming transform: the
 * box where the text is drawn counts, the origin does not.
 */
package talsanor.graphics;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import org.junit.Test;

import talsanor.points.Point2D;

public class Text2DTest {

    @Test
    public void hitsCountWhereTheTextIsDrawn() {
        Graphics2D g = new BufferedImage(400, 400, BufferedImage.TYPE_INT_RGB).createGraphics();
        g.scale(2, 2);
        RenderingParameters params = new RenderingParameters(g, null, null);
        Text2D text = new Text2D(new Point2D(50, 50), "label");
        // Drawn in pixels from (100, 100) rightwards and downwards.
        assertTrue(text.intersects(params, 52, 52, 1, 1));
        assertFalse(text.intersects(params, 0, -2, 1, 1));
        // Aligned to the bottom right, it lies above and left of its position instead.
        text.setVerticalAlignment(Text2D.ALIGN_BOTTOM);
        text.setHorizontalAlignment(Text2D.ALIGN_RIGHT);
        assertFalse(text.intersects(params, 52, 52, 1, 1));
        assertTrue(text.intersects(params, 47, 47, 1, 1));
    }
}
