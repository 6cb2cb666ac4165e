/*
 * Builds the sidebar of editing tools for a ProgramGraphPanel: ten icon radio buttons in five rows
 * of two, framed by a shaded rounded panel, followed by a run button. Each tool method first
 * registers a selector on the panel with a modifier string. It then attaches mouse listeners that,
 * only while its button is selected, wrap Swing mouse events in TalsanorMouseEvents carrying that
 * same string and repaint when the panel says the event changed something. All ten buttons share
 * one ButtonGroup, so the selected button decides which listeners forward events. Icons are drawn
 * in a fixed 220-unit square centred on the origin.
 */
package talsanor.gui;

import talsanor.core.TalsanorMouseEvent;
import talsanor.debug.Dbg;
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
 * Factory for the ProgramGraphPanel type named by getSupportedTypes; it supplies a modifier
 * sidebar but no constructor GUI.
 */
public class ProgramGraphSidebarFactory extends ClassGuiFactory {

	/**
	 * guiTarget must be a ProgramGraphPanel or the cast throws ClassCastException. Every call
	 * registers new selectors and listeners on that panel, so building the sidebar twice for one
	 * panel leaves two sets attached.
	 */
	public GetSetPanel makeModifierGuiFor(Object guiTarget) {
		final ProgramGraphPanel panel = (ProgramGraphPanel) guiTarget;

		GetSetPanel outterPanel = new GetSetPanel();
		outterPanel.setBackground(GuiConstants.getBackgroundColor());
		outterPanel.setLayout(new BoxLayout(outterPanel, BoxLayout.Y_AXIS));

		ButtonGroup bg;

		JPanel innerPanel = makeGroupPanel();
		innerPanel.setBackground(GuiConstants.getBackgroundColor());
		innerPanel.setLayout(new BoxLayout(innerPanel, BoxLayout.Y_AXIS));

		// Five rows, one per pair of tools added below; the count must match the number of
		// addToButtonPanel calls that index buttonPanels.
		JPanel buttonPanels[] = makeButtonPanels(5);

		innerPanel.add(Box.createVerticalStrut(5));

		for (int i = 0; i < buttonPanels.length; i++) {
			innerPanel.add(buttonPanels[i]);
			innerPanel.add(Box.createVerticalStrut(1));
		}

		// The 100-pixel strut leaves empty space inside the shaded group panel below the last row
		// of tools.
		innerPanel.add(Box.createVerticalStrut(100));

		// One group spans all five rows, so selecting any tool deselects the other nine; each
		// tool's listeners check isSelected, so only one tool reacts to the mouse at a time.
		bg = new ButtonGroup();

		// The array is reused for every row, which works because addToButtonPanel adds the two
		// buttons to the row and the group before the slots are overwritten.
		AbstractButton group1[] = new AbstractButton[2];

		group1[0] = makeTranslateButton(panel);
		group1[1] = makeScaleButton(panel);
		addToButtonPanel(buttonPanels[0], bg, group1);

		group1[0] = makeSingleSelectButton(panel);
		group1[1] = makeDragNodeButton(panel);
		addToButtonPanel(buttonPanels[1], bg, group1);

		group1[0] = makeCreateNodeButton(panel);
		group1[1] = makeRemoveNodeButton(panel);
		addToButtonPanel(buttonPanels[2], bg, group1);

		group1[0] = makeCreateEdgeButton(panel);
		group1[1] = makeRemoveEdgeButton(panel);
		addToButtonPanel(buttonPanels[3], bg, group1);

		group1[0] = makeCreateCallbackEdgeButton(panel);
		group1[1] = makeRemoveCallbackEdgeButton(panel);
		addToButtonPanel(buttonPanels[4], bg, group1);

		outterPanel.add(Box.createVerticalStrut(15));
		outterPanel.add(innerPanel);
		outterPanel.add(Box.createVerticalStrut(5));
		// The run button sits outside the shaded group panel and is not in the ButtonGroup, so
		// pressing it leaves the selected tool unchanged.
		outterPanel.add(makeRunButton(panel));
		// Vertical glue takes up any extra height at the bottom, keeping the controls packed at
		// the top of the sidebar.
		outterPanel.add(Box.createVerticalGlue());

		return outterPanel;
	}

	private JPanel[] makeButtonPanels(int count) {
		JPanel panels[] = new JPanel[count];
		for (int i = 0; i < panels.length; i++) {
			panels[i] = makeButtonPanel();
		}
		return panels;
	}

	/**
	 * Each row is a horizontal box capped at 170 by 85 pixels, so in the vertical inner panel the
	 * rows stay that size instead of stretching to fill the height.
	 */
	private JPanel makeButtonPanel() {
		JPanel panel = new JPanel();
		// Alpha 1 out of 255 makes the row almost fully transparent, so the rounded shading
		// painted by the group panel shows through behind the buttons.
		panel.setBackground(new Color(GuiConstants.getBackgroundColor().getRed(), GuiConstants.getBackgroundColor()
				.getGreen(), GuiConstants.getBackgroundColor().getBlue(), 1));
		panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
		panel.setMaximumSize(new Dimension(170, 85));
		return panel;
	}

	/**
	 * Glue on both ends centres the buttons in the row. For the two buttons passed here the
	 * sequence is glue, first button, 3-pixel strut, second button, glue, because the strut is
	 * skipped after the last button.
	 */
	private void addToButtonPanel(JPanel panel, ButtonGroup bg, AbstractButton[] buttons) {
		panel.add(Box.createHorizontalGlue());
		for (int i = 0; i < buttons.length; i++) {
			panel.add(buttons[i]);
			if (i + 1 != buttons.length) {
				panel.add(Box.createHorizontalStrut(3));
			}
			// Adding to the shared ButtonGroup is what makes these radio buttons mutually
			// exclusive across rows.
			bg.add(buttons[i]);
		}
		panel.add(Box.createHorizontalGlue());
	}

	/**
	 * Constructing a ProgramGraphPanel through this factory is not offered; any call throws.
	 */
	public ConstructorGetSetPanel makeConstructorGuiFor(Class theClass) {
		throw new UnsupportedOperationException();
	}

	/**
	 * The modifier string passed to the selector must equal the one in each TalsanorMouseEvent,
	 * which appears to be how handleMouseEvent routes the event to this selector.
	 */
	private TalsanorRadioButton makeTranslateButton(final ProgramGraphPanel panel) {
		// setup selector
		DrawableTranslateSelector selector = new DrawableTranslateSelector();
		// Pan tool: it forwards only press and drag events, since release and click are never
		// routed for it.
		selector.setModifier("graph translate");
		// Registered as a graph selector, in contrast to the node and edge selectors used by the
		// other tools.
		panel.addGraphSelector(selector);

		// create button
		final TalsanorIcon icon = makeTranslateIcon();
		final TalsanorIconRadioButton button = new TalsanorIconRadioButton(icon);

		// add listeners

		// fire mouse events
		panel.addMouseListener(new MouseAdapter() {

			public void mousePressed(java.awt.event.MouseEvent event) {
				// send events to event handler
				if (button.isSelected()) {
					// create event
					TalsanorMouseEvent gmEvent = new TalsanorMouseEvent(null, event, "pressed", "graph translate");
					// fire event. if event causes redraw, do it!
					if (panel.handleMouseEvent(gmEvent)) {
						// handleMouseEvent returns true only when the event requires a redraw,
						// which avoids repainting on every drag step that changes nothing.
						panel.repaint();
					}
				}

			}
		});

		// Drags go to a separate MouseMotionListener because Swing delivers mouseDragged only to
		// motion listeners, not to the MouseListener above.
		panel.addMouseMotionListener(new MouseMotionAdapter() {
			public void mouseDragged(java.awt.event.MouseEvent event) {
				if (button.isSelected()) {
					// create event
					TalsanorMouseEvent gmEvent = new TalsanorMouseEvent(null, event, "dragged", "graph translate");
					// fire event. if event causes redraw, do it!
					if (panel.handleMouseEvent(gmEvent)) {
						panel.repaint();
					}
				}
			}
		});

		return button;
	}

	private TalsanorRadioButton makeScaleButton(final ProgramGraphPanel panel) {
		// setup selector
		DrawableScaleSelector selector = new DrawableScaleSelector();
		// Zoom tool: like translate, it is driven only by press followed by drag events.
		selector.setModifier("graph scale");
		panel.addGraphSelector(selector);

		// create button
		final TalsanorIcon icon = makeScaleIcon();
		final TalsanorIconRadioButton button = new TalsanorIconRadioButton(icon);

		// add listeners

		// fire mouse events
		panel.addMouseListener(new MouseAdapter() {

			public void mousePressed(java.awt.event.MouseEvent event) {
				// send events to event handler
				if (button.isSelected()) {
					// create event
					TalsanorMouseEvent gmEvent = new TalsanorMouseEvent(null, event, "pressed", "graph scale");
					// fire event. if event causes redraw, do it!
					if (panel.handleMouseEvent(gmEvent)) {
						panel.repaint();
					}
				}

			}
		});

		panel.addMouseMotionListener(new MouseMotionAdapter() {
			public void mouseDragged(java.awt.event.MouseEvent event) {
				if (button.isSelected()) {
					// create event
					TalsanorMouseEvent gmEvent = new TalsanorMouseEvent(null, event, "dragged", "graph scale");
					// fire event. if event causes redraw, do it!
					if (panel.handleMouseEvent(gmEvent)) {
						panel.repaint();
					}
				}
			}
		});

		return button;
	}

	private TalsanorRadioButton makeSingleSelectButton(final ProgramGraphPanel panel) {
		// setup selector
		ProgramNodeSelector selector = new ProgramNodeSelector();
		// Selection reacts to completed clicks only, so a press that turns into a drag sends
		// nothing to this selector.
		selector.setModifier("node single select");
		// The node-based selectors get a reference back to the panel, while the two graph
		// selectors above do not.
		selector.setProgramGraphPanel(panel);
		panel.addNodeSelector(selector);

		// create button
		final TalsanorIcon icon = makeSingleSelectIcon();
		final TalsanorIconRadioButton button = new TalsanorIconRadioButton(icon);

		// add listeners

		// fire mouse events
		panel.addMouseListener(new MouseAdapter() {

			public void mouseClicked(java.awt.event.MouseEvent event) {
				// send events to event handler
				if (button.isSelected()) {
					panel.getDrawableCollection();
					// create event
					TalsanorMouseEvent gmEvent = new TalsanorMouseEvent(null, event, "clicked", "node single select");
					// fire event. if event causes redraw, do it!
					if (panel.handleMouseEvent(gmEvent)) {
						panel.repaint();
					}
				}

			}
		});

		return button;
	}

	private TalsanorRadioButton makeDragNodeButton(final ProgramGraphPanel panel) {
		// setup selector
		ProgramNodeDragSelector selector = new ProgramNodeDragSelector();
		// Node dragging needs the full press, drag, release sequence, which is why it registers
		// three listeners while translate and scale register two.
		selector.setModifier("node drag");
		selector.setProgramGraphPanel(panel);
		panel.addNodeSelector(selector);

		// create button
		final TalsanorIcon icon = makeDragNodeIcon();
		final TalsanorIconRadioButton button = new TalsanorIconRadioButton(icon);

		// add listeners

		// fire mouse events
		panel.addMouseListener(new MouseAdapter() {

			public void mousePressed(java.awt.event.MouseEvent event) {
				// send events to event handler
				if (button.isSelected()) {
					// create event
					TalsanorMouseEvent gmEvent = new TalsanorMouseEvent(null, event, "pressed", "node drag");
					// fire event. if event causes redraw, do it!
					if (panel.handleMouseEvent(gmEvent)) {
						panel.repaint();
					}
				}

			}
		});

		panel.addMouseMotionListener(new MouseMotionAdapter() {
			public void mouseDragged(java.awt.event.MouseEvent event) {
				if (button.isSelected()) {
					// create event
					TalsanorMouseEvent gmEvent = new TalsanorMouseEvent(null, event, "dragged", "node drag");
					// fire event. if event causes redraw, do it!
					if (panel.handleMouseEvent(gmEvent)) {
						panel.repaint();
					}
				}
			}
		});

		// Release goes through a second MouseAdapter registered on the same panel; Swing calls
		// every registered MouseListener, so both adapters receive their events.
		panel.addMouseListener(new MouseAdapter() {

			public void mouseReleased(java.awt.event.MouseEvent event) {
				if (button.isSelected()) {
					// create event
					TalsanorMouseEvent gmEvent = new TalsanorMouseEvent(null, event, "released", "node drag");
					// fire event. if event causes redraw, do it!
					if (panel.handleMouseEvent(gmEvent)) {
						panel.repaint();
					}
				}
			}
		});

		return button;
	}

	/**
	 * Unlike the other tools, this one registers no selector and never calls handleMouseEvent; a
	 * click opens an add menu positioned at the click point instead.
	 */
	private TalsanorRadioButton makeCreateNodeButton(final ProgramGraphPanel panel) {
		// create button
		final TalsanorIcon icon = makeCreateNodeIcon();
		final TalsanorIconRadioButton button = new TalsanorIconRadioButton(icon);

		// add listeners

		// fire mouse events
		panel.addMouseListener(new MouseAdapter() {

			public void mouseClicked(java.awt.event.MouseEvent event) {
				// send events to event handler
				if (button.isSelected()) {
					// The click position in panel coordinates is handed to the menu builder, so a
					// chosen entry can place the new node where the user clicked.
					TalsanorMenu menu = MainTalsanorMenuBar.constructAddMenu(null, panel, new Point2D(event.getX(), event.getY()));
					// make popup
					JPopupMenu pm = new JPopupMenu();
					// Adding a Swing component to the popup removes it from its previous parent
					// menu. The loop therefore walks a captured array rather than querying the
					// menu while it changes.
					final Component menuComps[] = menu.getMenuComponents();
					for (int i = 0; i < menuComps.length; i++) {
						pm.add(menuComps[i]);
					}
					// The popup opens at the same panel coordinates that were passed to
					// constructAddMenu, so the menu appears where the node would go.
					pm.show(panel, event.getX(), event.getY());
				}
			}
		});

		return button;
	}

	private TalsanorRadioButton makeRemoveNodeButton(final ProgramGraphPanel panel) {
		// setup selector
		ProgramNodeRemoveSelector selector = new ProgramNodeRemoveSelector();
		// Removal acts on a single click, and the selector is told which panel it belongs to
		// through setProgramGraphPanel.
		selector.setModifier("node remove");
		selector.setProgramGraphPanel(panel);
		panel.addNodeSelector(selector);

		// create button
		final TalsanorIcon icon = makeRemoveNodeIcon();
		final TalsanorIconRadioButton button = new TalsanorIconRadioButton(icon);

		// add listeners

		// fire mouse events
		panel.addMouseListener(new MouseAdapter() {

			public void mouseClicked(java.awt.event.MouseEvent event) {
				// send events to event handler
				if (button.isSelected()) {
					panel.getDrawableCollection();
					// create event
					TalsanorMouseEvent gmEvent = new TalsanorMouseEvent(null, event, "clicked", "node remove");
					// fire event. if event causes redraw, do it!
					if (panel.handleMouseEvent(gmEvent)) {
						panel.repaint();
					}
				}

			}
		});

		return button;
	}

	private TalsanorRadioButton makeCreateEdgeButton(final ProgramGraphPanel panel) {
		// setup selector
		ProgramEdgeCreateSelector selector = new ProgramEdgeCreateSelector();
		// Edge creation listens to press and release but not drag, so the selector sees only where
		// the gesture starts and where it ends. It is registered as a node selector, unlike edge
		// removal below.
		selector.setModifier("edge create");
		selector.setProgramGraphPanel(panel);
		panel.addNodeSelector(selector);

		// create button
		final TalsanorIcon icon = makeCreateEdgeIcon();
		final TalsanorIconRadioButton button = new TalsanorIconRadioButton(icon);

		// add listeners

		// fire mouse events
		panel.addMouseListener(new MouseAdapter() {

			public void mousePressed(java.awt.event.MouseEvent event) {
				// send events to event handler
				if (button.isSelected()) {
					// create event
					TalsanorMouseEvent gmEvent = new TalsanorMouseEvent(null, event, "pressed", "edge create");
					// fire event. if event causes redraw, do it!
					if (panel.handleMouseEvent(gmEvent)) {
						panel.repaint();
					}
				}

			}
		});

		// A second adapter handles release; both adapters on the panel are called for their own
		// event types.
		panel.addMouseListener(new MouseAdapter() {

			public void mouseReleased(java.awt.event.MouseEvent event) {
				if (button.isSelected()) {
					// create event
					TalsanorMouseEvent gmEvent = new TalsanorMouseEvent(null, event, "released", "edge create");
					// fire event. if event causes redraw, do it!
					if (panel.handleMouseEvent(gmEvent)) {
						panel.repaint();
					}
				}
			}
		});

		return button;
	}

	private TalsanorRadioButton makeRemoveEdgeButton(final ProgramGraphPanel panel) {
		// setup selector
		ProgramEdgeRemoveSelector selector = new ProgramEdgeRemoveSelector();
		selector.setModifier("edge remove");
		selector.setProgramGraphPanel(panel);
		// Edge removal is registered through addEdgeSelector, so clicks are matched against edges
		// rather than nodes.
		panel.addEdgeSelector(selector);

		// create button
		final TalsanorIcon icon = makeRemoveEdgeIcon();
		final TalsanorIconRadioButton button = new TalsanorIconRadioButton(icon);

		// add listeners

		// fire mouse events
		panel.addMouseListener(new MouseAdapter() {

			public void mouseClicked(java.awt.event.MouseEvent event) {
				// send events to event handler
				if (button.isSelected()) {
					panel.getDrawableCollection();
					// create event
					TalsanorMouseEvent gmEvent = new TalsanorMouseEvent(null, event, "clicked", "edge remove");
					// fire event. if event causes redraw, do it!
					if (panel.handleMouseEvent(gmEvent)) {
						// invalidate and validate run before repaint so the panel's layout is
						// recomputed after an edge is removed, not only redrawn.
						panel.invalidate();
						panel.validate();
						panel.repaint();
					}
				}

			}
		});

		return button;
	}

	private TalsanorRadioButton makeCreateCallbackEdgeButton(final ProgramGraphPanel panel) {
		// setup selector
		ProgramCallbackEdgeCreateSelector selector = new ProgramCallbackEdgeCreateSelector();
		// Callback-edge creation mirrors edge creation with press and release events, but a single
		// anonymous adapter overrides both methods.
		selector.setModifier("callback create");
		selector.setProgramGraphPanel(panel);
		panel.addNodeSelector(selector);

		// create button
		final TalsanorIcon icon = makeCreateCallbackEdgeIcon();
		final TalsanorIconRadioButton button = new TalsanorIconRadioButton(icon);

		// add listeners

		// fire mouse events
		panel.addMouseListener(new MouseAdapter() {

			public void mousePressed(java.awt.event.MouseEvent event) {
				// send events to event handler
				if (button.isSelected()) {
					panel.getDrawableCollection();
					// create event
					TalsanorMouseEvent gmEvent = new TalsanorMouseEvent(null, event, "pressed", "callback create");
					// fire event. if event causes redraw, do it!
					if (panel.handleMouseEvent(gmEvent)) {
						panel.repaint();
					}
				}

			}

			public void mouseReleased(java.awt.event.MouseEvent event) {
				if (button.isSelected()) {
					panel.getDrawableCollection();
					// create event
					TalsanorMouseEvent gmEvent = new TalsanorMouseEvent(null, event, "released", "callback create");
					// fire event. if event causes redraw, do it!
					if (panel.handleMouseEvent(gmEvent)) {
						panel.repaint();
					}
				}
			}

		});

		return button;
	}

	private TalsanorRadioButton makeRemoveCallbackEdgeButton(final ProgramGraphPanel panel) {
		// setup selector
		ProgramCallbackEdgeRemoveSelector selector = new ProgramCallbackEdgeRemoveSelector();
		// Callback-edge removal is registered as an edge selector and follows the same click,
		// relayout and repaint path as edge removal.
		selector.setModifier("callback remove");
		selector.setProgramGraphPanel(panel);
		panel.addEdgeSelector(selector);

		// create button
		final TalsanorIcon icon = makeRemoveCallbackEdgeIcon();
		final TalsanorIconRadioButton button = new TalsanorIconRadioButton(icon);

		// add listeners

		// fire mouse events
		panel.addMouseListener(new MouseAdapter() {

			public void mouseClicked(java.awt.event.MouseEvent event) {
				// send events to event handler
				if (button.isSelected()) {
					panel.getDrawableCollection();
					// create event
					TalsanorMouseEvent gmEvent = new TalsanorMouseEvent(null, event, "clicked", "callback remove");
					// fire event. if event causes redraw, do it!
					if (panel.handleMouseEvent(gmEvent)) {
						// Here this refers to the anonymous MouseAdapter, not to the factory.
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

	/**
	 * The graph runs on its own thread so the Swing event thread stays free to repaint and react
	 * while panel.run executes.
	 */
	private TalsanorButton makeRunButton(final ProgramGraphPanel panel) {
		final TalsanorButton button = new TalsanorButton("run");
		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				// run the graph in a separate thread
				Thread t = new Thread() {

					public void run() {
						panel.run();
						// The button is re-enabled only after panel.run returns normally; if run
						// throws, this line is skipped and the button stays disabled.
						button.setEnabled(true);
					}
				};

				// while the graph is running, the button is disabled
				button.setEnabled(false);
				t.start();
			}
		});
		return button;
	}

	private TalsanorIcon makeTranslateIcon() {
		return new TalsanorIcon() {

			public void paintIcon(Graphics2D g, int width, int height) {
				// Every icon uses this transform: 220 units map to the icon size and the negative
				// y scale makes y point up. With translate(110, -110) the origin lands at the
				// centre. For a 22-pixel icon, point (90, 0) becomes (200, -110), then scales by
				// 0.1 and -0.1 to pixel (20, 11), and (0, 0) maps to pixel (11, 11).
				g.scale(width / 220.0, -height / 220.0);
				g.translate(110, -110);

				// A 10-unit stroke is one pixel wide at 22 pixels and scales with the icon.
				g.setStroke(new BasicStroke(10));

				// A single closed outline of a four-way arrow, with tips at plus or minus 90 on
				// each axis and 20-unit-wide arms.
				GeneralPath path = new GeneralPath();
				path.moveTo(-90, 0);
				path.lineTo(-65, 25);
				path.lineTo(-65, 10);
				path.lineTo(-10, 10);
				path.lineTo(-10, 65);
				path.lineTo(-25, 65);
				path.lineTo(0, 90);
				path.lineTo(25, 65);
				path.lineTo(10, 65);
				path.lineTo(10, 10);
				path.lineTo(65, 10);
				path.lineTo(65, 25);
				path.lineTo(90, 0);
				path.lineTo(65, -25);
				path.lineTo(65, -10);
				path.lineTo(10, -10);
				path.lineTo(10, -65);
				path.lineTo(25, -65);
				path.lineTo(0, -90);
				path.lineTo(-25, -65);
				path.lineTo(-10, -65);
				path.lineTo(-10, -10);
				path.lineTo(-65, -10);
				path.lineTo(-65, -25);
				path.closePath();

				// The shape is filled white, then the caller's paint is restored so the outline is
				// drawn in the incoming colour.
				Paint oldPaint = g.getPaint();
				g.setPaint(Color.WHITE);
				g.fill(path);
				g.setPaint(oldPaint);
				g.draw(path);

			}
		};
	}

	private TalsanorIcon makeScaleIcon() {
		return new TalsanorIcon() {

			public void paintIcon(Graphics2D g, int width, int height) {
				g.scale(width / 220.0, -height / 220.0);
				g.translate(110, -110);

				g.setStroke(new BasicStroke(10));

				GeneralPath path = new GeneralPath();
				// A small 30-unit square on the left and a large 80-unit square on the right, both
				// white with the incoming outline colour.
				path.moveTo(-90, -10);
				path.lineTo(-60, -10);
				path.lineTo(-60, 20);
				path.lineTo(-90, 20);
				path.closePath();

				Paint oldPaint = g.getPaint();
				g.setPaint(Color.WHITE);
				g.fill(path);
				g.setPaint(oldPaint);
				g.draw(path);

				GeneralPath path2 = new GeneralPath();
				path2.moveTo(10, -10);
				path2.lineTo(90, -10);
				path2.lineTo(90, 70);
				path2.lineTo(10, 70);
				path2.closePath();

				oldPaint = g.getPaint();
				g.setPaint(Color.WHITE);
				g.fill(path2);
				g.setPaint(oldPaint);
				g.draw(path2);

				// A double-headed arrow along y = -50; each moveTo starts a separate stroke so the
				// arrowheads are not joined to the shaft.
				GeneralPath path3 = new GeneralPath();
				path3.moveTo(-70, -70);
				path3.lineTo(-90, -50);
				path3.lineTo(-70, -30);
				path3.moveTo(-90, -50);
				path3.lineTo(90, -50);
				path3.moveTo(70, -70);
				path3.lineTo(90, -50);
				path3.lineTo(70, -30);

				g.draw(path3);

				// Dashed stroke of width 5 with 15 units drawn and 15 skipped, used by several
				// icons to mark implied or projected lines.
				g.setStroke(new BasicStroke(5, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 30, new float[] { 15, 15 },
						0));

				// The dashed lines run from the small square's corners to the large square's
				// corners, showing one square growing into the other.
				GeneralPath path4 = new GeneralPath();
				path4.moveTo(-90, 20);
				path4.lineTo(10, 70);
				path4.moveTo(-60, -10);
				path4.lineTo(10, -10);
				g.draw(path4);

			}
		};
	}

	private TalsanorIcon makeSingleSelectIcon() {
		return new TalsanorIcon() {
			public void paintIcon(Graphics2D g, int width, int height) {
				g.scale(width / 220.0, -height / 220.0);
				g.translate(110, -110);

				g.setStroke(new BasicStroke(10));

				Paint oldPaint = g.getPaint();

				// Translucent white rounded rectangle with arcs of 60, drawn around the yellow
				// node rectangle to show it as selected.
				RoundRectangle2D rRect = new RoundRectangle2D.Double(-90, -50, 180, 100, 60, 60);

				// Alpha 75 of 255 keeps the highlight faint, and the outline's alpha 96 keeps it
				// softer than the node border.
				g.setPaint(new Color(255, 255, 255, 75));
				g.fill(rRect);
				g.setPaint(new Color(0, 0, 0, 96));
				g.draw(rRect);

				// A 120 by 40 yellow rectangle centred on the origin stands for a node in the node
				// icons.
				Rectangle2D rect = new Rectangle2D.Double(-60, -20, 120, 40);

				g.setPaint(Color.YELLOW);
				g.fill(rect);
				g.setPaint(oldPaint);
				g.draw(rect);

			}
		};
	}

	private TalsanorIcon makeDragNodeIcon() {
		return new TalsanorIcon() {
			public void paintIcon(Graphics2D g, int width, int height) {
				g.scale(width / 220.0, -height / 220.0);
				g.translate(110, -110);

				g.setStroke(new BasicStroke(10));

				Paint oldPaint = g.getPaint();

				// The node starts at the lower left, and the arrow leads from it toward a dashed
				// outline at the upper right.
				Rectangle2D rect = new Rectangle2D.Double(-80, -80, 120, 40);

				g.setPaint(Color.YELLOW);
				g.fill(rect);
				g.setPaint(oldPaint);
				g.draw(rect);

				GeneralPath path = new GeneralPath();
				path.moveTo(-20, -60);
				path.lineTo(30, 30);
				path.moveTo(30, 30);
				path.lineTo(40, 0);
				path.moveTo(30, 30);
				path.lineTo(-10, 10);

				g.draw(path);

				Rectangle2D rect2 = new Rectangle2D.Double(-40, 40, 120, 40);

				GeneralPath path2 = new GeneralPath();

				g.setStroke(new BasicStroke(5, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 30, new float[] { 15, 15 },
						0));

				// Four separate dashed segments outline the node's destination with the same 120
				// by 40 size.
				path2.moveTo(-40, 50);
				path2.lineTo(-40, 10);
				path2.moveTo(-40, 50);
				path2.lineTo(80, 50);
				path2.moveTo(80, 50);
				path2.lineTo(80, 10);
				path2.moveTo(-40, 10);
				path2.lineTo(80, 10);

				g.draw(path2);
			}
		};
	}

	private TalsanorIcon makeCreateNodeIcon() {
		return new TalsanorIcon() {
			public void paintIcon(Graphics2D g, int width, int height) {
				g.scale(width / 220.0, -height / 220.0);
				g.translate(110, -110);

				g.setStroke(new BasicStroke(10));

				Paint oldPaint = g.getPaint();

				Rectangle2D rect = new Rectangle2D.Double(-60, -20, 120, 40);

				g.setPaint(Color.YELLOW);
				g.fill(rect);
				g.setPaint(oldPaint);
				g.draw(rect);

				GeneralPath path = new GeneralPath();
				// The plus sign is centred at (-60, 65) in the upper left, with 50-unit vertical
				// and 60-unit horizontal strokes. Creation icons share this mark.
				g.setPaint(Color.BLACK);
				path.moveTo(-60, 90);
				path.lineTo(-60, 40);
				path.moveTo(-90, 65);
				path.lineTo(-30, 65);
				g.draw(path);

			}
		};
	}

	private TalsanorIcon makeRemoveNodeIcon() {
		return new TalsanorIcon() {
			public void paintIcon(Graphics2D g, int width, int height) {
				g.scale(width / 220.0, -height / 220.0);
				g.translate(110, -110);

				g.setStroke(new BasicStroke(10));

				Paint oldPaint = g.getPaint();

				// node portion
				Rectangle2D rect = new Rectangle2D.Double(-60, -20, 120, 40);

				g.setPaint(Color.YELLOW);
				g.fill(rect);
				g.setPaint(oldPaint);
				g.draw(rect);

				// x portion
				GeneralPath path = new GeneralPath();
				// An opaque red X, with arms reaching plus or minus 60 from the centre, marks the
				// removal icons over the shape beneath.
				g.setPaint(new Color(255, 0, 0, 255));

				final int size = 60;

				path.moveTo(-size, -size);
				path.lineTo(size, size);

				path.moveTo(-size, size);
				path.lineTo(size, -size);

				g.draw(path);

			}
		};
	}

	private TalsanorIcon makeCreateEdgeIcon() {
		return new TalsanorIcon() {
			public void paintIcon(Graphics2D g, int width, int height) {
				g.scale(width / 220.0, -height / 220.0);
				g.translate(110, -110);

				g.setStroke(new BasicStroke(10));

				Paint oldPaint = g.getPaint();

				GeneralPath path = new GeneralPath();
				// A solid diagonal from (-90, -40) to (90, 40) stands for an ordinary edge.
				path.moveTo(-90, -40);
				path.lineTo(90, 40);
				g.draw(path);

				GeneralPath path2 = new GeneralPath();
				g.setPaint(Color.BLACK);
				path2.moveTo(-60, 90);
				path2.lineTo(-60, 40);
				path2.moveTo(-90, 65);
				path2.lineTo(-30, 65);
				g.draw(path2);
			}
		};
	}

	private TalsanorIcon makeRemoveEdgeIcon() {
		return new TalsanorIcon() {
			public void paintIcon(Graphics2D g, int width, int height) {
				g.scale(width / 220.0, -height / 220.0);
				g.translate(110, -110);

				g.setStroke(new BasicStroke(10));

				Paint oldPaint = g.getPaint();

				// edge
				GeneralPath path = new GeneralPath();
				path.moveTo(-90, -40);
				path.lineTo(90, 40);
				g.draw(path);

				// delete x
				GeneralPath path2 = new GeneralPath();
				g.setPaint(new Color(255, 0, 0, 255));

				final int size = 60;

				path2.moveTo(-size, -size);
				path2.lineTo(size, size);

				path2.moveTo(-size, size);
				path2.lineTo(size, -size);

				g.draw(path2);
			}
		};
	}

	private TalsanorIcon makeCreateCallbackEdgeIcon() {
		return new TalsanorIcon() {
			public void paintIcon(Graphics2D g, int width, int height) {
				g.scale(width / 220.0, -height / 220.0);
				g.translate(110, -110);

				g.setStroke(new BasicStroke(10));

				Paint oldPaint = g.getPaint();
				// The dashed stroke makes the diagonal a callback edge, distinguishing these icons
				// from the solid-edge ones.
				g.setStroke(new BasicStroke(5, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 30, new float[] { 15, 15 },
						0));
				GeneralPath path = new GeneralPath();
				path.moveTo(-90, -40);
				path.lineTo(90, 40);
				g.draw(path);

				// The full 10-unit solid stroke is restored so the plus sign is not drawn dashed.
				g.setStroke(new BasicStroke(10));
				GeneralPath path2 = new GeneralPath();
				g.setPaint(Color.BLACK);
				path2.moveTo(-60, 90);
				path2.lineTo(-60, 40);
				path2.moveTo(-90, 65);
				path2.lineTo(-30, 65);
				g.draw(path2);

			}
		};
	}

	private TalsanorIcon makeRemoveCallbackEdgeIcon() {
		return new TalsanorIcon() {
			public void paintIcon(Graphics2D g, int width, int height) {
				g.scale(width / 220.0, -height / 220.0);
				g.translate(110, -110);

				g.setStroke(new BasicStroke(10));

				Paint oldPaint = g.getPaint();
				g.setStroke(new BasicStroke(5, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 30, new float[] { 15, 15 },
						0));
				GeneralPath path = new GeneralPath();
				path.moveTo(-90, -40);
				path.lineTo(90, 40);
				g.draw(path);

				// The X is drawn with the solid stroke again rather than the dashed one used for
				// the edge.
				g.setStroke(new BasicStroke(10));
				GeneralPath path2 = new GeneralPath();
				g.setPaint(new Color(255, 0, 0, 255));

				final int size = 60;

				path2.moveTo(-size, -size);
				path2.lineTo(size, size);

				path2.moveTo(-size, size);
				path2.lineTo(size, -size);

				g.draw(path2);
			}
		};
	}

	/**
	 * The returned panel paints a shaded rounded frame behind the tool rows; the rows are nearly
	 * transparent, so the frame shows through them.
	 */
	private JPanel makeGroupPanel() {
		return new JPanel() {
			public void paintComponent(Graphics g) {
				Graphics2D g2 = (Graphics2D) g;
				if (GuiConstants.isAntialiasGui()) {
					// The hint is set before super.paintComponent and the rounded shape, so both
					// are antialiased when the GUI setting asks for it.
					g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
				}

				super.paintComponent(g);

				Stroke oldStroke = g2.getStroke();

				Paint oldPaint = g2.getPaint();

				// Width and height minus 1 keep the outline inside the component's bounds, and the
				// 15-unit arcs round the corners.
				RoundRectangle2D rRect = new RoundRectangle2D.Double(0, 0, getWidth() - 1, getHeight() - 1, 15, 15);

				g2.setPaint(new Color(0, 0, 0, 16));
				g2.fill(rRect);
				g2.setPaint(new Color(0, 0, 0, 64));
				g2.setStroke(new BasicStroke(3));
				g2.draw(rRect);

				// The original stroke and paint are restored because Swing keeps painting with the
				// same Graphics after this method returns.
				g2.setStroke(oldStroke);
				g2.setPaint(oldPaint);

			}
		};
	}

	/**
	 * Returns the shared static array itself, so a caller that writes into it changes it for every
	 * later caller.
	 */
	public Class[] getSupportedTypes() {
		return mySupportedTypes;
	}

	/**
	 * This initializer runs before the field below is declared and reads its default null, so
	 * loadClass runs once and stores the class there. The later declaration has no initializer and
	 * does not reset it. If the class cannot be found, initializing this factory class fails.
	 */
	private static Class mySupportedTypes[] = { (ProgramGraphSidebarFactory.cachedProgramGraphPanelClass == null ? ProgramGraphSidebarFactory.cachedProgramGraphPanelClass = loadClass("talsanor.gui.ProgramGraphPanel") : ProgramGraphSidebarFactory.cachedProgramGraphPanelClass) };

	private static Class cachedProgramGraphPanelClass;

	/**
	 * A missing class is turned from a checked ClassNotFoundException into a NoClassDefFoundError,
	 * so it can be thrown from a static initializer.
	 */
	static Class loadClass(String s) {
		try {
			return Class.forName(s);
		} catch (ClassNotFoundException ex) {
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}
}
