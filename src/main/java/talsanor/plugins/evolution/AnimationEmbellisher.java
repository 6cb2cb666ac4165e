/*
 * Animates a graph with timeslices by showing one timeslice at a time. embellish counts the
 * timeslices of the graph it receives, stores itself on the graph as "Animation" and a panel with
 * a time slider as "AnimationPanel" (which the Swing views show below the drawing), and returns
 * the graph with the current time applied: nodes of the current timeslice and the edges between
 * them are visible, every other node and edge is hidden through its "graphics" folder's
 * "visible" flag. Only what the animation hid is shown again, so elements hidden before it stay
 * hidden. Time runs over the timeslice numbers; a time between two numbers shows the lower
 * timeslice. Moving the slider applies the new time to the last graph received and passes that
 * graph to the registered graph callbacks and callback listeners (a callback edge from the
 * animation to the view redraws it). setTime lets a caller, such as the view's menu bar saving
 * an animation, step through the times itself.
 */
package talsanor.plugins.evolution;

import talsanor.core.BasicSupporting;
import talsanor.core.CallbackListener;
import talsanor.core.EventSelectorList;
import talsanor.core.GraphCallbackSelector;
import talsanor.core.GraphCallbacking;
import talsanor.core.GraphElement;
import talsanor.core.TimesliceCounter;
import talsanor.core.graphs.Edge;
import talsanor.core.graphs.Graph;
import talsanor.core.graphs.Node;
import talsanor.core.programgraph.GraphEmbellisher;
import talsanor.core.programgraph.Supporting;
import talsanor.gui.GuiConstants;
import talsanor.types.EdgeIterator;
import talsanor.types.NodeIterator;
import talsanor.util.GraphUtil;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.IdentityHashMap;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class AnimationEmbellisher extends BasicSupporting implements GraphEmbellisher,
		GraphCallbacking {

	public AnimationEmbellisher() {
		myCallbacks = new EventSelectorList();
		myCallbackListeners = new ArrayList();
	}

	public void init() {
	}

	/**
	 * Requires a Graph. The time range follows the graph's timeslices; a current time outside the
	 * new range moves to its start.
	 */
	public GraphElement embellish(GraphElement input) {
		if (!(input instanceof Graph)) {
			throw errorOnUnsupportedType(this, input);
		}
		Graph graph = (Graph) input;
		if (graph != myGraph) {
			myHidden.clear();
		}
		myGraph = graph;

		TimesliceCounter counter = new TimesliceCounter();
		counter.countTimeslices(graph);
		myMinTime = counter.getMinTimeslice();
		myMaxTime = counter.getMaxTimeslice();
		if (myTime < myMinTime || myTime > myMaxTime) {
			myTime = myMinTime;
		}

		if (myPanel == null) {
			myPanel = new AnimationPanel(this);
		}
		myPanel.showRange();

		graph.setProperty("Animation", this);
		graph.setProperty("AnimationPanel", myPanel);

		return setTime(myTime);
	}

	/** Returns the lowest timeslice number of the last graph received. */
	public int getMinTime() {
		return myMinTime;
	}

	/** Returns the highest timeslice number of the last graph received. */
	public int getMaxTime() {
		return myMaxTime;
	}

	/** Returns the current time. */
	public double getTime() {
		return myTime;
	}

	/**
	 * Makes the given time current and applies it to the last graph received, which is returned.
	 * The timeslice shown is the time rounded down, e.g. 2.7 shows timeslice 2. Before any graph
	 * was received (as when a saved CFG sets the Time property) only the time is kept.
	 */
	public GraphElement setTime(double time) {
		myTime = time;
		if (myGraph == null) {
			return null;
		}
		int timeslice = (int) Math.floor(time);

		NodeIterator ni = myGraph.getNodeIterator();
		while (ni.hasNext()) {
			Node node = ni.nextNode();
			show(node.getOrMakeFolder("graphics"), GraphUtil.getTimeslice(node) == timeslice);
		}
		// An edge has a timeslice only when both ends share one, so edges between timeslices
		// are always hidden.
		EdgeIterator ei = myGraph.getEdgeIterator();
		while (ei.hasNext()) {
			Edge edge = ei.nextEdge();
			show(edge.getOrMakeFolder("graphics"), GraphUtil.getTimeslice(edge) == timeslice);
		}
		return myGraph;
	}

	/**
	 * Hides a visible element outside the current timeslice and remembers it; shows an element of
	 * the current timeslice again only if the animation hid it.
	 */
	private void show(GraphElement graphics, boolean inSlice) {
		if (inSlice) {
			if (myHidden.remove(graphics) != null) {
				graphics.setBooleanProperty("visible", true);
			}
		} else if (!graphics.hasProperty("visible") || graphics.getBooleanProperty("visible")) {
			graphics.setBooleanProperty("visible", false);
			myHidden.put(graphics, graphics);
		}
	}

	/** The controls shown below the views' drawing: a slider over the timeslices. */
	private static class AnimationPanel extends JPanel implements ChangeListener {
		private final AnimationEmbellisher owner;
		private final JSlider slider;
		private final JLabel timeLabel;
		/** Set while showRange changes the slider, so those changes fire no callbacks. */
		private boolean updating = false;

		public AnimationPanel(AnimationEmbellisher owner) {
			this.owner = owner;
			setBackground(GuiConstants.getBackgroundColor());
			setBorder(BorderFactory.createEmptyBorder(2, 5, 2, 5));
			setLayout(new BorderLayout(5, 0));

			add(new JLabel("Time:"), BorderLayout.WEST);
			slider = new JSlider(JSlider.HORIZONTAL);
			slider.setBackground(GuiConstants.getBackgroundColor());
			slider.setSnapToTicks(true);
			slider.setMajorTickSpacing(1);
			slider.setPaintTicks(true);
			slider.addChangeListener(this);
			add(slider, BorderLayout.CENTER);
			timeLabel = new JLabel();
			add(timeLabel, BorderLayout.EAST);
		}

		/** Shows the owner's time range and current timeslice. */
		void showRange() {
			updating = true;
			int t = (int) Math.floor(owner.myTime);
			slider.setMinimum(owner.myMinTime);
			slider.setMaximum(owner.myMaxTime);
			slider.setValue(t);
			timeLabel.setText(Integer.toString(t));
			updating = false;
		}

		public void stateChanged(ChangeEvent e) {
			if (updating) return;
			timeLabel.setText(Integer.toString(slider.getValue()));
			GraphElement output = owner.setTime(slider.getValue());
			// Output goes to the selector list first, then to every listener in the order they
			// were added.
			owner.myCallbacks.handleEvent(output);
			owner.fireCallback(output);
		}
	}

	public void addGraphCallback(Supporting p) {
		myCallbacks.addSelector(new GraphCallbackSelector(p));
	}

	public void addCallbackListener(CallbackListener listener) {
		myCallbackListeners.add(listener);
	}

	public void fireCallback(GraphElement output) {
		for (int i = 0; i < myCallbackListeners.size(); ++i) {
			((CallbackListener) myCallbackListeners.get(i)).handleCallbackEvent(output);
		}
	}

	public void removeCallbackListener(CallbackListener listener) {
		myCallbackListeners.remove(listener);
	}

	public static String getCategoryName() {
		return "Evolution & Weights";
	}

	public Class[] getSupportedTypes() {
		return new Class[] { graphClass == null ? (graphClass = loadClass("talsanor.core.graphs.Graph")) : graphClass };
	}

	public Class[] getOutputTypes() {
		return new Class[] { graphClass == null ? (graphClass = loadClass("talsanor.core.graphs.Graph")) : graphClass };
	}

	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	static Class graphClass;

	private EventSelectorList myCallbacks;
	private ArrayList myCallbackListeners;
	private AnimationPanel myPanel = null;

	/** The graphics folders the animation has hidden, kept by identity. */
	private IdentityHashMap myHidden = new IdentityHashMap();

	/** The last graph received; setTime works on it. */
	private Graph myGraph = null;
	private int myMinTime = 1;
	private int myMaxTime = 1;
	private double myTime = 1;
}
