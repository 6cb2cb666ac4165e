/*
 * Provides a small Swing window whose spinner hides every node with a "core_number" below the
 * chosen value, along with any edge that touches a hidden node. embellish shows the window,
 * remembers the last Graph it received and returns a clone with the current threshold applied; a
 * NodeSubset passes through unchanged. When the spinner changes, MainPanel applies the new
 * threshold to a fresh clone of the remembered input. It then pushes the result to both the
 * registered graph callbacks and the callback listeners. The spinner and the current threshold are
 * fields shared between the outer class and MainPanel.
 */
package talsanor.plugins.cores;

import talsanor.core.BasicSupporting;
import talsanor.core.CallbackListener;
import talsanor.core.EventSelectorList;
import talsanor.core.GraphCallbackSelector;
import talsanor.core.GraphCallbacking;
import talsanor.core.GraphElement;
import talsanor.core.graphs.Edge;
import talsanor.core.graphs.Graph;
import talsanor.core.graphs.Node;
import talsanor.core.graphs.NodeSubset;
import talsanor.core.programgraph.GraphEmbellisher;
import talsanor.core.programgraph.Supporting;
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

public class CoreVisibilityControl extends BasicSupporting implements GraphEmbellisher,
		GraphCallbacking {
	/**
	 * The window and spinner are built once per instance here, so every later embellish call
	 * reuses the same frame.
	 */
	public CoreVisibilityControl() {
		myCallbacks = new EventSelectorList();
		myCallbackListeners = new ArrayList();
		myGuiContext = new GuiConstants();

		myFrame = new JFrame( "Core Visibility Control" );
		myFrame.setLocation( 450, 0 );

		myMainPanel = new MainPanel( this );
		myFrame.getContentPane().add( myMainPanel );
		myFrame.pack();
	}

        public void init() {
        }

          public GraphElement embellish( GraphElement input ) {
	    if( input instanceof Graph || input instanceof NodeSubset ) {
	      if( ! ( input instanceof NodeSubset ) ) {
		if( ! myFrame.isVisible( ) ) {
		    myFrame.setVisible( true );
		}

		// Kept so the spinner can produce new output later without another embellish call.
		myLastInput = input;

		GraphElement output = (GraphElement)input.clone( );
		hideCoresBelow( output, myCurrentCore );
		return output;
	      }
	      else {
		return input;
	      }
	    }
	    else {
	      throw BasicSupporting.errorOnUnsupportedType( this, input );
	    }
          }

	  private static class MainPanel extends JPanel implements ChangeListener {
	    private final CoreVisibilityControl owner;

	    public MainPanel( CoreVisibilityControl owner ) {
	      super( );

	      this.owner = owner;

	      this.setBackground( GuiConstants.getBackgroundColor( ) );
	      this.setBorder( BorderFactory
		  .createEmptyBorder( 2, 2, 2, 2 ) );
	      this.setLayout( new GridBagLayout( ) );
	      GridBagConstraints c = new GridBagConstraints( );
	      c.fill = GridBagConstraints.HORIZONTAL;
	      c.gridwidth = 2;

	      this.add( new JLabel("Core visibility", JLabel.CENTER), c );

	      c.gridy = 1;
	      c.gridwidth = 1;
	      c.weightx = 0.0;
	      this.add( new JLabel( "Show Core: " ), c );

	      c.gridx = 1;
	      c.weightx = 1.0;
	      // The panel creates the outer instance's spinner and registers itself as its listener,
	      // so coreSpinner stays null until the panel exists; the model allows any non-negative
	      // threshold, starting at 0 to match myCurrentCore.
	      owner.coreSpinner = new JSpinner( new SpinnerNumberModel( 0, 0, Integer.MAX_VALUE, 1 ) );
	      owner.coreSpinner.setPreferredSize( new Dimension( 80, 20 ) );
	      owner.coreSpinner.addChangeListener( this );
	      this.add( owner.coreSpinner, c );
	    }

	    public void stateChanged( ChangeEvent e ) {
		if( e.getSource( ) == owner.coreSpinner ) {
		    if( owner.myLastInput == null ) {
			// there is no input to compute callbacks from
			return;
		    }

		    // Storing the value means later embellish calls apply the same threshold.
		    owner.myCurrentCore = ((Integer)owner.coreSpinner.getValue( )).intValue( );
		    // Each change starts again from a clone of myLastInput rather than from an earlier
		    // output.
		    GraphElement output = (GraphElement)owner.myLastInput.clone( );
		    owner.hideCoresBelow( output, owner.myCurrentCore );

		    // Output goes to the selector list first, then to every listener in the order they
		    // were added.
		    owner.myCallbacks.handleEvent( output );
		    owner.fireCallback( output );
		}
	    }
	  }

	  /**
	   * For a NodeSubset only its member nodes are checked, but the edge pass below walks every
	   * edge of the underlying graph. Nodes without "core_number" are never hidden; with threshold
	   * 2, a node in core 1 is hidden and a node in core 2 stays.
	   */
	  private void hideCoresBelow( GraphElement input, int hiddenThreshold ) {
	      Graph graph;
	      IntIterator iter;
	      if( input instanceof Graph ) {
		  graph = (Graph)input;
		  iter = graph.getIIDIterator( );
	      }
	      else if( input instanceof NodeSubset ) {
		  graph = ((NodeSubset)input).getGraph( );
		  iter = ((NodeSubset)input).getIIDIterator( );
	      }
	      else {
		  throw BasicSupporting.errorOnUnsupportedType( this, input );
	      }

	      int nodeIID;
	      Node node;
	      while( iter.hasNext( ) ) {
		  nodeIID = iter.nextInt( );

		  node = graph.getNode( nodeIID );

		  if( node.hasProperty( "core_number" ) &&
		      node.getIntProperty( "core_number" ) < hiddenThreshold ) {
		      GraphElement gfx = (GraphElement)node.getOrMakeFolder( "graphics" );

		      if( !gfx.hasProperty( "visible" ) ) {
			 gfx.setBooleanProperty( "visible", true );
		      }

		      gfx.setBooleanProperty( "visible", false );
		  }
	      }

	      Edge edge;
	      EdgeIterator edgeItr = graph.getEdgeIterator( );
	      GraphElement gfx;
	      boolean invalidEdge;
	      while( edgeItr.hasNext( ) ) {
		  edge = (Edge)edgeItr.nextEdge( );

		  invalidEdge = false;

		  // check nodes for invisibility
		  node = graph.getNode( edge.getSourceIID( ) );
		  // A node counts as hidden only when its graphics folder holds "visible" set to false; a
		  // missing folder or flag means visible, so nodes hidden by other steps also hide their
		  // edges here.
		  if( node.hasProperty( "graphics" ) ) {
		      gfx = (GraphElement)node.getProperty( "graphics" );
		      if( gfx.hasProperty( "visible" ) && gfx.getBooleanProperty( "visible" ) == false ) {
			  invalidEdge = true;
		      }
		  }
		  node = graph.getNode( edge.getTargetIID( ) );
		  if( node.hasProperty( "graphics" ) ) {
		      gfx = (GraphElement)node.getProperty( "graphics" );
		      if( gfx.hasProperty( "visible" ) && gfx.getBooleanProperty( "visible" ) == false ) {
			  invalidEdge = true;
		      }
		  }

		  // mark invisible any edge with any end-point invisible
		  if( invalidEdge ) {
		      gfx = (GraphElement)edge.getOrMakeFolder( "graphics" );

		      if( !gfx.hasProperty( "visible" ) ) {
			 gfx.setBooleanProperty( "visible", true );
		      }

		      gfx.setBooleanProperty( "visible", false );
		  }
	      }
	  }

	  public void addGraphCallback( Supporting p ) {
	      myCallbacks.addSelector( new GraphCallbackSelector( p ) );
	  }

	  public void addCallbackListener( CallbackListener listener ) {
	    myCallbackListeners.add( listener );
	  }

	  public void fireCallback( GraphElement panel ) {
	    // Every listener receives the same output element, in registration order.
	    for( int i=0; i<myCallbackListeners.size(); ++i ) {
	      ((CallbackListener)myCallbackListeners.get( i )).handleCallbackEvent( panel );
	    }
	  }

	  public void removeCallbackListener( CallbackListener listener ) {
	    int index;
	    // Only the first matching entry is removed, so a listener that was added twice stays
	    // registered once.
	    if( (index=myCallbackListeners.indexOf( listener )) != -1 ) {
	      myCallbackListeners.remove( index );
	    }
	  }

          public static String getCategoryName() {
                return "Cores";
        }

        public Class[] getSupportedTypes() {
                return mySupportedTypes;
        }

        public Class[] getOutputTypes() {
                return myOutputTypes;
        }

	// Lazily loaded class references used by the type arrays
	static Class graphClass;
	static Class nodeSubsetClass;

        /**
         * Lists both input types embellish accepts; graphClass and nodeSubsetClass are filled on
         * first use, so each name is loaded once and then shared by both arrays.
         */
        protected static Class[] mySupportedTypes =
        {
                (graphClass==null) ?
                (graphClass = loadClass("talsanor.core.graphs.Graph")) :
                graphClass
		,
                (nodeSubsetClass==null) ?
                (nodeSubsetClass = loadClass("talsanor.core.graphs.NodeSubset")) :
                nodeSubsetClass
        };

	
static Class loadClass(String className)
{
try { return Class.forName(className); }
catch (ClassNotFoundException e)
{ throw new NoClassDefFoundError(e.getMessage()); }
}

        protected static Class[] myOutputTypes =
        {
                (graphClass==null) ?
                (graphClass = loadClass("talsanor.core.graphs.Graph")) :
                graphClass
		,
                (nodeSubsetClass==null) ?
                (nodeSubsetClass = loadClass("talsanor.core.graphs.NodeSubset")) :
                nodeSubsetClass
        };


	private EventSelectorList myCallbacks;
        private ArrayList myCallbackListeners;
        private GuiConstants myGuiContext;

	private JFrame myFrame;
	private MainPanel myMainPanel;
	private JSpinner coreSpinner;

	/**
	 * Null until the first Graph arrives, and spinner changes before then do nothing.
	 */
	private GraphElement myLastInput = null;
	/**
	 * Threshold used by embellish and updated from the spinner; with the default 0, no node whose
	 * core number is zero or more is hidden.
	 */
	private int myCurrentCore = 0;
}
