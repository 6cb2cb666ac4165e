/*
 * Computes the core number of every node and stores it as the "core_number" int property, beside
 * the node's "degree", then records on the graph an "existing_cores" list of the core values that
 * occur. Degrees count only the edges that GraphUtil.extractNonIntertimesliceEdges keeps. Nodes
 * are bucket-sorted by degree into vert: bin holds each bucket's start, and a temporary "core_pos"
 * property holds each node's index in vert. Visiting nodes in that order and demoting their higher
 * neighbours keeps vert sorted throughout. "core_pos" is removed once the list of cores is built.
 */
package talsanor.plugins.cores;

import talsanor.core.BasicSupporting;
import talsanor.core.GraphElement;
import talsanor.core.graphs.Edge;
import talsanor.core.graphs.Graph;
import talsanor.core.graphs.Node;
import talsanor.core.programgraph.GraphEmbellisher;
import talsanor.debug.Profiler;
import talsanor.gui.Console;
import talsanor.types.EdgeIterator;
import talsanor.types.IntIterator;
import talsanor.util.GraphUtil;

import java.util.ArrayList;

public class CoreFinder extends BasicSupporting implements GraphEmbellisher {
	public CoreFinder() {
		;
	}
	
	public void init() {
		;
	}

        /**
	  This is a traditional implementation of the algorithm of
	  Batagelj and Zaversnik. It is NOT thread safe.
	 */
	public GraphElement embellish(GraphElement input) {
	    Console.out.print( "Finding cores... " );
	    Profiler.start( "core_finder" );

	    if (input instanceof Graph) {
		Graph graph = (Graph)input;

		// ASSERT: This algorithm assumes that the graph contains only undirected edges.

		// variables
		IntIterator iter = graph.getIIDIterator( );
		int numNodes = graph.getNumberOfNodes( );
		int[] nodes = new int[ numNodes ];
		int[] vert = new int[ numNodes ];
		int i;

		int nodeCounter, nodeI;
		// initialize property 'degree' and property 'core_number' of each node with its degree,
		// then counting-sort the nodes by degree into vert, tracking each position in 'core_pos'
		int maxdeg = 0;
		int[] bin;
		{
		    nodeCounter = 0;
		    while( iter.hasNext( ) ) {
			nodeI = iter.nextInt( );
			nodes[nodeCounter] = nodeI;
				
			int deg = GraphUtil.extractNonIntertimesliceEdges( graph.getIncidentEdges( nodeI ) ).size();

			// keep track of the highest degree found.
			if( deg > maxdeg ){
			    maxdeg = deg;
			}

			// initialize-deglist
			graph.getNode( nodeI ).setIntProperty( "degree", deg );

			// initialize the core number for each node
			graph.getNode( nodeI ).setIntProperty( "core_number", deg );
				
			++nodeCounter;
		    }
			
		    // One bucket for each possible degree from 0 to maxdeg; a graph with no edges gets a
		    // single bucket.
		    bin = new int[maxdeg+1];
			
		    // count how many nodes there are in each degree bin
		    for( i=0; i<numNodes; ++i ) {
			int core = graph.getNode(nodes[i]).getIntProperty( "core_number" );
			++bin[core];
		    }
		    
		    // set the first node index for the sorted order of each degree
		    int start=0, num;
		    // Turns counts into start offsets: counts [2,3,1] for degrees 0..2 become starts
		    // [0,2,5].
		    for( i=0; i<=maxdeg; ++i ) {
			num = bin[i];
			bin[i] = start;
			start += num;
		    }
		    
		    Node node;

		    // place the nodes in their sorted positions
		    // assigning each node a property describing its position
		    for( i=0; i<numNodes; ++i ) {
			node = graph.getNode( nodes[i] );
			int core = node.getIntProperty( "core_number" );
			node.setIntProperty( "core_pos", bin[core] );
			vert[bin[core]] = nodes[i];
			++bin[core];
		    }
			
		    // finish calculatating where the nodes start in their respective bins
		    for( i=maxdeg; i>0; --i) {
			bin[i] = bin[i-1];
		    }
		    bin[0] = 0;

		    // for each node
		    for( i=0; i<numNodes; ++i ) {
			// get the node at position i of the sorted order
			nodeI = vert[i];
			Node u = graph.getNode( nodeI );
			    
			// for each neighbor of u
			EdgeIterator edges = GraphUtil.extractNonIntertimesliceEdges( graph.getIncidentEdges( nodeI ) ).edgeIterator( );
			Edge e;
			while( edges.hasNext() ) {
			    e = edges.nextEdge( );
			    int adjIID = (e.getTargetIID( )==nodeI) ? e.getSourceIID() : e.getTargetIID();
			    Node v = graph.getNode( adjIID );
			    // for each neighbor of u with a higher degree than u
			    int u_core = u.getIntProperty( "core_number" );
			    int v_core = v.getIntProperty( "core_number" );
			    int du = u_core;
			    int dv = v_core;
				
			    // Only neighbours still in a higher bucket lose a degree; u itself is never
			    // changed here, since every node before it in vert has an equal or lower value.
			    if( dv > du ) {
				// get the properties of v
				int pv = v.getIntProperty( "core_pos" );
				// v is swapped with w, the first node of its bucket, and the bucket start then
				// moves past it, which leaves v at the end of bucket dv-1 and keeps vert sorted.
				int pw = bin[dv];
				int w = vert[pw];
				Node wnode = graph.getNode(w);
				    
				if( adjIID != w ) {
				    // place v and w in the appropriate order
				    v.setIntProperty( "core_pos", pw );
				    wnode.setIntProperty( "core_pos", pv );
				    vert[pv] = w;
				    vert[pw] = adjIID;
				}

				// advance the start of v's bin
				++bin[dv]; 
				// keep track of v's core number
				v.setIntProperty( "core_number", dv-1 );
			    }
			}

		    }
		} // end namespace encapsulating closure

		if( input instanceof Graph ) {
		    ((Graph)input).setProperty(
			"existing_cores",
			getCores( graph, bin, maxdeg )
		    );
		}

		// cleanup properties not pertinent to the result
		for( i=0; i<numNodes; ++i ) {
		    // "core_pos" only mattered while sorting, so it is dropped, while "degree" and
		    // "core_number" stay on the nodes.
		    graph.getNode( nodes[i] ).removeProperty( "core_pos" );
		}

		Profiler.stop( "core_finder" ) ;		
		Console.out.println( "Done." );
	    }
	    else {
		throw BasicSupporting.errorOnUnsupportedType(this, input);
	    }
		
	    return input;
	}

      /**
       * Reads the core values from the final bin offsets, which demotions have advanced: value i
       * is listed when bin[i+1] differs from bin[i], and maxCore when bin[maxCore] falls short of
       * the node count.
       */
      private static ArrayList getCores( Graph graph, int[] bin, int maxCore ) {
	  ArrayList cores = new ArrayList( );

	  for( int i=0; i<maxCore; ++i ) {
	      if( bin[i+1] != bin[i] ) {
		  cores.add( new Integer( i ) );
	      }
	  }

	  if( bin[maxCore] != graph.getNumberOfNodes( ) ) {
	      cores.add( new Integer( maxCore ) );
	  }

	  return cores;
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

        protected static Class[] mySupportedTypes =
        {
		(graphClass==null) ? (graphClass = loadClass("talsanor.core.graphs.Graph")) : graphClass
        };

	
	static Class loadClass(String className)
	{
	try { return Class.forName(className); }
	catch (ClassNotFoundException e)
	{ throw new NoClassDefFoundError(e.getMessage()); }
      }

        protected static Class[] myOutputTypes =
        {
		(graphClass==null) ? (graphClass = loadClass("talsanor.core.graphs.Graph")) : graphClass
        };	
	
	
}
