/*
 * Stand-in for the old JDK-internal JPEG codec (com.sun.image.codec.jpeg), which later JDKs no
 * longer ship. Written here, not taken from the JDK: it keeps only the factory method that
 * talsanor/graphics/Texture.java calls, and its decoder hands the work on to javax.imageio.ImageIO.
 */
package com.sun.image.codec.jpeg;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

public final class JPEGCodec {

    private JPEGCodec() {}

    /**
     * Returns a decoder reading one image from the stream; the stream is neither read nor closed
     * here.
     */
    public static JPEGImageDecoder createJPEGDecoder(final InputStream src) {
        return new JPEGImageDecoder() {
            public BufferedImage decodeAsBufferedImage() throws IOException {
                BufferedImage image = ImageIO.read(src);
                // ImageIO answers data it cannot read with null; the old codec threw instead.
                if (image == null) {
                    throw new IOException("Not a readable image");
                }
                return image;
            }
        };
    }

}
