package talsanor.plugins;

import talsanor.core.BasicSupporting;
import talsanor.core.CallbackListener;
import talsanor.core.EventSelectorList;
import talsanor.core.GraphCallbackSelector;
import talsanor.core.GraphCallbacking;
import talsanor.core.GraphElement;
import talsanor.core.GraphEmbellisher;
import talsanor.core.Supporting;
import talsanor.core.graphs.Graph;
import talsanor.core.graphs.Node;
import talsanor.core.graphs.NodeSubset;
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
 * This class makes an independent window that will automatically change to match any Graph it receives.
 * The user can then identify the number of a node they are interested in and press enter.  The node whose
 * ID has been entered will be highlighted.  Highlighting is accomplished by adding a "graphical property"
 * called selection_box to the node, so any other Supporting that processes this information downpipe must understand this
 * property.
 */
public class NodeFinder extends BasicSupporting implements GraphEmbellisher, GraphCallbacking
{
	/**
	 * Instantiates and initializes the NodeFinder.
	 */
	public NodeFinder()
	{
		myGuiContext = new GuiConstants();

		myFrame = new JFrame("Node finder");
		myFrame.setLocation(450, 100);

		myMainPanel = new MainPanel(this);
		myFrame.getContentPane().add(myMainPanel);
		myFrame.pack();
	}


	/** Sets the node-selection box around EITHER the node whose ID has been provided or the node whose Label has been provided.
	* Makes a clone of the original GraphElement so that the original is unaffected.  Input passed downpipe is
	* a clone with the node of interest so highlighted.
	* @param input The Graph which will be processed and returned.
	* @return The highlighted clone of a Graph, or a NodeSubset unchanged.
	*/
	public GraphElement embellish(GraphElement input)
	{
		// A NodeSubset passes through untouched and is not remembered. Only a Graph is cloned and
		// highlighted.
		if (input instanceof Graph || input instanceof NodeSubset)
		{
			if (input instanceof NodeSubset)
				return input;

			if (!myFrame.isVisible())
				myFrame.setVisible(true);

			// The uncloned input is kept so each later UI search starts from an unhighlighted
			// copy, and earlier highlights do not accumulate.
			myLastInput = input;
			Graph processG = (Graph)input.clone();
			selectNode(processG);
			return processG;
		}
		throw errorOnUnsupportedType(this, input);
	}


	private static class MainPanel extends JPanel implements ActionListener
	{
		private final NodeFinder nodeFinder;
		/** Initializes the GUI.
		*/
		public MainPanel(NodeFinder nf)
		{
			nodeFinder = nf;

			this.setBackground(GuiConstants.getBackgroundColor());
			this.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));

			GridBagLayout gridbag = new GridBagLayout();
			this.setLayout(gridbag);

			GridBagConstraints c = new GridBagConstraints();
			c.fill = GridBagConstraints.HORIZONTAL;
			c.weightx = 1.0;
			c.weighty = 1.0;
			c.gridx = 0;
			c.gridy = 0;
			c.gridwidth = 2;
			this.add(new JLabel("Find node", JLabel.CENTER), c);

			c.gridx = 0;
			c.gridy = 1;
			c.weightx = 0;
			c.gridwidth = GridBagConstraints.RELATIVE;
			this.add(new JLabel("ID: "), c);

			c.gridx = 1;
			c.gridy = 1;
			c.weightx = 1;
			c.gridwidth = 0;
			nodeFinder.myIDText = new JTextField(5);
			nodeFinder.myIDText.addActionListener(this);
			this.add(nodeFinder.myIDText, c);

			c.gridx = 0;
			c.gridy = 2;
			c.weightx = 0;
			c.gridwidth = GridBagConstraints.RELATIVE;
			this.add(new JLabel("Label: "), c);

			c.gridx = 1;
			c.gridy = 2;
			c.weightx = 1;
			c.gridwidth = 0;
			nodeFinder.myLabelText = new JTextField(5);
			nodeFinder.myLabelText.addActionListener(this);
			this.add(nodeFinder.myLabelText, c);
		}

		/** Reacts to events relevant to this object.
		 * @param e The triggered event.
		 */
		public void actionPerformed(ActionEvent e)
		{
			Object src = e.getSource();
			// Ignores entry until a Graph has arrived.
			if (nodeFinder.myLastInput == null || !(nodeFinder.myLastInput instanceof Graph))
				return;

			if (src == nodeFinder.myIDText)
			{
				try
				{
					// A non-numeric ID is silently ignored, and the previous selection remains.
					nodeFinder.myCurrentID = Integer.parseInt(nodeFinder.myIDText.getText());
					// The ID and Label fields are mutually exclusive. Clearing the other field's
					// value means only one criterion matches, since an ID of -1 or a null label
					// matches nothing in the usual case.
					nodeFinder.myLabelText.setText("");
					nodeFinder.myCurrentLabel = null;
					nodeFinder.doCallback();
				}
				catch (NumberFormatException nfe)
				{;}
			}
			if (src == nodeFinder.myLabelText)
			{
				nodeFinder.myCurrentLabel = nodeFinder.myLabelText.getText();
				nodeFinder.myIDText.setText("");
				nodeFinder.myCurrentID = -1;
				nodeFinder.doCallback();
			}
		}
	}


	// Performs the user callback
	private void doCallback()
	{
		// A fresh clone per callback keeps listeners' graphs independent of myLastInput.
		Graph processG = (Graph)myLastInput.clone();
		selectNode(processG);
		// In this specific case, we cheat--we directly execute the callback ourselves (just as we would
		//   have done as a Supporting), and then just pass to the callbackers.
		myCallbacks.handleEvent(processG);
		fireCallback(processG);
	}

	// Does the "selection_box" addition, above.
	private void selectNode(Graph processG)
	{
		Graph g = processG;
		IntIterator iidIter = g.getIIDIterator();
		while (iidIter.hasNext())
		{
			Node n = g.getNode(iidIter.nextInt());
			// A node is marked if either its ID or its label matches, and several nodes can be
			// marked at once. A node whose ID is -1 would match whenever a label search is active.
			if (n.getID() == myCurrentID ||
				(n.hasProperty("label") && n.getProperty("label").equals(myCurrentLabel)))
			{
				// Only sets the flag to true. Unmatched nodes keep whatever graphics they had in
				// the clone.
				n.getOrMakeFolder("graphics").setBooleanProperty("selection_box", true);
			}
		}

	}


	/* This lets other Supportings specify a GraphCallback to be executed when the user selects a node.
	* @param s The supporting to callback.
	*/
	public void addGraphCallback(Supporting s)
	{
		myCallbacks.addSelector(new GraphCallbackSelector(s));
	}

	/* This lets other objects listen for callbacks that happen when the user selects a node.
	* @param c The callbackListener to fire when a node has been selected.
	*/
	public void addCallbackListener(CallbackListener c)
	{
		myCallbackListeners.add(c);
	}

	/* This forwards the "callback" event on to other listening objects, which register via addCallbackListener().
	*/
	public void fireCallback(GraphElement info)
	{
		for (int i=0; i<myCallbackListeners.size(); i++)
		{
			CallbackListener cl = (CallbackListener)myCallbackListeners.get(i);
			cl.handleCallbackEvent(info);
		}
	}

	/* This removes a listener from the callback-notify list.
	 * @param c The callbackListener to remove.
	 */
	public void removeCallbackListener(CallbackListener c)
	{
		int idx = myCallbackListeners.indexOf(c);

		// Only the first occurrence of the listener is removed. Removing an unregistered listener
		// does nothing.
		if (idx != -1)
			myCallbackListeners.remove(idx);
	}


	private EventSelectorList myCallbacks = new EventSelectorList();
	private ArrayList myCallbackListeners = new ArrayList();
	private GuiConstants myGuiContext;
	private JFrame myFrame = null;
	private MainPanel myMainPanel;
	private JTextField myIDText;
	private JTextField myLabelText;
	private GraphElement myLastInput = null;
	private long myCurrentID = -1;
	private String myCurrentLabel = null;


	//
	// GraphEmbellisher interface
	public Class[] getSupportedTypes()	{ return mySupportedTypes; }
	public Class[] getOutputTypes()		{ return myOutputTypes; }

	protected static Class[] mySupportedTypes =
	{
		NodeFinder.graphClass!=null ? NodeFinder.graphClass : (NodeFinder.graphClass=loadClass("talsanor.core.graphs.Graph")),
		NodeFinder.nodeSubsetClass!=null ? NodeFinder.nodeSubsetClass : (NodeFinder.nodeSubsetClass=loadClass("talsanor.core.graphs.NodeSubset"))
	};

	static Class loadClass(String className) {
	    try {
		return Class.forName(className);
	    } catch (ClassNotFoundException ex) {
		throw new NoClassDefFoundError(ex.getMessage());
	    }
	}

	protected static Class[] myOutputTypes =
	{
		NodeFinder.graphClass!=null ? NodeFinder.graphClass : (NodeFinder.graphClass=loadClass("talsanor.core.graphs.Graph")),
		NodeFinder.nodeSubsetClass!=null ? NodeFinder.nodeSubsetClass : (NodeFinder.nodeSubsetClass=loadClass("talsanor.core.graphs.NodeSubset"))
	};
// class-lookup fields
static Class graphClass;
static Class nodeSubsetClass;
}
