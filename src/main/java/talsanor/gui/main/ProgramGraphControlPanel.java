/*
 * Builds the vertical tool strip for a ProgramGraphPanel: ten icon radio buttons in five rows of
 * two, all in one ButtonGroup, followed by a run button. Most mode factories register a selector
 * with the graph panel under a modifier string, then attach mouse listeners to the graph panel
 * itself. Each listener acts only while its button is selected; it wraps the AWT event in a
 * TalsanorMouseEvent carrying an action word and that modifier, and repaints when handleMouseEvent
 * reports it was handled. The create-node mode has no selector and opens a popup menu instead.
 * Every icon is drawn in a 220-unit square centred on the origin with y pointing up, and the run
 * button executes the graph on a separate thread.
 */
package talsanor.gui.main;

import talsanor.core.TalsanorMouseEvent;
import talsanor.debug.Dbg;
import talsanor.gui.DrawableScaleSelector;
import talsanor.gui.DrawableTranslateSelector;
import talsanor.gui.GuiConstants;
import talsanor.gui.ProgramCallbackEdgeCreateSelector;
import talsanor.gui.ProgramCallbackEdgeRemoveSelector;
import talsanor.gui.ProgramEdgeCreateSelector;
import talsanor.gui.ProgramEdgeRemoveSelector;
import talsanor.gui.ProgramGraphPanel;
import talsanor.gui.ProgramNodeDragSelector;
import talsanor.gui.ProgramNodeRemoveSelector;
import talsanor.gui.ProgramNodeSelector;
import talsanor.gui.components.TalsanorButton;
import talsanor.gui.components.TalsanorIcon;
import talsanor.gui.components.TalsanorIconRadioButton;
import talsanor.gui.components.TalsanorMenu;
import talsanor.gui.components.TalsanorRadioButton;
import talsanor.points.Point2D;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RoundRectangle2D;

import javax.swing.AbstractButton;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

/**
 * Keeps no instance fields: each mode's state lives in the selector handed to the graph panel and
 * in listener closures that capture the button and the panel.
 */
public class ProgramGraphControlPanel extends JPanel {
    //--------------------------------------------------
    // constructors
    //--------------------------------------------------

    public ProgramGraphControlPanel(final ProgramGraphPanel panel) {
        // background color
        setBackground(GuiConstants.getBackgroundColor());

        // layout
        this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

        // make group panel
        JPanel groupPanel = makeGroupPanel();
        // The custom paintComponent of the group panel lets super fill this colour first, then
        // lays its translucent rounded frame over it.
        groupPanel.setBackground(GuiConstants.getBackgroundColor());

        // layout
        groupPanel.setLayout(new BoxLayout(groupPanel, BoxLayout.Y_AXIS));

        // make button panels
        JPanel panels[] = makeButtonPanels(5);

        // add stuff to panel
        groupPanel.add(Box.createVerticalStrut(5));
        // Each row is followed by a 1-pixel strut. With five rows the column reads 5 px, then row,
        // 1 px repeated five times, then a 100 px strut that leaves empty space at the bottom of
        // the rounded frame.
        for (int i = 0; i < panels.length; i++) {
	    groupPanel.add(panels[i]);
	    groupPanel.add(Box.createVerticalStrut(1));
	}
        groupPanel.add(Box.createVerticalStrut(100));

        // button group
        ButtonGroup group = new ButtonGroup();
        // One array is reused for every row. addToButtonPanel adds the current two entries before
        // they are overwritten, so refilling the array does not disturb rows already built.
        AbstractButton buttons[] = new AbstractButton [2];

        buttons[0] = makeTranslateButton(panel);
        buttons[1] = makeScaleButton(panel);
        // Every row shares the same group, so selecting a mode in any row deselects the previous
        // mode in any other row; at most one listener set can pass its isSelected check at a time.
        addToButtonPanel(panels[0], group, buttons);

        buttons[0] = makeSingleSelectButton(panel);
        buttons[1] = makeDragNodeButton(panel);
        addToButtonPanel(panels[1], group, buttons);

        buttons[0] = makeCreateNodeButton(panel);
        buttons[1] = makeRemoveNodeButton(panel);
        addToButtonPanel(panels[2], group, buttons);

        buttons[0] = makeCreateEdgeButton(panel);
        buttons[1] = makeRemoveEdgeButton(panel);
        addToButtonPanel(panels[3], group, buttons);

        buttons[0] = makeCreateCallbackEdgeButton(panel);
        buttons[1] = makeRemoveCallbackEdgeButton(panel);
        addToButtonPanel(panels[4], group, buttons);

        // The 15 px strut above and the 5 px strut below separate the framed group from the panel
        // edge and from the run button.
        this.add(Box.createVerticalStrut(15));
        this.add(groupPanel);
        this.add(Box.createVerticalStrut(5));

        // make run button
        this.add(makeRunButton(panel));

        // Vertical glue takes up leftover height so the group and run button stay packed at the
        // top.
        this.add(Box.createVerticalGlue());
    }

    //--------------------------------------------------
    // panels
    //--------------------------------------------------

    private JPanel[] makeButtonPanels(int count) {
	// Each slot gets its own new row panel; none are shared between slots.
	JPanel panels[] = new JPanel[count];
        for (int i = 0; i < panels.length; i++) {
            panels[i] = makeButtonPanel();
        }
        return panels;
    }

    /**
     * Builds a horizontal row. Its background copies the theme colour with alpha 1 of 255, which
     * makes the row almost fully see-through so the group panel's frame shows behind the buttons.
     */
    private JPanel makeButtonPanel() {
	JPanel panel = new JPanel();
        panel.setBackground(new Color(
	    GuiConstants.getBackgroundColor().getRed(),
            GuiConstants.getBackgroundColor().getGreen(),
            GuiConstants.getBackgroundColor().getBlue(),
            1));
	panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
        // BoxLayout stretches children up to their maximum size. Capping rows at 170 by 85 keeps
        // them from growing to the full width and height of the group panel.
        panel.setMaximumSize(new Dimension(170, 85));
        return panel;
    }

    /**
     * Lays the buttons out in order and also registers each one in the shared group. For two
     * buttons the row becomes glue, button, 3 px strut, button, glue; the strut goes only between
     * neighbours and never after the last.
     */
    private void addToButtonPanel(
        JPanel panel,
        ButtonGroup group,
        AbstractButton buttons[])
    {
        // Glue on both sides splits the spare width evenly, which centres the buttons in the row.
        panel.add(Box.createHorizontalGlue());
        for (int i = 0; i < buttons.length; i++) {
            panel.add(buttons[i]);
            if (i + 1 != buttons.length) {
                panel.add(Box.createHorizontalStrut(3));
            }
            group.add(buttons[i]);
        }
        panel.add(Box.createHorizontalGlue());
    }

    //--------------------------------------------------
    // buttons
    //--------------------------------------------------

    // translate button
    private TalsanorRadioButton makeTranslateButton(final ProgramGraphPanel panel) {
	// set up graph selector
        DrawableTranslateSelector selector = new DrawableTranslateSelector();
        // This modifier string must match the last argument of the TalsanorMouseEvent values built
        // below. Pairing with the selector appears to rely on that string, so renaming one side
        // alone breaks the mode.
        selector.setModifier("graph translate");
        // Graph selectors are kept apart from the node and edge selectors that the other modes
        // register; which add method is called decides the list the panel gives the selector to.
        panel.addGraphSelector(selector);

	// make button
	TalsanorIcon icon = makeTranslateIcon();
	final TalsanorIconRadioButton button = new TalsanorIconRadioButton(icon);

        // add listeners
	panel.addMouseListener(new MouseAdapter() {
		// The listener sits on the graph panel, not on the button, so it fires on every press in
		// the panel whatever mode is active; the isSelected check is what limits it to translate
		// mode.
		public void mousePressed(MouseEvent event)  {
		    if (button.isSelected()) {
			// The first argument is passed as null here and in every other mode; only the AWT
			// event, the action word and the modifier are supplied.
			TalsanorMouseEvent gevent = new TalsanorMouseEvent
			(null, event, "pressed", "graph translate");
			// Repainting only when the event was consumed avoids redrawing the graph on presses
			// that no selector handled.
			if (panel.handleMouseEvent(gevent)) {
			    panel.repaint();
			}
		    }
		}
	    });
	// Press and drag together make the gesture: the press gives the starting point and each drag
	// event after it carries the new mouse position.
	panel.addMouseMotionListener(new MouseMotionAdapter() {
		public void mouseDragged(MouseEvent event) {
		    if (button.isSelected()) {
			TalsanorMouseEvent gevent = new TalsanorMouseEvent
			    (null, event, "dragged", "graph translate");
			if (panel.handleMouseEvent(gevent)) {
			    panel.repaint();
			}
		    }
		}
	    });

	return button;
    }

    // scale button
    private TalsanorRadioButton makeScaleButton(final ProgramGraphPanel panel) {
	// set up graph selector
        DrawableScaleSelector selector = new DrawableScaleSelector();
        // Uses its own modifier, distinct from translate, so the two graph selectors registered on
        // the same panel can tell their events apart.
        selector.setModifier("graph scale");
        panel.addGraphSelector(selector);

	// make button
	TalsanorIcon icon = makeScaleIcon();
	final TalsanorIconRadioButton button = new TalsanorIconRadioButton(icon);

        // add listeners
	panel.addMouseListener(new MouseAdapter() {
		// Same press-then-drag pattern as translate, gated on the scale button.
		public void mousePressed(MouseEvent event)  {
		    if (button.isSelected()) {
			TalsanorMouseEvent gevent = new TalsanorMouseEvent
			(null, event, "pressed", "graph scale");
			if (panel.handleMouseEvent(gevent)) {
			    panel.repaint();
			}
		    }
		}
	    });
	panel.addMouseMotionListener(new MouseMotionAdapter() {
		public void mouseDragged(MouseEvent event) {
		    if (button.isSelected()) {
			TalsanorMouseEvent gevent = new TalsanorMouseEvent
			(null, event, "dragged", "graph scale");
			if (panel.handleMouseEvent(gevent)) {
			    panel.repaint();
			}
		    }
		}
	    });

	return button;
    }

    // single select button
    private TalsanorRadioButton makeSingleSelectButton(final ProgramGraphPanel panel) {
	// set up selector
        ProgramNodeSelector selector = new ProgramNodeSelector();
        // Node selectors receive the panel reference through setProgramGraphPanel as well as being
        // registered on it, so each can reach back to the panel it works on.
        selector.setModifier("node single select");
        selector.setProgramGraphPanel(panel);
        panel.addNodeSelector(selector);

	// make button
	TalsanorIcon icon = makeSingleSelectIcon();
	final TalsanorIconRadioButton button = new TalsanorIconRadioButton(icon);

        // add listeners
	panel.addMouseListener(new MouseAdapter() {
		// Uses mouseClicked rather than mousePressed; AWT reports a click only when press and
		// release happen without the mouse moving in between, so a drag does not select a node.
		public void mouseClicked(MouseEvent event)  {
		    if (button.isSelected()) {
			panel.getDrawableCollection();
			TalsanorMouseEvent gevent = new TalsanorMouseEvent
			(null, event, "clicked", "node single select");
			if (panel.handleMouseEvent(gevent)) {
			    panel.repaint();
			}

		    }
		}
	    });

	return button;
    }

    // drag node button
    private TalsanorRadioButton makeDragNodeButton(final ProgramGraphPanel panel) {
	// set up selector
        ProgramNodeDragSelector selector = new ProgramNodeDragSelector();
        // Drag mode is the only one here that forwards all three phases to its selector: pressed,
        // dragged and released.
        selector.setModifier("node drag");
        selector.setProgramGraphPanel(panel);
        panel.addNodeSelector(selector);

	// make button
	TalsanorIcon icon = makeDragNodeIcon();
	final TalsanorIconRadioButton button = new TalsanorIconRadioButton(icon);

        // add listeners
	panel.addMouseListener(new MouseAdapter() {
		public void mousePressed(MouseEvent event)  {
		    if (button.isSelected()) {
			TalsanorMouseEvent gevent = new TalsanorMouseEvent
			    (null, event, "pressed", "node drag");
			if (panel.handleMouseEvent(gevent)) {
			    panel.repaint();
			}
		    }
		}
	    });
	panel.addMouseMotionListener(new MouseMotionAdapter() {
		public void mouseDragged(MouseEvent event) {
		    if (button.isSelected()) {
			TalsanorMouseEvent gevent = new TalsanorMouseEvent
			(null, event, "dragged", "node drag");
			if (panel.handleMouseEvent(gevent)) {
			    panel.repaint();
			}
		    }
		}
	    });
	panel.addMouseListener(new MouseAdapter() {
		// The release handler sits in a second MouseAdapter on the panel; it runs independently of
		// the press adapter, and both check the same button.
		public void mouseReleased(MouseEvent event)  {
		    if (button.isSelected()) {
			TalsanorMouseEvent gevent = new TalsanorMouseEvent
			(null, event, "released", "node drag");
			if (panel.handleMouseEvent(gevent)) {
			    panel.repaint();
			}
		    }
		}
	    });

	return button;
    }

    // create node button
    private TalsanorRadioButton makeCreateNodeButton(final ProgramGraphPanel panel) {
	// make button
	TalsanorIcon icon = makeCreateNodeIcon();
	// No selector is registered and nothing is routed through handleMouseEvent for this mode.
	final TalsanorIconRadioButton button = new TalsanorIconRadioButton(icon);

        // add listeners
	panel.addMouseListener(new MouseAdapter() {
		// Create mode has no selector and sends no TalsanorMouseEvent. Instead, a click opens a
		// popup of add-menu items anchored at the click position. That same position is passed to
		// the menu as the point where a new node would go.
		public void mouseClicked(MouseEvent event)  {
		    if (button.isSelected()) {
                        // getX and getY are relative to the graph panel, so the point is in panel
                        // pixel coordinates, not transformed by any translate or scale applied to
                        // the graph.
                        TalsanorMenu menu = MainTalsanorMenuBar.constructAddMenu(
                            null,
                            panel,
                            new Point2D(event.getX(), event.getY()));
                        // A new menu and popup are built on every click, so the items always carry
                        // the current click point.
                        JPopupMenu popup = new JPopupMenu();
                        // The items are taken as an array first because adding a Swing component
                        // to a new container removes it from its old parent; walking the menu
                        // while items leave it would skip entries.
                        Component [] components = menu.getMenuComponents();
                        for (int i = 0; i < components.length; i++) {
                            popup.add(components[i]);
                        }
                        // The popup is anchored to the graph panel at the same coordinates, so it
                        // opens under the cursor.
                        popup.show(panel, event.getX(), event.getY());
		    }
		}
	    });

	return button;
    }

    // remove node button
    private TalsanorRadioButton makeRemoveNodeButton(final ProgramGraphPanel panel) {
	// set up selector
        ProgramNodeRemoveSelector selector = new ProgramNodeRemoveSelector();
        // Registered as a node selector because the click is matched against nodes.
        selector.setModifier("node remove");
        selector.setProgramGraphPanel(panel);
        panel.addNodeSelector(selector);

	// make button
	TalsanorIcon icon = makeRemoveNodeIcon();
	final TalsanorIconRadioButton button = new TalsanorIconRadioButton(icon);

        // add listeners
	panel.addMouseListener(new MouseAdapter() {
		// Click rather than press, as in single select, so a press that turns into a drag removes
		// nothing.
		public void mouseClicked(MouseEvent event)  {
		    if (button.isSelected()) {
			panel.getDrawableCollection();
			TalsanorMouseEvent gevent = new TalsanorMouseEvent
			(null, event, "clicked", "node remove");
			if (panel.handleMouseEvent(gevent)) {
			    panel.repaint();
			}
		    }
		}
	    });

	return button;
    }

    // create edge
    private TalsanorRadioButton makeCreateEdgeButton(final ProgramGraphPanel panel) {
	// set up selector
        ProgramEdgeCreateSelector selector = new ProgramEdgeCreateSelector();
        selector.setModifier("edge create");
        selector.setProgramGraphPanel(panel);
        // Edge creation is registered with the node selectors, so its events are matched against
        // nodes rather than edges.
        panel.addNodeSelector(selector);

	// make button
	TalsanorIcon icon = makeCreateEdgeIcon();
	final TalsanorIconRadioButton button = new TalsanorIconRadioButton(icon);

        // add listeners
	panel.addMouseListener(new MouseAdapter() {
		// Only pressed and released reach this selector; no drag events are sent, so the selector
		// sees the press position and the release position and nothing in between.
		public void mousePressed(MouseEvent event)  {
		    if (button.isSelected()) {
			TalsanorMouseEvent gevent = new TalsanorMouseEvent
			    (null, event, "pressed", "edge create");
			if (panel.handleMouseEvent(gevent)) {
			    panel.repaint();
			}
		    }
		}
	    });
	panel.addMouseListener(new MouseAdapter() {
		public void mouseReleased(MouseEvent event)  {
		    if (button.isSelected()) {
			TalsanorMouseEvent gevent = new TalsanorMouseEvent
			    (null, event, "released", "edge create");
			if (panel.handleMouseEvent(gevent)) {
			    panel.repaint();
			}
		    }
		}
	    });

	return button;
    }

    // remove edge button
    private TalsanorRadioButton makeRemoveEdgeButton(final ProgramGraphPanel panel) {
	// set up selector
        ProgramEdgeRemoveSelector selector = new ProgramEdgeRemoveSelector();
        selector.setModifier("edge remove");
        selector.setProgramGraphPanel(panel);
        // Edge removal goes to the edge selectors, because the click must be matched against
        // edges.
        panel.addEdgeSelector(selector);

	// make button
	TalsanorIcon icon = makeRemoveEdgeIcon();
	final TalsanorIconRadioButton button = new TalsanorIconRadioButton(icon);

        // add listeners
	panel.addMouseListener(new MouseAdapter() {
		public void mouseClicked(MouseEvent event)  {
		    if (button.isSelected()) {
			panel.getDrawableCollection();
			TalsanorMouseEvent gevent = new TalsanorMouseEvent
			(null, event, "clicked", "edge remove");
			if (panel.handleMouseEvent(gevent)) {
			    // After an edge is removed the panel is marked invalid and laid out again before
			    // repainting, so any layout that depends on the graph is recomputed first.
			    panel.invalidate();
			    panel.validate();
			    panel.repaint();
			}
		    }
		}
	    });

	return button;
    }

    // create callback edge
    private TalsanorRadioButton makeCreateCallbackEdgeButton(
        final ProgramGraphPanel panel)
    {
	// set up selector
        ProgramCallbackEdgeCreateSelector selector =
            new ProgramCallbackEdgeCreateSelector();
        selector.setModifier("callback create");
        selector.setProgramGraphPanel(panel);
        // Like plain edge creation, callback edge creation is matched against nodes.
        panel.addNodeSelector(selector);

	// make button
	TalsanorIcon icon = makeCreateCallbackEdgeIcon();
	final TalsanorIconRadioButton button = new TalsanorIconRadioButton(icon);

        // add listeners
	panel.addMouseListener(new MouseAdapter() {
		// Press and release share one adapter here; both are gated on the same button and send the
		// same modifier.
		public void mousePressed(MouseEvent event)  {
		    if (button.isSelected()) {
			panel.getDrawableCollection();
			TalsanorMouseEvent gevent = new TalsanorMouseEvent
			(null, event, "pressed", "callback create");
			if (panel.handleMouseEvent(gevent)) {
			    panel.repaint();
			}

		    }
		}

		public void mouseReleased(MouseEvent event)  {
		    if (button.isSelected()) {
			panel.getDrawableCollection();
			TalsanorMouseEvent gevent = new TalsanorMouseEvent
			(null, event, "released", "callback create");
			if (panel.handleMouseEvent(gevent)) {
			    panel.repaint();
			}

		    }
		}
	    });

	return button;
    }

    // remove callback edge button
    private TalsanorRadioButton makeRemoveCallbackEdgeButton(
        final ProgramGraphPanel panel)
    {
	// set up selector
        ProgramCallbackEdgeRemoveSelector selector =
            new ProgramCallbackEdgeRemoveSelector();
        selector.setModifier("callback remove");
        selector.setProgramGraphPanel(panel);
        // Callback edge removal is matched against edges, like plain edge removal.
        panel.addEdgeSelector(selector);

	// make button
	TalsanorIcon icon = makeRemoveCallbackEdgeIcon();
	final TalsanorIconRadioButton button = new TalsanorIconRadioButton(icon);

        // add listeners
	panel.addMouseListener(new MouseAdapter() {
		public void mouseClicked(MouseEvent event)  {
		    if (button.isSelected()) {
			panel.getDrawableCollection();
			TalsanorMouseEvent gevent = new TalsanorMouseEvent
			(null, event, "clicked", "callback remove");
			if (panel.handleMouseEvent(gevent)) {
			    // The this passed to the debug output is the anonymous MouseAdapter, not the
			    // control panel.
			    Dbg.disp(this, "returned");
			    panel.invalidate();
			    panel.validate();
			    panel.repaint();
			}
		    }
		}
	    });

	return button;
    }

    // run button
    private TalsanorButton makeRunButton(final ProgramGraphPanel panel) {
        // Runs the program behind the graph panel; this button is not in the mode group, so
        // pressing it leaves the current mode selected.
        final TalsanorButton button = new TalsanorButton("run");
        button.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent event) {
                // panel.run executes on its own thread so the Swing event thread stays free to
                // repaint and take input while the program runs.
                Thread thread = new Thread() {
                    public void run() {
			panel.run();
                        // Re-enabled only after run returns normally; if run throws, this line is
                        // skipped and the button stays disabled.
                        button.setEnabled(true);
                    }
                };
                // Disabled before the thread starts, so a second click cannot start an overlapping
                // run while the first is still going.
                button.setEnabled(false);
                thread.start();
            }
        });
        return button;
    }

    //--------------------------------------------------
    // translate icon
    //--------------------------------------------------

    private TalsanorIcon makeTranslateIcon() {
        return new TalsanorIcon() {
		public void paintIcon(Graphics2D g, int width, int height) {
                    // set up coords
                    g.scale(width / 220.0, -height /220.0);
                    // Together with the scale above, this maps the 220-unit square onto the icon
                    // with the origin in the middle and y up. With a 44-pixel icon the factor is
                    // 0.2, and logical (-90, 0) lands at x = 0.2 * (-90 + 110) = 4 and y = -0.2 *
                    // (0 - 110) = 22.
                    g.translate(+110, -110);

                    // set up drawing
                    g.setStroke(new BasicStroke(10));

                    // draw shape
                    GeneralPath path = new GeneralPath();
                    // Traces one closed outline of four arrows pointing left, up, right and down,
                    // each with a 20-unit wide shaft and tips 90 units from the centre.
                    path.moveTo(-90, 0);
                    path.lineTo(-65, +25);
                    path.lineTo(-65, +10);
                    path.lineTo(-10, +10);
                    path.lineTo(-10, +65);
                    path.lineTo(-25, +65);
                    path.lineTo(0, +90);
                    path.lineTo(+25, +65);
                    path.lineTo(+10, +65);
                    path.lineTo(+10, +10);
                    path.lineTo(+65, +10);
                    path.lineTo(+65, +25);
                    path.lineTo(+90, 0);
                    path.lineTo(+65, -25);
                    path.lineTo(+65, -10);
                    path.lineTo(+10, -10);
                    path.lineTo(+10, -65);
                    path.lineTo(+25, -65);
                    path.lineTo(0, -90);
                    path.lineTo(-25, -65);
                    path.lineTo(-10, -65);
                    path.lineTo(-10, -10);
                    path.lineTo(-65, -10);
                    path.lineTo(-65, -25);
                    path.closePath();
                    // The caller's paint is saved so the shape can be filled white and then
                    // outlined in whatever colour the icon was given.
                    Paint paint = g.getPaint();
                    g.setPaint(Color.WHITE);
                    g.fill(path);
                    g.setPaint(paint);
                    g.draw(path);
		}
            };
    }

    //--------------------------------------------------
    // scale icon
    //--------------------------------------------------

    private TalsanorIcon makeScaleIcon() {
        return new TalsanorIcon() {
		public void paintIcon(Graphics2D g, int width, int height) {
                    // set up coords
                    g.scale(width / 220.0, -height /220.0);
                    g.translate(+110, -110);

                    // set up drawing
                    g.setStroke(new BasicStroke(10));

                    // draw small square
                    GeneralPath path;
                    path = new GeneralPath();
                    // Small 30-unit square on the left, its top edge at y = 20.
                    path.moveTo(-90, -10);
                    path.lineTo(-60, -10);
                    path.lineTo(-60, +20);
                    path.lineTo(-90, +20);
                    path.closePath();
                    Paint paint = g.getPaint();
                    g.setPaint(Color.WHITE);
                    g.fill(path);
                    g.setPaint(paint);
                    g.draw(path);

                    // draw large square
                    path = new GeneralPath();
                    // Large 80-unit square on the right; its bottom edge shares y = -10 with the
                    // small square.
                    path.moveTo(+10, -10);
                    path.lineTo(+90, -10);
                    path.lineTo(+90, +70);
                    path.lineTo(+10, +70);
                    path.closePath();
                    paint = g.getPaint();
                    g.setPaint(Color.WHITE);
                    g.fill(path);
                    g.setPaint(paint);
                    g.draw(path);

                    // draw lines
                    path = new GeneralPath();
                    // A horizontal line at y = -50 with an arrowhead at each end, spanning the
                    // same width as the two squares.
                    path.moveTo(-70, -70);
                    path.lineTo(-90, -50);
                    path.lineTo(-70, -30);
                    path.moveTo(-90, -50);
                    path.lineTo(+90, -50);
                    path.moveTo(+70, -70);
                    path.lineTo(+90, -50);
                    path.lineTo(+70, -30);
                    g.draw(path);

                    // draw line
                    g.setStroke(new BasicStroke(5.0f,
                                                BasicStroke.CAP_BUTT,
                                                BasicStroke.JOIN_MITER,
                                                30.0f,
                                                new float [] { 15, 15 },
                                                0.0f));
                    // Dashed guides join the matching corners of the two squares: top-left (-90,
                    // 20) to (10, 70) and bottom-right (-60, -10) to (10, -10). The dash array
                    // gives 15 units drawn, 15 skipped.
                    path = new GeneralPath();
                    path.moveTo(-90, +20);
                    path.lineTo(+10, +70);
                    path.moveTo(-60, -10);
                    path.lineTo(+10, -10);
                    g.draw(path);

                }
            };
    }

    //--------------------------------------------------
    // single select icon
    //--------------------------------------------------

    private TalsanorIcon makeSingleSelectIcon() {
        return new TalsanorIcon() {
		public void paintIcon(Graphics2D g, int width, int height) {
                    // set up coords
                    g.scale(width / 220.0, -height /220.0);
                    g.translate(+110, -110);

                    // set up drawing
                    g.setStroke(new BasicStroke(10));
                    // Saved before any colour change so the inner rectangle can be outlined in the
                    // caller's paint.
                    Paint paint = g.getPaint();

                    // draw shape
                    RoundRectangle2D.Double node =
                        new RoundRectangle2D.Double(-90, -50, 180, 100, 60, 60);
                    // The rounded node is filled with white at alpha 75 and outlined in black at
                    // alpha 96, so it draws faintly over the button background.
                    g.setPaint(new Color(255, 255, 255, 75));
                    g.fill(node);
                    g.setPaint(new Color(0, 0, 0, 96));
                    g.draw(node);

                    // draw text
                    Rectangle2D.Double text =
                        new Rectangle2D.Double(-60, -20, 120, 40);
                    // The yellow rectangle inside the node is the same 120 by 40 box used by the
                    // create and remove node icons.
                    g.setPaint(Color.YELLOW);
                    g.fill(text);
                    g.setPaint(paint);
                    g.draw(text);
		}
            };
    }

    //--------------------------------------------------
    // drag node icon
    //--------------------------------------------------

    private TalsanorIcon makeDragNodeIcon() {
        return new TalsanorIcon() {
		public void paintIcon(Graphics2D g, int width, int height) {
                    // set up coords
                    g.scale(width / 220.0, -height /220.0);
                    g.translate(+110, -110);

                    // set up drawing
                    g.setStroke(new BasicStroke(10));

                    // draw text
                    Paint paint = g.getPaint();
                    // A solid yellow box in the lower left, 120 by 40, stands for the node before
                    // it moves.
                    Rectangle2D.Double text =
                        new Rectangle2D.Double(-80, -80, 120, 40);
                    g.setPaint(Color.YELLOW);
                    g.fill(text);
                    g.setPaint(paint);
                    g.draw(text);

                    // draw arrow
                    GeneralPath path;
                    path = new GeneralPath();
                    // The arrow runs from the box toward the upper right; both head strokes start
                    // at the tip (30, 30).
                    path.moveTo(-20, -60);
                    path.lineTo(30, 30);
                    path.moveTo(30, 30);
                    path.lineTo(40, 0);
                    path.moveTo(30, 30);
                    path.lineTo(-10, 10);
                    g.draw(path);

                    // draw rect
                    Rectangle2D.Double rect =
                        new Rectangle2D.Double(-40, +40, 120, 40);
                    path = new GeneralPath();
                    g.setStroke(new BasicStroke(5.0f,
                                                BasicStroke.CAP_BUTT,
                                                BasicStroke.JOIN_MITER,
                                                30.0f,
                                                new float [] { 15, 15 },
                                                0.0f));
                    // The dashed target outline is drawn as four separate segments covering x from
                    // -40 to 80 and y from 10 to 50.
                    path.moveTo(-40, 50);
                    path.lineTo(-40, 10);
                    path.moveTo(-40, 50);
                    path.lineTo(+80, 50);
                    path.moveTo(+80, 50);
                    path.lineTo(+80, 10);
                    path.moveTo(-40, 10);
                    path.lineTo(+80, 10);
                    g.draw(path);
		}
            };
    }

    //--------------------------------------------------
    // create node icon
    //--------------------------------------------------

    private TalsanorIcon makeCreateNodeIcon() {
        return new TalsanorIcon() {
		public void paintIcon(Graphics2D g, int width, int height) {
                    // set up coords
                    g.scale(width / 220.0, -height /220.0);
                    g.translate(+110, -110);

                    // set up drawing
                    g.setStroke(new BasicStroke(10));

                    // draw text
                    Paint paint = g.getPaint();
                    // Centred 120 by 40 yellow box outlined in the caller's paint.
                    Rectangle2D.Double text =
                        new Rectangle2D.Double(-60, -20, 120, 40);
                    g.setPaint(Color.YELLOW);
                    g.fill(text);
                    g.setPaint(paint);
                    g.draw(text);

                    // draw cross
                    GeneralPath path = new GeneralPath();
                    // A black plus sign in the top-left corner, centred at (-60, 65) with arms
                    // reaching 25 to 30 units.
                    g.setPaint(Color.BLACK);
                    path.moveTo(-60, +90);
                    path.lineTo(-60, +40);
                    path.moveTo(-90, +65);
                    path.lineTo(-30, +65);
                    g.draw(path);
		}
            };
    }

    //--------------------------------------------------
    // remove node icon
    //--------------------------------------------------

    private TalsanorIcon makeRemoveNodeIcon() {
        return new TalsanorIcon() {
		public void paintIcon(Graphics2D g, int width, int height) {
                    // set up coords
                    g.scale(width / 220.0, -height /220.0);
                    g.translate(+110, -110);

                    // set up drawing
                    g.setStroke(new BasicStroke(10));

                    // draw text
                    Paint paint = g.getPaint();
                    Rectangle2D.Double text =
                        new Rectangle2D.Double(-60, -20, 120, 40);
                    g.setPaint(Color.YELLOW);
                    g.fill(text);
                    g.setPaint(paint);
                    g.draw(text);

                    // draw cross
                    GeneralPath path = new GeneralPath();
                    // Opaque red X whose arms span 60 units either side of the centre, wider than
                    // the 120 by 40 box so it covers the box edge to edge.
                    g.setPaint(new Color(255, 0, 0, 255));
                    // d is the half-length of each arm of the X: the strokes run from (-d, -d) to
                    // (d, d) and from (-d, d) to (d, -d).
                    int d = 60;
                    path.moveTo(-d, -d);
                    path.lineTo(+d, +d);
                    path.moveTo(-d, +d);
                    path.lineTo(+d, -d);
                    g.draw(path);
		}
            };
    }

    //--------------------------------------------------
    // create edge icon
    //--------------------------------------------------

    private TalsanorIcon makeCreateEdgeIcon() {
        return new TalsanorIcon() {
		public void paintIcon(Graphics2D g, int width, int height) {
                    // set up coords
                    g.scale(width / 220.0, -height /220.0);
                    g.translate(+110, -110);

                    // set up drawing
                    g.setStroke(new BasicStroke(10));

                    // draw edge
                    Paint paint = g.getPaint();
                    GeneralPath path = new GeneralPath();
                    // A single diagonal stroke in the caller's paint stands for an edge.
                    path.moveTo(-90, -40);
                    path.lineTo(+90, +40);
                    g.draw(path);

                    // draw cross
                    path = new GeneralPath();
                    // Same plus-sign corner mark as the create node icon, drawn in black after the
                    // edge.
                    g.setPaint(Color.BLACK);
                    path.moveTo(-60, +90);
                    path.lineTo(-60, +40);
                    path.moveTo(-90, +65);
                    path.lineTo(-30, +65);
                    g.draw(path);
		}
            };
    }

    //--------------------------------------------------
    // remove edge icon
    //--------------------------------------------------

    private TalsanorIcon makeRemoveEdgeIcon() {
        return new TalsanorIcon() {
		public void paintIcon(Graphics2D g, int width, int height) {
                    // set up coords
                    g.scale(width / 220.0, -height /220.0);
                    g.translate(+110, -110);

                    // set up drawing
                    g.setStroke(new BasicStroke(10));

                    // draw edge
                    Paint paint = g.getPaint();
                    GeneralPath path = new GeneralPath();
                    // Same diagonal edge as the create edge icon.
                    path.moveTo(-90, -40);
                    path.lineTo(+90, +40);
                    g.draw(path);

                    // draw cross
                    path = new GeneralPath();
                    // Same red X as the remove node icon, drawn over the edge.
                    g.setPaint(new Color(255, 0, 0, 255));
                    int d = 60;
                    path.moveTo(-d, -d);
                    path.lineTo(+d, +d);
                    path.moveTo(-d, +d);
                    path.lineTo(+d, -d);
                    g.draw(path);
		}
            };
    }

    //--------------------------------------------------
    // create callback edge icon
    //--------------------------------------------------

    private TalsanorIcon makeCreateCallbackEdgeIcon() {
        return new TalsanorIcon() {
		public void paintIcon(Graphics2D g, int width, int height) {
                    // set up coords
                    g.scale(width / 220.0, -height /220.0);
                    g.translate(+110, -110);

                    // set up drawing
                    g.setStroke(new BasicStroke(10));

                    // draw edge
                    Paint paint = g.getPaint();

                    // set up stroke
                    g.setStroke(new BasicStroke(5.0f,
                                                BasicStroke.CAP_BUTT,
                                                BasicStroke.JOIN_MITER,
                                                30.0f,
                                                new float [] { 15, 15 },
                                                0.0f));

                    // The dashed 5-unit stroke set just above is what separates this icon from the
                    // plain create edge icon, which draws the same diagonal solid.
                    GeneralPath path = new GeneralPath();
                    path.moveTo(-90, -40);
                    path.lineTo(+90, +40);
                    g.draw(path);

                    // reset stroke
                    g.setStroke(new BasicStroke(10));

                    // draw cross
                    path = new GeneralPath();
                    // The stroke was set back to 10 units first so the plus sign matches the width
                    // of the other icons.
                    g.setPaint(Color.BLACK);
                    path.moveTo(-60, +90);
                    path.lineTo(-60, +40);
                    path.moveTo(-90, +65);
                    path.lineTo(-30, +65);
                    g.draw(path);
		}
            };
    }

    //--------------------------------------------------
    // remove callback edge icon
    //--------------------------------------------------

    private TalsanorIcon makeRemoveCallbackEdgeIcon() {
        return new TalsanorIcon() {
		public void paintIcon(Graphics2D g, int width, int height) {
                    // set up coords
                    g.scale(width / 220.0, -height /220.0);
                    g.translate(+110, -110);

                    // set up drawing
                    g.setStroke(new BasicStroke(10));

                    // draw edge
                    Paint paint = g.getPaint();

                    // set up stroke
                    g.setStroke(new BasicStroke(5.0f,
                                                BasicStroke.CAP_BUTT,
                                                BasicStroke.JOIN_MITER,
                                                30.0f,
                                                new float [] { 15, 15 },
                                                0.0f));

                    // Dashed diagonal, as in the create callback edge icon.
                    GeneralPath path = new GeneralPath();
                    path.moveTo(-90, -40);
                    path.lineTo(+90, +40);
                    g.draw(path);

                    // reset stroke
                    g.setStroke(new BasicStroke(10));

                    // draw cross
                    path = new GeneralPath();
                    // Red X at full stroke width over the dashed edge.
                    g.setPaint(new Color(255, 0, 0, 255));
                    int d = 60;
                    path.moveTo(-d, -d);
                    path.lineTo(+d, +d);
                    path.moveTo(-d, +d);
                    path.lineTo(+d, -d);
                    g.draw(path);
		}
            };
    }

    //--------------------------------------------------
    // group panel
    //--------------------------------------------------

    private JPanel makeGroupPanel() {
        return new JPanel() {
		public void paintComponent(Graphics graphics) {
                    // convert to G2D
                    Graphics2D g2 = (Graphics2D)graphics;
                    // The hint is set before super paints, so it applies to everything drawn
                    // through this Graphics afterward, including the frame below.
                    if (GuiConstants.isAntialiasGui()) {
                        g2.setRenderingHint(
                            RenderingHints.KEY_ANTIALIASING,
                            RenderingHints.VALUE_ANTIALIAS_ON);
                    }

                    // paint super
                    super.paintComponent(graphics);

                    // save stroke and paint
                    Stroke stroke = g2.getStroke();
                    // Stroke and paint are saved here and restored at the end, so the Graphics is
                    // handed back as it came in.
                    Paint paint = g2.getPaint();

                    // draw rectangle
                    RoundRectangle2D.Double rect =
                        new RoundRectangle2D.Double
                        (0, 0, getWidth() - 1, getHeight() - 1, 15, 15);
                    // Black at alpha 16 only slightly darkens the area inside the frame; the
                    // border uses alpha 64 so it stands out more.
                    g2.setPaint(new Color(0, 0, 0, 16));
                    g2.fill(rect);
                    g2.setPaint(new Color(0, 0, 0, 64));
                    g2.setStroke(new BasicStroke(3));
                    g2.draw(rect);

                    // restore stroke and paint
                    g2.setStroke(stroke);
                    g2.setPaint(paint);
                }
            };
    }

    //--------------------------------------------------
    // supported classes
    //--------------------------------------------------

    public Class[] getSupportedTypes() {
	// Returns the shared static array itself, not a copy, so every instance hands out the same
	// array.
	return mySupportedTypes;
    }

    /**
     * Static initializers run in textual order, and programGraphPanelClass has no initializer of
     * its own, so it is still null here. The conditional loads the class by name, stores it in
     * that field, and puts it in the array. The class-qualified name is what lets this line refer
     * to a field declared further down.
     */
    private static Class[] mySupportedTypes = {
	ProgramGraphControlPanel.programGraphPanelClass == null
	? ProgramGraphControlPanel.programGraphPanelClass =
	loadClass("talsanor.gui.ProgramGraphPanel")
	: ProgramGraphControlPanel.programGraphPanelClass
    };

    /**
     * Cache filled by the initializer of mySupportedTypes; because it has no initializer, nothing
     * later in class initialization resets it to null.
     */
    static Class programGraphPanelClass;

    /**
     * Turns the checked ClassNotFoundException into NoClassDefFoundError, an Error, so a static
     * initializer can call this without a try block. Because it is an Error, it is not wrapped in
     * ExceptionInInitializerError and leaves class initialization as it is.
     */
    static Class loadClass
	(final String name)
    {
	try {
	    // Class.forName with a single argument loads through the caller's class loader and
	    // initializes the named class.
	    return Class.forName(name);
	} catch (ClassNotFoundException theError) {
	    throw new NoClassDefFoundError(theError.getMessage());
	}
    }

}
