/*
 * Shows a ProgramFlowGraph in a Swing panel, paints it, routes mouse events to event selectors,
 * and runs the graph when used as a Runnable. Each graph element keeps its own state in a "PGP"
 * folder: a "Drawable" under that name and an EventSelectorList under "selectors". The panel also
 * holds node and edge selector templates, and each one it adds is cloned onto the existing
 * elements. paintComponent keeps the Graphics2D it last drew on, and handleMouseEvent attaches it
 * to every event, so events that arrive before the first paint carry a null graphics. The
 * constructor picks the graph and then runs the wizard with this panel.
 */
package talsanor.gui;

import talsanor.Globals;
import talsanor.core.CloneableEventSelector;
import talsanor.core.EventSelector;
import talsanor.core.EventSelectorList;
import talsanor.core.GraphElement;
import talsanor.core.TalsanorMouseEvent;
import talsanor.core.ProgramFlowGraph;
import talsanor.core.graphs.Edge;
import talsanor.core.graphs.Node;
import talsanor.core.programgraph.Supporting;
import talsanor.core.programgraph.SupportingProgramNode;
import talsanor.debug.Profiler;
import talsanor.graphics.Drawable;
import talsanor.graphics.DrawableCollection;
import talsanor.graphics.Graphics_utils;
import talsanor.gui.wizard.CfgWizard;
import talsanor.types.EdgeIterator;
import talsanor.types.IntIterator;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.util.ArrayList;

import javax.swing.JPanel;

public class ProgramGraphPanel extends JPanel implements Runnable	{

	public ProgramGraphPanel()	{
		super();
		initializeCFG();
	}

	/**
	 * Uses Globals.defaultCfg when it is set and a new empty graph otherwise. The graph is
	 * assigned before the wizard runs, so getProgramGraph already returns it while the wizard is
	 * open.
	 */
	private void initializeCFG()	{
		myProgramGraph = Globals.defaultCfg;
		if(myProgramGraph == null)
			myProgramGraph = new ProgramFlowGraph();

		(new CfgWizard()).runWizard(this);
	}

	public ProgramFlowGraph getProgramGraph()	{
		return(myProgramGraph);
	}

	/**
	 * Synchronized, so a paint does not interleave with another synchronized call on this panel.
	 * The order matters: clear, return early on a null graph, set antialiasing, move to CFG
	 * coordinates, embellish, draw, then keep the Graphics2D. The kept object carries the
	 * transform applied here.
	 */
	public synchronized void paintComponent(Graphics inputGraphics)	{
        Graphics2D g = (Graphics2D)inputGraphics;

		// Figure out the background color and clear the graph
		this.setBackground(Color.WHITE);
		// Clears the panel with the white background set on the line above, so the previous frame
		// is erased before the graph is redrawn.
		super.paintComponent(g);

		// The CFG may be null at first
		if(myProgramGraph == null)
			return;

		if(GuiConstants.isAntialias())	{
			// Use anti-aliased graphics
			g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
							   RenderingHints.VALUE_ANTIALIAS_ON);
		}

		// Place the graphics into the CFG coordinate system
    	g.transform(createGraphicsTransform());

    	// Embellish the graph with event selectors
    	DefaultProgramGraphEmbellisher embellisher =
			new DefaultProgramGraphEmbellisher(
				g, myNodeSelectors, myEdgeSelectors);
        // The embellisher is handed the node and edge selector templates and the transformed
        // graphics, and it runs before getGraphDrawer draws the collection.
        embellisher.embellish(myProgramGraph);

		// Paint the graph
		getGraphDrawer().drawOn(g);

		// Retain the graphics
		myLastGraphics = g;
	}

	/**
	 * Moves the origin to the left edge at half the panel height, with no scaling. For a
	 * 400-pixel-high panel, device point (0,200) becomes CFG (0,0) and device (30,50) becomes
	 * (30,-150).
	 */
	public AffineTransform createGraphicsTransform()	{
		// We use a coordinate system centered on the left
		// of the widget and the y axis is vertical
		AffineTransform trans = new AffineTransform();
		trans.translate(0,getHeight()/2);
		return(trans);
	}

	public Point2D.Double convertPoint(Point2D.Double pnt)	{
		// The transform consists of the standard transform
		// built into the panel,
		// then the mapping from real coordinates to CFG coordinates.
		// Apply the inverse of both to the input point
		// in standard order and transform it to
		// real-world coordinates.
		AffineTransform trans = createGraphicsTransform();
		// The graph's PGP Drawable must already exist and be a DrawableCollection, as it is once
		// getGraphDrawer has run during a paint. Its transform is concatenated after the panel
		// transform, and deviceToUser then maps the device point back through both.
		Drawable drawer =
			(Drawable)getDrawer(myProgramGraph);
		DrawableCollection dc = (DrawableCollection)drawer;
		trans.concatenate(dc.getTransform());
		return(Graphics_utils.deviceToUser(pnt, trans));
	}

	/**
	 * A template that is already in the list is ignored. Otherwise it is stored for later use and
	 * one clone goes to every existing node that has a selector list.
	 */
	public void addNodeSelector(CloneableEventSelector anEventSelector)	{
		if(myNodeSelectors.indexOf(anEventSelector) != -1)
			return;
		myNodeSelectors.add(anEventSelector);
		addSelectorToExistingNodes(anEventSelector);
	}

	public void addEdgeSelector(CloneableEventSelector anEventSelector)	{
		if(myEdgeSelectors.indexOf(anEventSelector) != -1)
			return;
		myEdgeSelectors.add(anEventSelector);
		addSelectorToExistingEdges(anEventSelector);
	}

	public void addGraphSelector(EventSelector anEventSelector)	{
		// The selector is bound to the graph drawer before the duplicate check, so it is rebound
		// even when it is already present. The list is created on first use.
		anEventSelector.setObject(getGraphDrawer());
		EventSelectorList eventSelectorList =
			getSelectorsOrMakeNewList(myProgramGraph);
		if(eventSelectorList.contains(anEventSelector))
			return;
		eventSelectorList.add(anEventSelector);
	}

	public void addSelectedListener(Runnable aListener)	{
		mySelectedListeners.add(aListener);
	}

	/**
	 * Walks all node ids and collects getObject() from each drawer marked selected, which is the
	 * node's program object. Every node must carry a ProgramNodeDrawer in its PGP folder for the
	 * cast and the call to succeed.
	 */
	public Object[] getSelectedElements()	{
		ArrayList selectedElements = new ArrayList();
		ProgramNodeDrawer nodeDrawer;
		IntIterator iter = myProgramGraph.getIIDIterator();
		while(iter.hasNext())	{
			nodeDrawer = (ProgramNodeDrawer)getDrawer(
				myProgramGraph.getNode(iter.nextInt()));
			if(nodeDrawer.isSelected())	{
				selectedElements.add(nodeDrawer.getObject());
			}
		}
		return(selectedElements.toArray());
	}

	public DrawableCollection getDrawableCollection()	{
		return((DrawableCollection)getGraphDrawer());
	}

	/**
	 * Run our CFG object. We wrap the run with some housekeeping
	 * code that tracks the time spent running the PFG and informs the user
	 * when the PFG completes.
	 */
	public void run()	{
		// Any Throwable from initialisation or the run is caught and shown in a dialog. This means
		// the timing, Profiler.stop and the console message always happen. For example, 2500 ms
		// elapsed prints "2.5 seconds".
		Profiler.start("total");
		long startTime = System.currentTimeMillis();
		try	{
			// Components are initialised before run() is called.
			myProgramGraph.initializeComponents(); // This will initialize components that need it
			myProgramGraph.run();
		}
		catch(Throwable thrown)	{
			thrown.printStackTrace();
			ExceptionDialog dialog = new ExceptionDialog(
				thrown, "An exception occurred while running the CFG.");
			dialog.centerOnScreen();
			dialog.show();
		}
		long stopTime = System.currentTimeMillis();
		double totalTime = ((double)(stopTime - startTime)) / 1000.0; //converted to seconds
		Profiler.stop("total");
		Console.out.println("CFG completed in " + totalTime + " seconds.");
	}

	/**
	 * Adds a node for the component, then looks it up again by that component. The screen point is
	 * converted to CFG coordinates, the result is stored as the node's "position" property, and
	 * the panel repaints so the node appears.
	 */
	public void addNodeAtScreenSpace(Supporting aComponent, talsanor.points.Point2D inScreenSpace)	{
		myProgramGraph.addNode(new SupportingProgramNode(aComponent, 0L));
		Node pgNode = myProgramGraph.getSupportingNode(aComponent);
		Point2D.Double pnt = convertPoint(inScreenSpace);
		pgNode.setProperty(
			"position", new talsanor.points.Point2D(pnt.getX(), pnt.getY()));
		repaint();
	}

	private EventSelectorList getSelectors(GraphElement element)	{
		// getOrMakeFolder creates the PGP folder as a side effect even when this returns null. A
		// null result means the element has no selector list, which is different from an empty
		// list.
		GraphElement folder = element.getOrMakeFolder("PGP");
		if(!folder.hasProperty("selectors"))	{
			// If the selectors don't exist yet, return null
			return(null);
		}
		return((EventSelectorList)(folder.getProperty("selectors")));
	}

	/**
	 * Same lookup as getSelectors, but the list is created and stored on first access, so the
	 * result is never null.
	 */
	private EventSelectorList getSelectorsOrMakeNewList(GraphElement element)	{
		GraphElement folder = element.getOrMakeFolder("PGP");
		if(!folder.hasProperty("selectors"))	{
			folder.setProperty(
				"selectors", new EventSelectorList());
		}
		return((EventSelectorList)(folder.getProperty("selectors")));
	}

	private Drawable getDrawer(GraphElement element)	{
		GraphElement folder = element.getOrMakeFolder("PGP");
		if(!folder.hasProperty("Drawable"))	{
			return(null);
		}
		return((Drawable)(folder.getProperty("Drawable")));
	}

	/**
	 * Creates the graph-level DrawableCollection on first access. That is why paintComponent and
	 * getDrawableCollection always get a drawer back.
	 */
	private Drawable getGraphDrawer()	{
		GraphElement folder =
			myProgramGraph.getOrMakeFolder("PGP");
		if(!folder.hasProperty("Drawable"))	{
			folder.setProperty("Drawable", new DrawableCollection());
		}
		return((Drawable)(folder.getProperty("Drawable")));
	}

	private void addSelectorToExistingNodes(
		CloneableEventSelector anEventSelector)	{
		// Nodes without a selector list are skipped. Every other node gets its own clone bound to
		// its own drawer, so per-node selector state such as a drag reference point is not shared.
		IntIterator iter = myProgramGraph.getIIDIterator();
		while(iter.hasNext())	{
			Node node = myProgramGraph.getNode(iter.nextInt());
			EventSelectorList selList = getSelectors(node);
			if(selList == null)
				continue;
			EventSelector newSel = (EventSelector)(anEventSelector.clone());
			newSel.setObject(getDrawer(node));
			selList.addSelector(newSel);
		}
	}

	private void addSelectorToExistingEdges(
		CloneableEventSelector anEventSelector)	{
		// Follows the same rule as addSelectorToExistingNodes, applied to edges and their drawers.
		EdgeIterator iter = myProgramGraph.getEdgeIterator();
		while(iter.hasNext())	{
			Edge edge = iter.nextEdge();
			EventSelectorList selList = getSelectors(edge);
			if(selList == null)
				continue;
			EventSelector newSel = (EventSelector)(anEventSelector.clone());
			newSel.setObject(getDrawer(edge));
			selList.addSelector(newSel);
		}
	}

	/**
	 * Runs each listener in the order it was added, on the calling thread, and without a copy of
	 * the list.
	 */
	public void fireSelectedEvent()	{
		for(int i = 0; i < mySelectedListeners.size(); i++)	{
			Runnable listener = (Runnable)mySelectedListeners.get(i);
			listener.run();
		}
	}

	/**
	 * This handles a talsanor mouse event. Work it down until
	 * someone eats it.
	 */
	public boolean handleMouseEvent(TalsanorMouseEvent anEvent)	{
		// Dispatch order is graph selectors first, then nodes in id order, then edges. The first
		// element whose list yields a best selector consumes the event, and the rest are not
		// asked.
		anEvent.setGraphics(myLastGraphics);
		if(handleEvent(myProgramGraph, anEvent))	{
			return(true);
		}
		else	{
			if(nodesHandleEvent(anEvent))
				return(true);
			if(edgesHandleEvent(anEvent))
				return(true);
		}
		return(false);
	}

	private boolean handleEvent(GraphElement element,
		TalsanorMouseEvent anEvent)	{
		// An element without a selector list does not handle the event, because getSelectors
		// returns null when none exists. A null best selector means no selector on this element
		// accepted the event.
		EventSelectorList selList = getSelectors(element);
		if(selList == null)
			return(false);
		EventSelector selector = selList.getBestSelector(anEvent);
		if(selector != null)	{
			selector.handleEvent(anEvent);
			return(true);
		}
		return(false);
	}

	private boolean nodesHandleEvent(TalsanorMouseEvent anEvent)	{
		IntIterator iter = myProgramGraph.getIIDIterator();
		while(iter.hasNext())	{
			Node node = myProgramGraph.getNode(iter.nextInt());
			if(handleEvent(node, anEvent))	{
				return(true);
			}
		}
		return(false);
	}

	private boolean edgesHandleEvent(TalsanorMouseEvent anEvent)	{
		EdgeIterator iter = myProgramGraph.getEdgeIterator();
		while(iter.hasNext())	{
			Edge edge = iter.nextEdge();
			if(handleEvent(edge, anEvent))	{
				return(true);
			}
		}
		return(false);
	}

	//
	// Private Members
	//

	/** The CFG. */
	private ProgramFlowGraph myProgramGraph = null;
	// List of node selectors,
	// added to all new nodes.
	private EventSelectorList myNodeSelectors = new EventSelectorList();
	// List of edge selectors,
	// added to all new edges.
	private EventSelectorList myEdgeSelectors = new EventSelectorList();
	// Listeners for when an item is selected
	private ArrayList mySelectedListeners = new ArrayList();
	// The last set of graphics we were drawn on
	private Graphics2D myLastGraphics = null;
}
