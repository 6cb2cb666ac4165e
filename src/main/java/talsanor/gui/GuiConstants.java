/*
 * The colours, sizes and switches that the Talsanor components, sidebars, navigators and graph
 * views read when they are built or painted, all as static getters, plus the single exit point of
 * the program. Colours are returned as shared immutable Color objects; the icon size is a new
 * Dimension on every call, because components may change the one they get.
 */
package talsanor.gui;

import talsanor.Globals;
import talsanor.core.programgraph.GraphProcessor;
import talsanor.core.programgraph.ProgramGraphComponent;

import java.awt.Color;
import java.awt.Dimension;

/**
 * Look and behaviour settings shared by the whole GUI.
 */
public class GuiConstants {

    public GuiConstants() {
    }

    /** Background of panels, sidebars and pages. */
    public static Color getBackgroundColor() {
        return BACKGROUND;
    }

    /** Background of buttons, lists and combo boxes. */
    public static Color getButtonBackground() {
        return BUTTON_BACKGROUND;
    }

    /** Background of the menu bar, menus and menu items. */
    public static Color getMenuBackground() {
        return MENU_BACKGROUND;
    }

    /**
     * Fill colour for a label naming the given class: processors get the processor colour, other
     * program graph components the yellow of the program nodes, and any other class no fill.
     */
    public static Color getComponentColor(Class c) {
        if (GraphProcessor.class.isAssignableFrom(c)) {
            return getProcessorColor();
        }
        if (ProgramGraphComponent.class.isAssignableFrom(c)) {
            return Color.YELLOW;
        }
        return null;
    }

    /** Fill of processor nodes in the program graph. */
    public static Color getProcessorColor() {
        return PROCESSOR;
    }

    /** Light edge of etched borders. */
    public static Color getHighlightColor() {
        return HIGHLIGHT;
    }

    /** Dark edge of etched borders. */
    public static Color getShadowColor() {
        return SHADOW;
    }

    /** Background of a text field whose text is not valid. */
    public static Color getInvalidTextBackground() {
        return INVALID_TEXT_BACKGROUND;
    }

    /** Size of the square icon radio buttons. */
    public static Dimension getIconDimension() {
        return new Dimension(40, 40);
    }

    public static Color getScrollBarThumbBackground() {
        return SCROLL_THUMB;
    }

    public static Color getScrollBarThumbHighlightBackground() {
        return SCROLL_THUMB_HIGHLIGHT;
    }

    public static Color getScrollBarThumbLightShadowBackground() {
        return SCROLL_THUMB_LIGHT_SHADOW;
    }

    public static Color getScrollBarThumbDarkShadowBackground() {
        return SCROLL_THUMB_DARK_SHADOW;
    }

    public static Color getScrollBarTrackBackground() {
        return SCROLL_TRACK;
    }

    public static Color getTrackHighlightBackground() {
        return SCROLL_TRACK_HIGHLIGHT;
    }

    /** Whether graphs (the program graph and the graph views) are drawn antialiased. */
    public static boolean isAntialias() {
        return true;
    }

    /** Whether the Talsanor Swing components are painted antialiased. */
    public static boolean isAntialiasGui() {
        return true;
    }

    /**
     * Ends the program with the given status. An applet must not stop the browser's virtual
     * machine, so there only the main frame is disposed.
     */
    public static void programExit(int status) {
        if (Globals.isApplet) {
            if (Globals.mainFrame != null) {
                Globals.mainFrame.dispose();
            }
        } else {
            System.exit(status);
        }
    }

    private static final Color BACKGROUND = new Color(204, 210, 222);
    private static final Color BUTTON_BACKGROUND = new Color(228, 232, 240);
    private static final Color MENU_BACKGROUND = new Color(214, 219, 230);
    private static final Color PROCESSOR = new Color(255, 170, 110);
    private static final Color HIGHLIGHT = new Color(245, 247, 252);
    private static final Color SHADOW = new Color(120, 126, 140);
    private static final Color INVALID_TEXT_BACKGROUND = new Color(255, 190, 190);
    private static final Color SCROLL_THUMB = new Color(176, 184, 202);
    private static final Color SCROLL_THUMB_HIGHLIGHT = new Color(236, 240, 248);
    private static final Color SCROLL_THUMB_LIGHT_SHADOW = new Color(146, 154, 172);
    private static final Color SCROLL_THUMB_DARK_SHADOW = new Color(96, 102, 118);
    private static final Color SCROLL_TRACK = new Color(220, 224, 234);
    private static final Color SCROLL_TRACK_HIGHLIGHT = new Color(190, 198, 214);
}
