/*
 * Hides nodes whose "core_number" is below a threshold set with a spinner in a small window, and
 * also hides every edge that touches an invisible node. embellish opens the window the first time
 * it sees a Graph and remembers that Graph. It returns a clone with the current threshold applied,
 * and passes a NodeSubset through unchanged. Each spinner change applies the new threshold to a
 * fresh clone of the remembered Graph and sends the result to the graph callbacks and then to the
 * callback listeners. myLastInput and myCurrentCore are shared by embellish and the panel, so the
 * spinner has no effect until embellish has stored a Graph.
 */
package talsanor.plugins;

import talsanor.core.BasicSupporting;
import talsanor.core.CallbackListener;
import talsanor.core.EventSelectorList;
import talsanor.core.GraphCallbackSelector;
import talsanor.core.GraphCallbacking;
import talsanor.core.GraphElement;
import talsanor.core.GraphEmbellisher;
import talsanor.core.Supporting;
import talsanor.core.graphs.Edge;
import talsanor.core.graphs.Graph;
import talsanor.core.graphs.Node;
import talsanor.core.graphs.NodeSubset;
import talsanor.gui.GuiConstants;
import talsanor.types.EdgeIterator;
import talsanor.types.IntIterator;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class CoreVisibilityControl extends BasicSupporting implements GraphEmbellisher, GraphCallbacking {
    public CoreVisibilityControl() {
        myGuiContext = new GuiConstants();
        myFrame = new JFrame("Core Visibility Control");
        myFrame.setLocation(450, 0);
        // MainPanel's constructor creates coreSpinner and stores it on this object, so coreSpinner
        // is null until this line has run.
        myMainPanel = new MainPanel(this);
        myFrame.getContentPane().add(myMainPanel);
        myFrame.pack();
    }

    public GraphElement embellish(GraphElement myLastInput) {
        if ((myLastInput instanceof Graph) || (myLastInput instanceof NodeSubset)) {
            // A NodeSubset is returned as the same object: it is not cloned, the frame is not
            // shown and myLastInput is not replaced.
            if (myLastInput instanceof NodeSubset) return myLastInput;

            if (! myFrame.isVisible())
                myFrame.setVisible(true);

            // The unhidden input is stored so that each later spinner change starts again from it
            // rather than from a copy that already has hidden nodes.
            this.myLastInput = myLastInput;
            GraphElement returnVal = (GraphElement)myLastInput.clone();
            // Hiding is applied to the value returned by clone(), not to the stored input.
            hideCoresBelow(returnVal, myCurrentCore);
            return returnVal;
        } else {
            throw BasicSupporting.errorOnUnsupportedType(this, myLastInput);
        }
    }

    /**
     * Lays out a title row spanning two grid columns above a row holding a label and the spinner,
     * and reacts to spinner changes.
     */
    private static class MainPanel extends JPanel implements ChangeListener {
        private final CoreVisibilityControl owner;

        public MainPanel(final CoreVisibilityControl o) {
            owner = o;
            setBackground(GuiConstants.getBackgroundColor());
            setBorder(BorderFactory.createEmptyBorder(2,2,2,2));
            setLayout(new GridBagLayout());
            GridBagConstraints c = new GridBagConstraints();
            c.fill = GridBagConstraints.HORIZONTAL;
            c.gridwidth = 2;
            add(new JLabel("Core visibility", JLabel.CENTER), c);
            c.gridy = 1;
            c.gridwidth = 1;
            c.weightx = 0.0;
            add(new JLabel("Show Core: "), c);
            c.gridx = 1;
            c.weightx = 1.0;
            // The range runs from 0 to Integer.MAX_VALUE in steps of 1, and the start value is 0.
            // At 0, only nodes with a negative core_number are hidden.
            o.coreSpinner = new JSpinner(new SpinnerNumberModel(0, 0, Integer.MAX_VALUE, 1));
            o.coreSpinner.setPreferredSize(new Dimension(80, 20));
            o.coreSpinner.addChangeListener(this);
            add(o.coreSpinner, c);
        }

        public void stateChanged(ChangeEvent e) {
            if (e.getSource() == owner.coreSpinner) {
                // Returns before the new value is recorded when no Graph has reached embellish
                // yet.
                if (owner.myLastInput == null)
                    return;
                // A SpinnerNumberModel built from int arguments yields Integer values, which is
                // why this cast holds.
                owner.myCurrentCore = ((Integer) owner.coreSpinner.getValue()).intValue();
                GraphElement ret = (GraphElement)owner.myLastInput.clone();
                owner.hideCoresBelow(ret, owner.myCurrentCore);
                // The result goes first to the registered graph callbacks and then to the
                // listeners.
                owner.myCallbacks.handleEvent(ret);
                owner.fireCallback(ret);
            }
        }
    }

    /**
     * Works in two passes. The first pass marks graphics.visible false on each iterated node whose
     * core_number is below coreNo, covering the whole graph or only the subset's nodes. The second
     * pass walks every edge of the underlying graph and hides an edge when either endpoint is
     * invisible, whichever pass or earlier step made it so. For example, with coreNo 3, a node A
     * with core 2 is hidden, a node B with core 5 stays visible, and the edge A–B is hidden.
     */
    private void hideCoresBelow(GraphElement ge, int coreNo) {
        IntIterator iter;
        Graph g;
        if (ge instanceof Graph) {
            g = (Graph)ge;
            iter = g.getIIDIterator();
        } else if (ge instanceof NodeSubset) {
            g = ((NodeSubset)ge).getGraph();
            iter = ((NodeSubset)ge).getIIDIterator();
        } else {
            throw BasicSupporting.errorOnUnsupportedType(this, ge);
        }
        while (iter.hasNext()) {
            Node n = g.getNode(iter.nextInt());
            // Nodes without a core_number are never hidden by this pass.
            if (n.hasProperty("core_number") && n.getIntProperty("core_number") < coreNo) {
                GraphElement folder = n.getOrMakeFolder("graphics");
                if (!folder.hasProperty("visible"))
                    folder.setBooleanProperty("visible", true);
                folder.setBooleanProperty("visible", false);
            }
        }

        EdgeIterator eiter = g.getEdgeIterator();
        while (eiter.hasNext()) {
            Edge e = eiter.nextEdge();
            Node source = g.getNode(e.getSourceIID());
            Node target = g.getNode(e.getTargetIID());
            boolean sourceOrTargetInvisible = false;
            // Reads the folder only if it is present, so no folder is added to untouched nodes. A
            // node without a folder, or without a "visible" flag in its folder, counts as visible.
            if (source.hasProperty("graphics")) {
                GraphElement graphics = (GraphElement)source.getProperty("graphics");
                if (graphics.hasProperty("visible") && !graphics.getBooleanProperty("visible")) {
                    sourceOrTargetInvisible = true;
                }
            }
            if (target.hasProperty("graphics")) {
                GraphElement graphics = (GraphElement)target.getProperty("graphics");
                if (graphics.hasProperty("visible") && !graphics.getBooleanProperty("visible")) {
                    sourceOrTargetInvisible = true;
                }
            }
            if (sourceOrTargetInvisible) {
                GraphElement graphics = e.getOrMakeFolder("graphics");
                if (!graphics.hasProperty("visible"))
                    graphics.setBooleanProperty("visible", true);
                graphics.setBooleanProperty("visible", false);
            }
        }
    }

    /**
     * Each Supporting is wrapped in a GraphCallbackSelector and receives results through
     * myCallbacks.handleEvent.
     */
    public void addGraphCallback(Supporting s) {
        myCallbacks.addSelector(new GraphCallbackSelector(s));
    }

    public void addCallbackListener(CallbackListener s) {
        myCallbackListeners.add(s);
    }

    /**
     * Listeners are called in the order they were added.
     */
    public void fireCallback(GraphElement n) {
        for (int i = 0; i < myCallbackListeners.size(); i++)
            ((CallbackListener) myCallbackListeners.get(i)).handleCallbackEvent(n);
    }

    /**
     * Only the first matching entry is removed, and a listener that was never added is ignored.
     */
    public void removeCallbackListener(CallbackListener o) {
        int loc = myCallbackListeners.indexOf(o);
        if (loc != -1)
            myCallbackListeners.remove(loc);
    }

    public Class[] getSupportedTypes() { return mySupportedTypes; }
    public Class[] getOutputTypes() { return myOutputTypes; }

    /**
     * Resolves Graph and NodeSubset by name and caches them in the static fields. Those fields
     * have no initializers, so myOutputTypes reuses the values stored here.
     */
    protected static Class[] mySupportedTypes = {
        CoreVisibilityControl.classGraph != null ? CoreVisibilityControl.classGraph : (CoreVisibilityControl.classGraph = lookupClass("talsanor.core.graphs.Graph")),
    	CoreVisibilityControl.classNodeSubset != null ? CoreVisibilityControl.classNodeSubset : (CoreVisibilityControl.classNodeSubset = lookupClass("talsanor.core.graphs.NodeSubset")),
    };

    /**
     * Turns a missing class into the unchecked NoClassDefFoundError, so the call can be used
     * inside static initializers.
     */
    static Class lookupClass(String name) {
        try {
	    return Class.forName(name);
        } catch (ClassNotFoundException e) {
	    throw new java.lang.NoClassDefFoundError(e.getMessage());
        }
    }

    protected static Class[] myOutputTypes = {
        CoreVisibilityControl.classGraph != null ? CoreVisibilityControl.classGraph : (CoreVisibilityControl.classGraph = lookupClass("talsanor.core.graphs.Graph")),
    	CoreVisibilityControl.classNodeSubset != null ? CoreVisibilityControl.classNodeSubset : (CoreVisibilityControl.classNodeSubset = lookupClass("talsanor.core.graphs.NodeSubset")),
    };

    private EventSelectorList myCallbacks = new EventSelectorList();
	private ArrayList myCallbackListeners = new ArrayList();
    private GuiConstants myGuiContext;
    private JFrame myFrame;
    private MainPanel myMainPanel;

    private JSpinner coreSpinner;

    private GraphElement myLastInput = null;
    private int myCurrentCore = 0;
    static Class classGraph;
    static Class classNodeSubset;
}
