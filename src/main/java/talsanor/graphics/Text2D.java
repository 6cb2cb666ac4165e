package talsanor.graphics;

import talsanor.points.Point2D;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Stroke;
import java.awt.font.FontRenderContext;
import java.awt.geom.AffineTransform;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;

/**
 * Text that is positioned in the current coordinate system and drawn in
 * pixel coordinates.
 */

public class Text2D extends AtomicObject2D {
    private Point2D myPosition;
    private String myText;
    private Font myFont;
    private Color myColor;
    private Paint myBackPaint;

    /**
     * @param position
     * @param text
     */
    public Text2D(Point2D position, String text) {
        this(position, text, null, null, null);
    }

    /**
     * @param position
     * @param text
     * @param font
     */
    public Text2D(Point2D position, String text, Font font) {
        this(position, text, font, null, null);
    }

    /**
     * @param position
     * @param text
     * @param font
     * @param color
     */
    public Text2D(Point2D position, String text, Font font, Color color) {
        this(position, text, font, color, null);
    }

    /**
     * @param position
     * @param text
     * @param font
     * @param color
     * @param paint
     */
    public Text2D(Point2D position, String text, Font font, Color color,
            Paint paint) {
        myPosition = position;
        myText = text;
        myFont = (font != null ? font : defaultFont);
        myColor = (color != null ? color : defaultColor);
        myBackPaint = paint;
    }

    /**
     * Draws the text, one line per newline character, at the transformed
     * position, with an optional background and border.
     */
    public void drawSelf(RenderingParameters params) {
        // Get the current transform.
        Graphics2D g = params.getGraphics();
        // The caller's transform, paint and font are saved here and put back at the end, so
        // drawing text leaves the Graphics2D as it was found; the colour is changed without being
        // restored.
        AffineTransform currentTrans = g.getTransform();
        Paint cpaint = g.getPaint();
        Font cfont = g.getFont();
        Point2D pos = new Point2D();
        // Only the anchor point goes through the current transform; glyphs are then drawn in
        // device pixels, so text size does not change with zoom or rotation.
        currentTrans.transform(myPosition, pos);
        // Set the transform to unit, so coordinates are translated directly
        // to pixels.
        g.setTransform(new AffineTransform());
        g.setFont(myFont);
        FontMetrics m = g.getFontMetrics();

        // Lines of text
        ArrayList lines = new ArrayList();
        int width = 0;
        // getHeight includes leading, which separates lines; the last line needs none, so the
        // block starts one line tall minus leading.
        int lineHeight = m.getHeight();
        // Example: height 15 with leading 2 gives 13 for one line; each further line adds 15, so
        // three lines give 43.
        int height = lineHeight - m.getLeading();
        String textLeft = myText;
        // An empty string yields no lines; width stays 0 and height stays one line, so a
        // background is still filled.
        while (textLeft.length() > 0) {
            int endOfLine;
            endOfLine = textLeft.indexOf('\n');
            if (endOfLine == -1)
                endOfLine = textLeft.length();
            String line = textLeft.substring(0, endOfLine);
            width = Math.max(width, m.stringWidth(line));
            lines.add(line);
            // A trailing newline leaves textLeft empty, so it adds no extra blank line and no
            // extra height.
            if (endOfLine != textLeft.length())
                textLeft = textLeft.substring(endOfLine + 1);
            else
                textLeft = "";
            // Height grows only when more text follows, matching the one-line-minus-leading start.
            if (textLeft.length() > 0) {
                height += lineHeight;
            }
        }

        // Adjust the position
        Point2D draw = new Point2D();
        // Alignment values are plain ints; anything outside the constants makes every draw throw
        // instead of drawing.
        switch (myVertAlignment) {
        case ALIGN_TOP:
            draw.y = pos.y;
            break;
        case ALIGN_CENTER:
            // Integer division rounds half the height down, e.g. 43 / 2 gives 21.
            draw.y = pos.y - height / 2;
            break;
        case ALIGN_BOTTOM:
            draw.y = pos.y - height;
            break;
        default:
            throw new RuntimeException(
                    "Alignment value not supported: " + myVertAlignment);
        }
        // ALIGN_LEFT and ALIGN_TOP share the value 0, and ALIGN_CENTER is 1 on both axes.
        switch (myHorzAlignment) {
        case ALIGN_LEFT:
            draw.x = pos.x;
            break;
        case ALIGN_CENTER:
            draw.x = pos.x - width / 2;
            break;
        case ALIGN_RIGHT:
            draw.x = pos.x - width;
            break;
        default:
            throw new RuntimeException(
                    "Alignment value not supported: " + myHorzAlignment);
        }

        // Background
        if (myBackPaint != null) {
            FontRenderContext context = new FontRenderContext(
                    g.getTransform(), true, true);
            // The box is anchored at the aligned point and grows right and down by the spacing on
            // both sides, so padding shifts the text away from the anchor rather than centring it
            // inside.
            Rectangle2D.Double rect = new Rectangle2D.Double(draw.x, draw.y,
                    width + myHorizontalSpacing * 2,
                    height + myVerticalSpacing * 2);
            g.setPaint(myBackPaint);
            g.fill(rect);
            // The border is drawn only when a background paint is set; a border colour alone draws
            // nothing.
            if (myBorderColor != null) {
                Stroke istroke = g.getStroke();
                Color icolor = g.getColor();
                g.setStroke(new BasicStroke(myBorderStrokeSize));
                g.setColor(myBorderColor);
                g.draw(rect);
                g.setStroke(istroke);
                g.setColor(icolor);
            }
        }

        // Actual text output
        draw.x += myHorizontalSpacing;
        // drawString takes the baseline, so the ascent is added to place the top of the first line
        // at draw.y.
        draw.y += myVerticalSpacing + m.getAscent();
        g.setColor(myColor);
        for (int i = 0; i < lines.size(); ++i) {
            g.drawString((String) lines.get(i), (float) draw.x, (float) draw.y
                    + i * lineHeight);
        }
        g.setTransform(currentTrans);
        g.setPaint(cpaint);
        g.setFont(cfont);
    }

    /**
     * Gets the center of the text. Restores the current transform directly
     * after obtaining the string bounds.
     */
    public Point2D getCenterPoint2D(RenderingParameters params) {
        Graphics2D g = params.getGraphics();
        AffineTransform currentTrans = g.getTransform();
        g.setTransform(new AffineTransform());
        FontRenderContext context = new FontRenderContext(g.getTransform(),
                true, true);
        // Bounds are taken under an identity transform, so they are in pixels and newlines are not
        // split into lines.
        Rectangle2D rect = myFont.getStringBounds(myText, context);
        Point2D p = new Point2D(rect.getCenterX(), rect.getCenterY());
        g.setTransform(currentTrans);
        Point2D lp = new Point2D();
        // If the transform cannot be inverted, an IllegalStateException carrying the cause is
        // thrown.
        AffineTransform inv = null;
        try {
            inv = currentTrans.createInverse();
        } catch (NoninvertibleTransformException e) {
            throw new IllegalStateException("Transform is not invertible", e);
        }
        // deltaTransform ignores translation: the pixel offset of the centre is turned back into
        // local units and added to the anchor.
        inv.deltaTransform(p, lp);
        return lp.add2D(myPosition);
    }

    /**
     * @param params
     */
    public Rectangle2D getBounds(RenderingParameters params) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    /**
     * Checks if the given rectangle, in the current transform, intersects the
     * box in which drawSelf draws the text.
     * 
     * @param params
     * @param x
     * @param y
     * @param w
     * @param h
     */
    public boolean intersects(RenderingParameters params, double x, double y,
            double w, double h) {
        Graphics2D g = params.getGraphics();
        FontMetrics m = g.getFontMetrics(myFont);
        String[] lines = myText.split("\n");
        int width = 0;
        for (int i = 0; i < lines.length; i++)
            width = Math.max(width, m.stringWidth(lines[i]));
        int height = m.getHeight() * lines.length - m.getLeading();
        AffineTransform trans = g.getTransform();
        Point2D pos = new Point2D();
        trans.transform(myPosition, pos);
        // The box is in pixels, as in drawSelf; the alignment values 0, 1 and 2 move it back by
        // none, half or all of its width or height.
        Rectangle2D rect = new Rectangle2D.Double(pos.x - width * myHorzAlignment / 2,
                pos.y - height * myVertAlignment / 2, width + myHorizontalSpacing * 2,
                height + myVerticalSpacing * 2);
        return trans.createTransformedShape(new Rectangle2D.Double(x, y, w, h))
                .intersects(rect);
    }

    /**
     * @param myText The myText to set.
     */
    public void setText(String myText) {
        this.myText = myText;
    }

    /**
     * @return Returns the myText.
     */
    public String getText() {
        return myText;
    }

    /**
     * @return Returns the myPosition.
     */
    public Point2D getPosition() {
        return myPosition;
    }

    /**
     * @param myPosition The myPosition to set.
     */
    public void setPosition(Point2D myPosition) {
        this.myPosition = myPosition;
    }

    /**
     * @return Returns the myFont.
     */
    public Font getFont() {
        return myFont;
    }

    /**
     * @param font The myFont to set.
     */
    public void setFont(Font font) {
        myFont = (font != null ? font : defaultFont);
    }

    /**
     * @return Returns the myColor.
     */
    public Color getColor() {
        return myColor;
    }

    /**
     * @param color The myColor to set.
     */
    public void setColor(Color color) {
        myColor = (color != null ? color : defaultColor);
    }

    /**
     * @return Returns the myBackPaint.
     */
    public Paint getBackPaint() {
        return myBackPaint;
    }

    /**
     * @param backPaint The myBackPaint to set.
     */
    public void setBackPaint(Paint backPaint) {
        myBackPaint = backPaint;
    }

    /**
     * Sets the horizontal spacing in pixels between the backpaint and the
     * text. It should not be negative.
     * 
     * @param horizontalSpacing The horizontalSpacing to set.
     */
    public void setHorizontalSpacing(int horizontalSpacing) {
        // Negative padding is clamped to 0 so the background box never shrinks below the text.
        if (horizontalSpacing < 0)
            horizontalSpacing = 0;
        this.myHorizontalSpacing = horizontalSpacing;
    }

    /**
     * @return Returns the horizontal spacing between the backpaint and the
     *         text.
     */
    public int getHorizontalSpacing() {
        return myHorizontalSpacing;
    }

    /**
     * Sets the vertical spacing in pixels between the backpaint and the text.
     * It should not be negative.
     * 
     * @param verticalSpacing The verticalSpacing to set.
     */
    public void setVerticalSpacing(int verticalSpacing) {
        if (verticalSpacing < 0)
            verticalSpacing = 0;
        this.myVerticalSpacing = verticalSpacing;
    }

    /**
     * @return Returns the vertical spacing between the backpaint and the
     *         text.
     */
    public int getVerticalSpacing() {
        return myVerticalSpacing;
    }

    /**
     * Sets the color of the border outside the backpaint. If null, no border
     * is drawn.
     */
    public void setBorderColor(Color borderColor) {
        this.myBorderColor = borderColor;
    }

    /**
     * @return Returns the border color.
     */
    public Color getBorderColor() {
        return myBorderColor;
    }

    /**
     * @param borderStrokeSize The myBorderStrokeSize to set.
     */
    public void setBorderStrokeSize(float borderStrokeSize) {
        this.myBorderStrokeSize = borderStrokeSize;
    }

    /**
     * @return Returns the myBorderStrokeSize.
     */
    public float getBorderStrokeSize() {
        return myBorderStrokeSize;
    }

    /**
     * Sets the vertical alignment. The default is ALIGN_TOP.
     * 
     * @param i
     */
    public void setVerticalAlignment(int i) {
        myVertAlignment = i;
    }

    /**
     * @return Returns the value of the vertical alignment.
     */
    public int getVerticalAlignment() {
        return myVertAlignment;
    }

    /**
     * Sets the horizontal alignment
     * 
     * @param i
     */
    public void setHorizontalAlignment(int i) {
        myHorzAlignment = i;
    }

    /**
     * @return Returns the value of the horizontal alignment.
     */
    public int getHorizontalAlignment() {
        return myHorzAlignment;
    }

    private int myVertAlignment = ALIGN_TOP;

    private int myHorzAlignment = ALIGN_LEFT;

    private int myHorizontalSpacing = 2;

    private int myVerticalSpacing = 0;

    private Color myBorderColor = null;

    private float myBorderStrokeSize = 1;

    /**
     * Fallbacks used when null is passed, so myFont and myColor are never null after construction
     * or setters.
     */
    private static final Font defaultFont = new Font("default", Font.PLAIN, 12);

    private static final Color defaultColor = Color.BLACK;

    private static final Paint defaultBackPaint = null;

    /**
     * Constant that sets vertical alignment to ALIGN_TOP.
     */
    public static final int ALIGN_TOP = 0;

    /**
     * Constant that sets vertical and horizontal alignment to ALIGN_CENTER.
     */
    public static final int ALIGN_CENTER = 1;

    /**
     * Constant that sets vertical alignment to ALIGN_BOTTOM.
     */
    public static final int ALIGN_BOTTOM = 2;

    /**
     * Constant that sets horizontal alignment to ALIGN_LEFT.
     */
    public static final int ALIGN_LEFT = 0;

    /**
     * Constant that sets horizontal alignment to ALIGN_RIGHT.
     */
    public static final int ALIGN_RIGHT = 2;

}
