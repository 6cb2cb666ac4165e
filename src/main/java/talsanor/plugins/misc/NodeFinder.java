/*
 * Marks the nodes of a graph that match a user-entered ID or label by setting a boolean
 * selection_box in their graphics folder, working on a clone of the input. embellish records the
 * latest Graph input, shows the search window and returns a marked copy. When Enter is pressed in
 * the ID or label field, MainPanel updates the search criteria stored on the NodeFinder.
 * doCallback then re-marks a fresh clone of the last input and pushes it to the registered
 * callback selectors and listeners. NodeSubset input is returned as is.
 */
package talsanor.plugins.misc;

import talsanor.core.BasicSupporting;
import talsanor.core.CallbackListener;
import talsanor.core.EventSelectorList;
import talsanor.core.GraphCallbackSelector;
import talsanor.core.GraphCallbacking;
import talsanor.core.GraphElement;
import talsanor.core.graphs.Graph;
import talsanor.core.graphs.Node;
import talsanor.core.graphs.NodeSubset;
import talsanor.core.programgraph.GraphEmbellisher;
import talsanor.core.programgraph.Supporting;
import talsanor.gui.GuiConstants;
import talsanor.types.IntIterator;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * From the passed in graph, marks the nodes with the given ID or
 * label with a selection box and passes along the marked copy.
 * A NodeSubset is passed through unchanged.
 */
public class NodeFinder
	extends BasicSupporting
	implements GraphEmbellisher, GraphCallbacking {
    /**
     * Builds the search window at construction but leaves it hidden until embellish shows it.
     * MainPanel's constructor creates the two text fields and assigns them to this object, so they
     * exist before any search.
     */
    public NodeFinder() {
	myGuiContext = new GuiConstants();
	myFrame = new JFrame("Node finder");
	myFrame.setLocation(450, 100);
	myMainPanel = new MainPanel(this);
	myFrame.getContentPane().add(myMainPanel);
	myFrame.pack();
    }

    public void init() { }

    public GraphElement embellish(GraphElement inobj) {
	// Anything other than a Graph or NodeSubset is rejected with the error built by
	// errorOnUnsupportedType.
	if ((!(inobj instanceof Graph)) && (!(inobj instanceof NodeSubset))) {
	    throw errorOnUnsupportedType(this, inobj);
	}
	if (inobj instanceof NodeSubset) {
	    // Searching within a NodeSubset is not supported.
	    return inobj;
	}
	if (!myFrame.isVisible()) {
	    myFrame.setVisible(true);
	}
	// Kept so that searches typed into the window later can re-run on this graph without a new
	// embellish call.
	myLastInput = inobj;
	Graph retval = (Graph)((Graph)inobj).clone();
	// Applies whatever criteria the window currently holds; before any search, myCurrentID is -1
	// and myCurrentLabel is null.
	selectNode(retval);
	return retval;
    }

    // Panel to control search parameters.
    private static class MainPanel extends JPanel implements ActionListener {
	/**
	 * Row 0 holds a centered title spanning both columns. Rows 1 and 2 pair a caption in column 0
	 * with a text field in column 1, which takes all extra width through weightx 1.
	 */
	public MainPanel(NodeFinder parent) {
	    myParent = parent;
	    setBackground(GuiConstants.getBackgroundColor());
	    GridBagLayout gbag = new GridBagLayout();
	    setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
	    setLayout(gbag);
	    GridBagConstraints gbc = new GridBagConstraints();
	    gbc.fill = GridBagConstraints.HORIZONTAL;
	    gbc.weightx = 1;
	    gbc.weighty = 1;

	    gbc.gridx = 0;
	    gbc.gridy = 0;
	    gbc.gridwidth = 2;
	    this.add(new JLabel("Find node", JLabel.CENTER), gbc);

	    gbc.gridx = 0;
	    gbc.gridy = 1;
	    gbc.weightx = 0;
	    gbc.gridwidth = GridBagConstraints.RELATIVE;
	    this.add(new JLabel("ID: "), gbc);

	    gbc.gridx = 1;
	    gbc.gridy = 1;
	    gbc.weightx = 1;
	    gbc.gridwidth = GridBagConstraints.REMAINDER;
	    myParent.myIDText = new JTextField(5);
	    myParent.myIDText.addActionListener(this);
	    this.add(myParent.myIDText, gbc);

	    gbc.gridx = 0;
	    gbc.gridy = 2;
	    gbc.weightx = 0;
	    gbc.gridwidth = GridBagConstraints.RELATIVE;
	    this.add(new JLabel("Label: "), gbc);

	    gbc.gridx = 1;
	    gbc.gridy = 2;
	    gbc.weightx = 1;
	    gbc.gridwidth = GridBagConstraints.REMAINDER;
	    myParent.myLabelText = new JTextField(5);
	    myParent.myLabelText.addActionListener(this);
	    this.add(myParent.myLabelText, gbc);

	}

	/**
	 * Fires when Enter is pressed in either field. Nothing happens until embellish has stored a
	 * Graph input.
	 */
	public void actionPerformed(ActionEvent e) {
	    Object src = e.getSource();
	    if ((myParent.myLastInput == null) ||
		!(myParent.myLastInput instanceof Graph)) {
		return;
	    }
	    if (src == myParent.myIDText) {
		try {
		    // An ID search clears the label criterion, so only one criterion is active at a time.
		    // Text that is not an integer is ignored and leaves the previous criteria and output
		    // unchanged.
		    myParent.myCurrentID=Integer.parseInt(myParent.myIDText.getText());
		    myParent.myLabelText.setText("");
		    myParent.myCurrentLabel = null;
		    myParent.doCallback();
		} catch (NumberFormatException ex) {
		};
	    }
	    if (src == myParent.myLabelText) {
		// A label search works the same way in reverse: it clears the ID field and resets the ID
		// criterion to -1.
		myParent.myCurrentLabel = myParent.myLabelText.getText();
		myParent.myIDText.setText("");
		myParent.myCurrentID = -1;
		myParent.doCallback();
	    }
	}

	private final NodeFinder myParent;
    }

    /**
     * Marks a fresh clone of the last input so selections from earlier searches do not pile up.
     * The result goes first to the selector list filled by addGraphCallback, then to the plain
     * listeners.
     */
    private void doCallback() {
	Graph retval = (Graph)((Graph)myLastInput).clone();
	selectNode(retval);
	myCallbacks.handleEvent(retval);
	this.fireCallback(retval);
    }

    private void selectNode(Graph inGraph) {
	Graph gobj = (Graph) inGraph;
	// A node is flagged if its ID equals myCurrentID or its label property equals myCurrentLabel,
	// and every matching node is flagged, not just the first. Flags are only set, never cleared,
	// which is why each caller passes a fresh clone.
	for (IntIterator ii = gobj.getIIDIterator(); ii.hasNext();) {
	    Node nd = gobj.getNode(ii.nextInt());
	    if ((nd.getID() == myCurrentID) ||
		(nd.hasProperty("label") &&
		 nd.getProperty("label").equals(myCurrentLabel))) {
		// getOrMakeFolder creates the graphics folder when the node has none.
		nd.getOrMakeFolder("graphics").setBooleanProperty("selection_box", true);
	    }
	}
    }

    public void addGraphCallback(Supporting inCallback) {
	myCallbacks.addSelector(new GraphCallbackSelector(inCallback));
    }

    public void addCallbackListener(CallbackListener newListener) {
	myCallbackListeners.add(newListener);
    }

    public void fireCallback(GraphElement inElement) {
	// Listeners are called in registration order, each with the same graph instance.
	for (int i=0;i<myCallbackListeners.size();i++) {
	    ((CallbackListener)myCallbackListeners.get(i)).
		handleCallbackEvent(inElement);
	}
    }

    public void removeCallbackListener(CallbackListener toRemove) {
	// Removes only the first occurrence, found by equals; a listener added twice stays registered
	// once.
	int removeIndex = myCallbackListeners.indexOf(toRemove);
	if (removeIndex != -1) {
	    myCallbackListeners.remove(removeIndex);
	}
    }

    public static String getCategoryName() {
	return "Misc";
    }

    public Class[] getSupportedTypes() {
	return mySupportedTypes;
    }

    public Class[] getOutputTypes() {
	return myOutputTypes;
    }

    static Class loadClass(String classname) {
	try {
		return Class.forName(classname);
		} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
				}
    }
    
    	static Class graphClass;
	static Class nodeSubsetClass;
    /**
     * Output types match input types because a NodeSubset passes through unchanged. Both classes
     * are loaded once and shared between the two arrays through the cached static fields.
     */
    protected static Class[] mySupportedTypes =
	{graphClass != null ? graphClass : (graphClass = 
	   loadClass("talsanor.core.graphs.Graph")),
    	 nodeSubsetClass != null ? nodeSubsetClass : (nodeSubsetClass = 
	   loadClass("talsanor.core.graphs.NodeSubset"))
    	 };
	
    protected static Class[] myOutputTypes =
	{graphClass != null ? graphClass : (graphClass = 
	   loadClass("talsanor.core.graphs.Graph")),
    	 nodeSubsetClass != null ? nodeSubsetClass : (nodeSubsetClass = 
	   loadClass("talsanor.core.graphs.NodeSubset"))
    	 };

    private EventSelectorList myCallbacks = new EventSelectorList();
    private ArrayList myCallbackListeners = new ArrayList();

    private GuiConstants myGuiContext;

    private JFrame myFrame = null;
    private MainPanel myMainPanel;

    private JTextField myIDText;
    private JTextField myLabelText;

    private GraphElement myLastInput = null;
    /**
     * -1 means no ID criterion; it holds that value initially and after a label search.
     */
    private long myCurrentID = -1;
    private String myCurrentLabel = null;
}
