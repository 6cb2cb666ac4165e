package talsanor.graphics;

import com.sun.image.codec.jpeg.JPEGCodec;
import com.sun.image.codec.jpeg.JPEGImageDecoder;

import talsanor.points.Point2D;

import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Shape;
import java.awt.TexturePaint;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.InputStream;

/**
 * This abstract class defines how textures are painted in polygon drawing
 * routines. Override the method paintShape to define how a certain shape has
 * to be drawn in a Graphics2D.
 */
public abstract class Texture {
    /**
     * Paints a shape on the graphics context. The method can be used to fill
     * a polygon, draw the edges or draw any texture in the polygon that fits
     * inside the polygon using clipping.
     * 
     * @param p
     *            The polygon to paint
     * @param g
     *            The graphics to paint on
     */
    public abstract void paintShape( Shape p, Graphics2D g,
            TextureParameters params );

    /**
     * Creates the affine transform which maps linearp1, linearp2 and
     * linearp3 onto p1, p2 and p3 respectively.
     */
    public static AffineTransform createTransform( Point2D p1, Point2D p2,
            Point2D p3, Point2D linearp1, Point2D linearp2, Point2D linearp3 ) {
        double m00, m01, m02, m10, m11, m12;
        // All six entries share one denominator, the determinant of the three source points; if
        // they are collinear it is 0 and the matrix fills with infinities or NaN.
        m00 = -( ( linearp1.y ) * ( p2.x - p3.x )
                - ( linearp2.y ) * ( p1.x - p3.x ) + ( linearp3.y )
                * ( p1.x - p2.x ) )
                / ( ( linearp1.x ) * ( ( linearp2.y ) - ( linearp3.y ) )
                        - ( linearp2.x ) * ( ( linearp1.y ) - ( linearp3.y ) )
                                + ( linearp3.x ) * ( ( linearp1.y ) - ( linearp2.y ) ) );
        // Rows come from solving p = M * linear separately for x (m00, m01, m02) and y (m10, m11,
        // m12) with Cramer's rule.
        m01 = ( ( linearp1.x ) * ( p2.x - p3.x )
                - ( linearp2.x ) * ( p1.x - p3.x ) + ( linearp3.x )
                * ( p1.x - p2.x ) )
                / ( ( linearp1.x ) * ( ( linearp2.y ) - ( linearp3.y ) )
                        - ( linearp2.x ) * ( ( linearp1.y ) - ( linearp3.y ) )
                                + ( linearp3.x ) * ( ( linearp1.y ) - ( linearp2.y ) ) );
        m02 = ( ( linearp1.x ) * ( ( linearp2.y ) * p3.x - ( linearp3.y )
                * p2.x ) - ( linearp2.x )
                * ( ( linearp1.y ) * p3.x - ( linearp3.y ) * p1.x ) + ( linearp3.x )
                * ( ( linearp1.y ) * p2.x - ( linearp2.y ) * p1.x ) )
                / ( ( linearp1.x ) * ( ( linearp2.y ) - ( linearp3.y ) )
                        - ( linearp2.x ) * ( ( linearp1.y ) - ( linearp3.y ) )
                                + ( linearp3.x ) * ( ( linearp1.y ) - ( linearp2.y ) ) );
        m10 = -( ( linearp1.y ) * ( p2.y - p3.y )
                - ( linearp2.y ) * ( p1.y - p3.y ) + ( linearp3.y )
                * ( p1.y - p2.y ) )
                / ( ( linearp1.x ) * ( ( linearp2.y ) - ( linearp3.y ) )
                        - ( linearp2.x ) * ( ( linearp1.y ) - ( linearp3.y ) )
                                + ( linearp3.x ) * ( ( linearp1.y ) - ( linearp2.y ) ) );
        m11 = ( ( linearp1.x ) * ( p2.y - p3.y )
                - ( linearp2.x ) * ( p1.y - p3.y ) + ( linearp3.x )
                * ( p1.y - p2.y ) )
                / ( ( linearp1.x ) * ( ( linearp2.y ) - ( linearp3.y ) )
                        - ( linearp2.x ) * ( ( linearp1.y ) - ( linearp3.y ) )
                                + ( linearp3.x ) * ( ( linearp1.y ) - ( linearp2.y ) ) );
        m12 = ( ( linearp1.x ) * ( ( linearp2.y ) * p3.y - ( linearp3.y )
                * p2.y ) - ( linearp2.x )
                * ( ( linearp1.y ) * p3.y - ( linearp3.y ) * p1.y ) + ( linearp3.x )
                * ( ( linearp1.y ) * p2.y - ( linearp2.y ) * p1.y ) )
                / ( ( linearp1.x ) * ( ( linearp2.y ) - ( linearp3.y ) )
                        - ( linearp2.x ) * ( ( linearp1.y ) - ( linearp3.y ) )
                                + ( linearp3.x ) * ( ( linearp1.y ) - ( linearp2.y ) ) );
        // AffineTransform takes columns in the order m00, m10, m01, m11, m02, m12, so the
        // arguments are interleaved on purpose.
        return new AffineTransform( m00, m10, m01, m11, m02, m12 );
    }

    /**
     * This method is used to generate a texture that corresponds to a JPEG
     * image with a certain filename. The image is loaded as a resource of
     * this class.
     */
    public Paint makeJPEGPaint( String filename ) {
        // A missing resource gives a null stream and any decode failure is rethrown as
        // RuntimeException with the file name; the cause is dropped.
        InputStream input = null;
        try {
            // Open the given filename.
            input = getClass().getResourceAsStream( filename );
            // Create a decoder for a JPEG file.
            JPEGImageDecoder decoder = JPEGCodec.createJPEGDecoder( input );
            // Decode the file into a BufferedImage.
            BufferedImage image = decoder.decodeAsBufferedImage();
            // On a decode error the stream is closed in the catch block instead.
            input.close(); // The image is copied, file can be closed
            // Create a rectangle that includes the whole image
            Rectangle2D.Double rect = new Rectangle2D.Double( 0.0, 0.0, 1, 1 );
            // Make the default paint Texture Paint using the image and the
            // rectangle.
            return new TexturePaint( image, rect );
        } catch ( Exception e ) {
            if ( input != null ) {
                try {
                    input.close();
                } catch ( Exception closeError ) {
                    // Ignore; the original error is reported below.
                }
            }
            throw new RuntimeException(
                    "error in Texture.makeJPEGPaint() with file " + filename );
        }

    }
}
