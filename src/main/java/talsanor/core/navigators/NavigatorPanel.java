/*
 * The panel at the side of a graph view that lets the user pick a navigator. The navigators'
 * buttons sit two to a row in one rounded group box and one ButtonGroup, so at most one is
 * selected; below the box sits the options panel of the selected navigator, swapped whenever
 * another button is picked; the panel is as wide as the widest of them, so the drawing keeps its
 * size. Nothing is selected at first, so the view's mouse events carry the modifier "none" until
 * the user picks a navigator. Every navigator added is handed the view's drawing panel, which it
 * repaints after changing the view.
 */
package talsanor.core.navigators;

import talsanor.gui.GuiConstants;
import talsanor.gui.components.TalsanorIconRadioButton;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.RoundRectangle2D;
import java.util.ArrayList;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;

public class NavigatorPanel extends JPanel implements ActionListener {

	/**
	 * @param mainPanel the view's drawing panel, handed to every navigator added
	 */
	public NavigatorPanel(JPanel mainPanel) {
		myMainPanel = mainPanel;

		setBackground(GuiConstants.getBackgroundColor());
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

		myGroupPanel = makeGroupPanel();
		myGroupPanel.setBackground(GuiConstants.getBackgroundColor());
		myGroupPanel.setLayout(new BoxLayout(myGroupPanel, BoxLayout.Y_AXIS));

		myOptionsHolder = new JPanel(new BorderLayout());
		myOptionsHolder.setBackground(GuiConstants.getBackgroundColor());

		add(Box.createVerticalStrut(15));
		add(myGroupPanel);
		add(Box.createVerticalStrut(5));
		add(myOptionsHolder);
		// The glue takes the spare height, keeping the buttons and options at the top.
		add(Box.createVerticalGlue());
	}

	/**
	 * Adds a navigator: hands it the view's drawing panel and puts its button into the group.
	 */
	public void addNavigator(Navigator nav) {
		nav.setMainPanel(myMainPanel);
		myNavigators.add(nav);

		TalsanorIconRadioButton button = nav.getButton();
		myButtonGroup.add(button);
		button.addActionListener(this);

		// The panel keeps the width of the widest options panel, so the drawing beside it does
		// not change size when another navigator is picked.
		myOptionsWidth = Math.max(myOptionsWidth, nav.getOptionsPanel().getPreferredSize().width);

		layOutButtons();
	}

	/** The preferred size, at least as wide as the widest options panel of the navigators. */
	public Dimension getPreferredSize() {
		Dimension d = super.getPreferredSize();
		d.width = Math.max(d.width, myOptionsWidth);
		return d;
	}

	/**
	 * Returns the navigator whose button is selected, or null while none is. The navigator itself
	 * is returned, so its modifier name is read afresh on every call.
	 */
	public Navigator getSelectedNavigator() {
		for (int i = 0; i < myNavigators.size(); i++) {
			Navigator nav = (Navigator) myNavigators.get(i);
			if (nav.getButton().isSelected()) {
				return nav;
			}
		}
		return null;
	}

	/** Shows the options of the navigator whose button was picked. */
	public void actionPerformed(ActionEvent e) {
		Navigator nav = getSelectedNavigator();
		if (nav == null) return;

		myOptionsHolder.removeAll();
		// Asked on every switch, since a navigator may build a new options panel each time.
		myOptionsHolder.add(nav.getOptionsPanel(), BorderLayout.NORTH);
		myOptionsHolder.revalidate();
		myOptionsHolder.repaint();
	}

	/**
	 * Rebuilds the rows of the group box, two buttons to a row, in the order the navigators were
	 * added.
	 */
	private void layOutButtons() {
		myGroupPanel.removeAll();
		myGroupPanel.add(Box.createVerticalStrut(5));
		for (int i = 0; i < myNavigators.size(); i += 2) {
			JPanel row = makeButtonRow();
			row.add(Box.createHorizontalGlue());
			row.add(((Navigator) myNavigators.get(i)).getButton());
			if (i + 1 < myNavigators.size()) {
				row.add(Box.createHorizontalStrut(3));
				row.add(((Navigator) myNavigators.get(i + 1)).getButton());
			}
			row.add(Box.createHorizontalGlue());
			myGroupPanel.add(row);
			myGroupPanel.add(Box.createVerticalStrut(3));
		}
		myGroupPanel.add(Box.createVerticalStrut(2));
		myGroupPanel.revalidate();
	}

	/**
	 * A row of buttons. Its background has an alpha of 1, so the rounded box painted by the group
	 * panel shows through.
	 */
	private JPanel makeButtonRow() {
		JPanel row = new JPanel();
		Color bg = GuiConstants.getBackgroundColor();
		row.setBackground(new Color(bg.getRed(), bg.getGreen(), bg.getBlue(), 1));
		row.setLayout(new BoxLayout(row, BoxLayout.X_AXIS));
		Dimension icon = GuiConstants.getIconDimension();
		row.setMaximumSize(new Dimension(2 * icon.width + 23, icon.height));
		return row;
	}

	/** The group box: a light translucent rounded rectangle with a darker outline. */
	private JPanel makeGroupPanel() {
		return new JPanel() {
			public void paintComponent(Graphics graphics) {
				Graphics2D g2 = (Graphics2D) graphics;
				if (GuiConstants.isAntialiasGui()) {
					g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
							RenderingHints.VALUE_ANTIALIAS_ON);
				}
				super.paintComponent(graphics);

				Stroke stroke = g2.getStroke();
				Paint paint = g2.getPaint();

				RoundRectangle2D.Double rect = new RoundRectangle2D.Double(
						0, 0, getWidth() - 1, getHeight() - 1, 15, 15);
				g2.setPaint(new Color(0, 0, 0, 16));
				g2.fill(rect);
				g2.setPaint(new Color(0, 0, 0, 64));
				g2.setStroke(new BasicStroke(3));
				g2.draw(rect);

				g2.setStroke(stroke);
				g2.setPaint(paint);
			}
		};
	}

	private JPanel myMainPanel;
	private JPanel myGroupPanel;
	private JPanel myOptionsHolder;
	private ButtonGroup myButtonGroup = new ButtonGroup();
	/** The preferred width of the widest options panel added so far. */
	private int myOptionsWidth = 0;
	/** The navigators in the order they were added. */
	private ArrayList myNavigators = new ArrayList();
}
