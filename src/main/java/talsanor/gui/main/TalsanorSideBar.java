/*
 * Provides a side panel whose replaceable content sits in the centre, with a 15-pixel strip on the
 * left fading from white into the GUI background and a 7-pixel background strip on the right.
 * Replacing the content rebuilds all three regions.
 */
package talsanor.gui.main;

import talsanor.gui.GuiConstants;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JPanel;

public class TalsanorSideBar extends JPanel {

    public TalsanorSideBar() {

        setBackground(GuiConstants.getBackgroundColor());

        this.setLayout(new BorderLayout());

        // Add the main panel (initially empty)
        myMainPanel = new JPanel();
        // Until setContentPanel is called, the content is an empty panel in the background colour.
        myMainPanel.setBackground(GuiConstants.getBackgroundColor());

        redoLayout();
    }

    public void setContentPanel(JPanel newPanel) {
        // Components added to the previous content panel go with it, because redoLayout removes
        // everything and adds only the new panel.
        myMainPanel = newPanel;
        redoLayout();
    }

    /**
     * Adds a component to the content panel of the side bar
     *
     * @param comp the Component to be added
     * @return the added component
     */
    public Component add(Component comp) {
        // Single-argument add is redirected into the content panel, so callers fill the content
        // and not the BorderLayout.
        myMainPanel.add(comp);
        return comp;
    }

    /**
     * Clears the layout, re-adds all pieces, and redoes the layout
     */
    private void redoLayout() {
        this.removeAll();

        // These calls use the two-argument add inherited from Container, so they place panels in
        // the sidebar itself and bypass the override above.
        this.add(myMainPanel, BorderLayout.CENTER);
        this.add(makeFadePanel(), BorderLayout.WEST);
        this.add(makeControlPanel(), BorderLayout.EAST);

        // Revalidation is needed because the children were swapped after the sidebar may already
        // be laid out.
        this.revalidate();
    }

    /**
     * Makes and returns a fade panel
     *
     * @return the fade panel
     */
    private JPanel makeFadePanel() {
        JPanel fadePanel = new JPanel() {

            public void paintComponent(Graphics g) {
                super.paintComponent(g);

                Graphics2D g2 = (Graphics2D) g;
                // The gradient runs from x=0 to x=10. In the 15-pixel-wide strip, the last 5
                // pixels are the plain background colour.
                GradientPaint gradient = new GradientPaint(0, 0, myNeighborBackground,
                        10, 0, GuiConstants.getBackgroundColor());
                g2.setPaint(gradient);
                g2.fillRect(0, 0, getWidth(), getHeight());
            }
        };
        // BorderLayout uses only the preferred width for WEST, so the 10 height is stretched to
        // fill.
        fadePanel.setPreferredSize(new Dimension(15, 10));

        return fadePanel;
    }

    /**
     * Returns a control panel
     *
     * @return a panel controlling the frame resize
     */
    private JPanel makeControlPanel() {

        JPanel panel = new JPanel() {
            public void paintComponent(Graphics g) {
                // The background is re-read on every paint, so this strip follows the current
                // GuiConstants colour.
                setBackground(GuiConstants.getBackgroundColor());
                super.paintComponent(g);
            }
        };
        panel.setPreferredSize(new Dimension(7, 7));
        return panel;
    }


    static final Color myNeighborBackground = Color.WHITE;


    private JPanel myMainPanel;

}
