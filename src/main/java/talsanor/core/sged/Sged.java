/*
 * Static fields shared across the SGED editor; the three references stay null until other code
 * assigns them, and SgedDocument uses frame as its dialog parent.
 */
package talsanor.core.sged;

import talsanor.core.sged.document.SgedDocument;
import talsanor.core.sged.gui.SgedFrame;
import talsanor.core.sged.gui.SgedPanel;

/**
 * Shared state of the SGED program.
 */
public class Sged
{
    public static SgedDocument document = null;
    public static SgedFrame frame = null;
    public static SgedPanel panel = null;

    public static boolean isApplet;
}
