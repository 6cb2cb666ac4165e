/*
 * Blends two colors channel by channel, alpha included.
 */
package talsanor.util;

import java.awt.Color;

public class ColorUtil {

    public static Color lerp(double l, Color c1, Color c2) {
        float fl = (float)l;
        float oneMinusFl = 1 - fl;
        // Dividing by 255 suits the float constructor, which takes 0 to 1, so l = 0.5 between red
        // 0 and 255 gives 0.5. l = 0 yields c1 and l = 1 yields c2.
        return new Color((c1.getRed() * oneMinusFl + c2.getRed() * fl) / 255,
                         (c1.getGreen() * oneMinusFl + c2.getGreen() * fl) / 255,
                         (c1.getBlue() * oneMinusFl + c2.getBlue() * fl) / 255,
                         (c1.getAlpha() * oneMinusFl + c2.getAlpha() * fl) / 255);
    }
    
}
