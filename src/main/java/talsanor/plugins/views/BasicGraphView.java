/*
 * Base for frame-based views that draw a graph through drawer objects attached to graph elements.
 * Each view gets a random name ID, and drawers and selectors are looked up in two folders on every
 * element: one under that ID and one shared "generic" folder, so several views can draw the same
 * graph with their own and common drawers. refreshGraphStates and refreshGraphicsStates walk the
 * subgraph's nodes and edges and call the matching refresh on every drawer found. Subclasses
 * supply render and use the view settings held here, such as screen transform, aspect scale and
 * render size.
 */
package talsanor.plugins.views;

import talsanor.core.GraphElement;
import talsanor.core.JFrameProcessor;
import talsanor.core.drawers.EdgeDrawer;
import talsanor.core.drawers.NodeDrawer;
import talsanor.core.drawers.SubgraphDrawer;
import talsanor.core.graphs.Edge;
import talsanor.core.graphs.Node;
import talsanor.core.graphs.Subgraph;
import talsanor.core.navigators.EdgeOptions;
import talsanor.core.navigators.NodeOptions;
import talsanor.graphics.RenderingParameters;
import talsanor.gui.GraphViewMenuBar;
import talsanor.plugins.evolution.AnimationEmbellisher;
import talsanor.points.Point2D;
import talsanor.types.EdgeIterator;
import talsanor.types.NodeIterator;

import java.awt.Dimension;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.awt.geom.AffineTransform;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

abstract public class BasicGraphView extends JFrameProcessor implements
		WindowListener {
	public BasicGraphView() {
		// generateNameID runs first so myNameID is set before any drawer or selector lookup can
		// use it.
		generateNameID();
		addWindowListener(this);
		setJMenuBar(new GraphViewMenuBar(this));
	}

	public void windowActivated(WindowEvent e) {
	}

	public void windowClosed(WindowEvent e) {
	}

	public void windowDeactivated(WindowEvent e) {
	}

	public void windowDeiconified(WindowEvent e) {
	}

	public void windowIconified(WindowEvent e) {
	}

	public void windowOpened(WindowEvent e) {
	}

	// Window listener function
	public void windowClosing(WindowEvent e) {
		// Closing the window gives the view a fresh ID and reports old and new IDs through
		// onNameIDChanged; drawers and selectors stored under the old ID's folders are no longer
		// returned by getAllDrawers or getAllSelectors afterwards.
		String oldID = getNameID();
		generateNameID();
		String newID = getNameID();
		onNameIDChanged(oldID, newID);
	}

	/**
	 * Empty hook; subclasses override it to react when the name ID changes on window close.
	 */
	public void onNameIDChanged(String oldID, String newID) {
	}

	public void generateNameID() {
		// IDs are "view" followed by an integer from 0 to 9999, for example Math.random() = 0.0042
		// gives "view42".
		myNameID = "view" + Integer.toString((int) (Math.random() * 10000.0));
	}

	public String getNameID() {
		return myNameID;
	}

	public void refreshGraphStates(Subgraph graph) {
		Iterator itr;
		// Graph-level drawers are read from the underlying graph (graph.getGraph()), not from the
		// subgraph, and each is told which subgraph to draw before the node and edge drawers
		// refresh.
		itr = getAllDrawers(graph.getGraph()).iterator();
		while (itr.hasNext()) {
			SubgraphDrawer e;
			try {
				e = (SubgraphDrawer) itr.next();
			} catch (ClassCastException cce) {
				// Any object in these folders that is not a SubgraphDrawer stops the whole refresh
				// with this message, after any earlier drawers were already updated.
				throw new ClassCastException(
						"Graphs and NodeSubsets can only be drawn through the use of GraphDrawers");
			}
			e.setSubgraph(graph);
		}

		NodeIterator ni = graph.getNodeIterator();
		while (ni.hasNext()) {
			Node n = ni.nextNode();
			itr = getAllDrawers(n).iterator();
			while (itr.hasNext()) {
				NodeDrawer e;
				try {
					e = (NodeDrawer) itr.next();
				} catch (ClassCastException cce) {
					throw new ClassCastException(
							"Nodes can only be drawn through the use of NodeDrawers");
				}
				e.refreshGraphState();
			}
		}

		EdgeIterator ei = graph.getEdgeIterator();
		while (ei.hasNext()) {
			Edge e = ei.nextEdge();
			itr = getAllDrawers(e).iterator();
			while (itr.hasNext()) {
				EdgeDrawer d;
				try {
					d = (EdgeDrawer) itr.next();
				} catch (ClassCastException cce) {
					throw new ClassCastException(
							"Edges can only be drawn through the use of EdgeDrawers");
				}
				d.refreshGraphState();
			}
		}
	}

	/**
	 * Unlike refreshGraphStates, this pass visits only node and edge drawers and hands them the
	 * rendering parameters; graph-level drawers are not touched.
	 */
	public void refreshGraphicsStates(Subgraph graph,
			RenderingParameters rParams) {
		Iterator itr;

		NodeIterator ni = graph.getNodeIterator();
		while (ni.hasNext()) {
			Node n = ni.nextNode();
			itr = getAllDrawers(n).iterator();
			while (itr.hasNext()) {
				NodeDrawer e;
				try {
					e = (NodeDrawer) itr.next();
				} catch (ClassCastException cce) {
					throw new ClassCastException(
							"Nodes can only be drawn through the use of NodeDrawers");
				}
				e.refreshGraphicsState(rParams);
			}
		}

		EdgeIterator ei = graph.getEdgeIterator();
		while (ei.hasNext()) {
			Edge e = ei.nextEdge();
			itr = getAllDrawers(e).iterator();
			while (itr.hasNext()) {
				EdgeDrawer d;
				try {
					d = (EdgeDrawer) itr.next();
				} catch (ClassCastException cce) {
					throw new ClassCastException(
							"Edges can only be drawn through the use of EdgeDrawers");
				}
				d.refreshGraphicsState(rParams);
			}
		}
	}

	public Collection getAllDrawers(GraphElement element) {
		// View-specific drawers come first in the result, followed by the generic ones shared by
		// all views.
		return specificGenericCollection(element.getOrMakeFolder(myNameID
				+ "/drawers"), element.getOrMakeFolder("generic/drawers"));
	}

	public Collection getAllSelectors(GraphElement element) {
		return specificGenericCollection(element.getOrMakeFolder(myNameID
				+ "/selectors"), element.getOrMakeFolder("generic/selectors"));
	}

	private Collection specificGenericCollection(GraphElement specific,
			GraphElement generic) {
		// A new list is built on every call, so callers can add to or remove from it without
		// changing the folders themselves.
		Collection result = new ArrayList();
		result.addAll(specific.getPropertyValues());
		result.addAll(generic.getPropertyValues());
		return result;
	}

	abstract public void render(ViewRenderParameters rParams);

	public Point2D getAspectScale() {
		return myAspectScale;
	}

	public AffineTransform getScreenTransform() {
		return myScreenTransform;
	}

	public NodeOptions getNodeOptions() {
		return myNodeOptions;
	}

	public EdgeOptions getEdgeOptions() {
		return myEdgeOptions;
	}

	public Dimension getRenderSize() {
		return renderSize;
	}

	public void setRenderSize(Dimension dim) {
		renderSize = dim;
	}

	public AnimationEmbellisher getAnimationEmbellisher() {
		return myAnimationEmbellisher;
	}

	public void setAnimationEmbellisher(AnimationEmbellisher emb) {
		myAnimationEmbellisher = emb;
	}

	private String myNameID;
	/**
	 * Defaults are a unit aspect scale, the identity transform and a 1 by 1 render size until the
	 * setters change them.
	 */
	private Point2D myAspectScale = new Point2D(1.0, 1.0);
	private AffineTransform myScreenTransform = new AffineTransform();
	private NodeOptions myNodeOptions = new NodeOptions();
	private EdgeOptions myEdgeOptions = new EdgeOptions();
	private Dimension renderSize = new Dimension(1,1);
	/**
	 * Null until setAnimationEmbellisher is called, so callers of the getter must allow for no
	 * embellisher.
	 */
	private AnimationEmbellisher myAnimationEmbellisher = null;
}
