/*
 * Stand-in for the old JDK-internal JPEG codec (com.sun.image.codec.jpeg), which later JDKs no
 * longer ship. Written here, not taken from the JDK: it keeps only the decode method that
 * talsanor/graphics/Texture.java calls, and JPEGCodec's implementation hands the work on to
 * javax.imageio.ImageIO.
 */
package com.sun.image.codec.jpeg;

import java.awt.image.BufferedImage;
import java.io.IOException;

public interface JPEGImageDecoder {

    /**
     * Decodes the whole image from the decoder's stream, leaving the stream open.
     */
    public BufferedImage decodeAsBufferedImage() throws IOException;

}
