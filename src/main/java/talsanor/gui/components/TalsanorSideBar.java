package talsanor.gui.components;

import talsanor.gui.GuiConstants;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JPanel;

/** 
 * A sidebar for storing GUIs associated with plugins.
 *
 * <p> The content panel is shown in the center, with a gradient fade panel on the
 * west side and a small control panel on the east side.</p>
 *
 */

public class TalsanorSideBar extends JPanel {

    /** Identifier for notifying that the sidebar has changed.
     *
     */

    public static final int SIDEBAR_CHANGED = 595423;

    /** Constructor.
     *
     */

    public TalsanorSideBar() { 

	setBackground(GuiConstants.getBackgroundColor());
	setLayout(new BorderLayout());

        myMainPanel = new JPanel();

        myMainPanel.setBackground(GuiConstants.getBackgroundColor());

	redoLayout();
    } 

    /**
     * Components added earlier through add stay with the old panel, and this one becomes the
     * center.
     */
    public void setContentPanel(JPanel panel) {
	myMainPanel = panel;
	redoLayout();
    }

    /** Add a component.  Copies behavior of the Component.add(Component) method, but
     * returns the Component added.
     *
     */

    public Component add(Component newComponent) { 

	// Add the component and return it
	myMainPanel.add(newComponent);

	return newComponent;
    } 

    private void redoLayout() { 
	// Clear out all of the existing components
	removeAll();

	// The two-argument add is not the override above, so these three go on the sidebar itself
	// rather than into the content panel.
	add(myMainPanel, BorderLayout.CENTER);
	add(makeFadePanel(), BorderLayout.WEST);
	add(makeControlPanel(), BorderLayout.EAST);
    } 

    private JPanel makeFadePanel() { 
	final JPanel p = new JPanel() { 
	    public void paintComponent(Graphics g) { 
		super.paintComponent(g);
		Graphics2D g2 = (Graphics2D) g;
		// Fades from white at x=0 to the background at x=10, so with a preferred width of 15 the
		// last 5 pixels are solid background.
		g2.setPaint(new GradientPaint(0, 0, myNeighborBackground, 10, 0, 
					      GuiConstants.getBackgroundColor()));
		g2.fillRect(0,0,getWidth(),getHeight());
	    } 
	};
	p.setPreferredSize(new Dimension(15,10));
	return p;
    } 

    private JPanel makeControlPanel() { 
	final JPanel p = new JPanel() { 
	    public void paintComponent(Graphics g) {
		// Read again on every paint so the strip follows changes to the background color.
		setBackground(GuiConstants.getBackgroundColor());
		
		super.paintComponent(g);
	    } 
	};
	p.setPreferredSize(new Dimension(7,7));
	return p;
    } 

    static final Color myNeighborBackground = Color.white;

    private JPanel  myMainPanel;

}
