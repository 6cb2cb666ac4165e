/*
 * Assigns display colors from core numbers that an earlier step stored on the graph: each node's
 * "graphics" folder gets a "fill" color and each edge's a "border" color. Both loops turn a core
 * number into a color through getCoreColor, which finds the core's position in the graph's
 * "existing_cores" list and cycles through a fixed palette. The "core_number" node properties and
 * that list must therefore be in place before embellish runs.
 */
package talsanor.plugins.cores;

import talsanor.core.BasicSupporting;
import talsanor.core.GraphElement;
import talsanor.core.graphs.Edge;
import talsanor.core.graphs.Graph;
import talsanor.core.graphs.Node;
import talsanor.core.programgraph.GraphEmbellisher;
import talsanor.types.EdgeIterator;
import talsanor.types.IntIterator;

import java.awt.Color;
import java.util.ArrayList;

/**
 * Color nodes and edges by their core number. Assumes that the
 * proper core numbers have been calculated. 
 */
public class ColorCores extends BasicSupporting implements GraphEmbellisher {
	public ColorCores() {
	}
	
	public void init() {
	}
	
      public GraphElement embellish( GraphElement input ) {
	  if ( input instanceof Graph ) {
	      Graph graph = (Graph)input;

	      IntIterator nodeItr = graph.getIIDIterator();
	      graph.getNumberOfNodes( );

	      Color color;

	      int nodeIID;
	      Node curNode;
	      while( nodeItr.hasNext() ) {
		  nodeIID = nodeItr.nextInt( );
		  curNode = graph.getNode( nodeIID );
	    
		  // A node's color depends on its rank among the cores that exist, not on the raw core
		  // number, so in a graph whose only cores are 2 and 7 those cores get the first two
		  // palette colors.
		  color = getCoreColor( graph, curNode.getIntProperty( "core_number" ) );

		  ((GraphElement)curNode.getOrMakeFolder( "graphics" )).setProperty(
		     "fill", color
		  );
	      }

	      EdgeIterator edgeItr = graph.getEdgeIterator( );
	      Edge curEdge;
	      Node sourceNode, targetNode;
	      int minCore;
	      while( edgeItr.hasNext( ) ) {
		  curEdge = edgeItr.nextEdge( );
		  sourceNode = graph.getNode( curEdge.getSourceIID( ) );
		  targetNode = graph.getNode( curEdge.getTargetIID( ) );

		  int sourceCore = sourceNode.getIntProperty( "core_number" );
		  int targetCore = targetNode.getIntProperty( "core_number" );
		  // An edge takes the color of the lower core of its two endpoints; endpoints in cores 3
		  // and 5 give the edge core 3's color.
		  minCore = (sourceCore<targetCore)?sourceCore:targetCore;
		  color = getCoreColor( graph, minCore );

		  ((GraphElement)curEdge.getOrMakeFolder( "graphics" )).setProperty(
		      "border", color
		  );
	      }
	  }
	  else {
	      throw BasicSupporting.errorOnUnsupportedType( this, input );
	  }

	  // The same graph instance is returned, with its nodes' and edges' graphics folders updated
	  // in place.
	  return input;
      }

      private Color getCoreColor( Graph graph, int core ) {
	  ArrayList cores = (ArrayList)graph.getProperty( "existing_cores" );
	  int index = cores.indexOf( new Integer( core ) );
	  // Positions past the end of the palette wrap around: with nine colors, the tenth existing
	  // core (index 9) reuses the first color.
	  return coreColors[index%coreColors.length];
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

      // Lazily loaded class reference used by the type arrays
      static Class graphClass;

    protected static Class[] mySupportedTypes = {
	(graphClass==null) ? (graphClass = loadClass("talsanor.core.graphs.Graph")) : graphClass
    };

      static Class loadClass(String className)
      {
        try { return Class.forName(className); }
        catch (ClassNotFoundException e)
        { throw new NoClassDefFoundError(e.getMessage()); }
      }


    protected static Class[] myOutputTypes = {
	(graphClass==null) ? (graphClass = loadClass("talsanor.core.graphs.Graph")) : graphClass
    };

    /**
     * Palette indexed by a core's position in "existing_cores"; its length sets how many cores get
     * distinct colors before colors repeat.
     */
    private static final Color[] coreColors = {
	new Color( 0, 128, 0 ), Color.BLUE, Color.RED,
	new Color( 255, 128, 0 ), new Color( 0, 128, 255 ), new Color( 128, 0, 128 ),
	new Color( 0, 255, 0 ), new Color( 64, 64, 64 ), new Color( 128, 128, 128 )
    };

}
