package talsanor.core;

import talsanor.core.graphs.Graph;
import talsanor.core.graphs.NodeSubset;

import java.util.ArrayList;
import java.util.Collection;

/**
 * A <code>GraphFiltration</code> has an ordered level based definition of nodes.
 * This definition is used in algorithms where some nodes are processed before others and/or may not be processed.
 */
public class GraphFiltration extends BasicGraphElement {
	
	/**
	 * Holds the levels of this <code>GraphFiltration</code>.
	 */
	private ArrayList myFiltration = new ArrayList();
	
	/**
	 * The <code>Graph</code> that this <code>GraphFiltration</code> refers to.
	 */
	private Graph myGraph;
	
	/**
	 * Constructs a <code>GraphFiltration</code>.
	 */
	public GraphFiltration( Graph graph ) {
		myGraph = graph;
	}
	
	/**
	 * Adds another level to the end of this <code>GraphFiltration</code>.
	 */
	public void addLevel( long[] levelNodes ) {
		myFiltration.add( new NodeSubset(myGraph, levelNodes) );
	}
	
	/**
	 * Adds another level to the end of this <code>GraphFiltration</code>.
	 */
	public void addLevel( Collection levelNodes ) {
		myFiltration.add( new NodeSubset(myGraph, levelNodes) );
	}
	
	/**
	 * Adds another level to the end of this <code>GraphFiltration</code>,
	 * pointing the given subset at this filtration's <code>Graph</code>.
	 */
	public void addLevel( NodeSubset levelNodes ) {
		levelNodes.setGraph(myGraph);
		myFiltration.add(levelNodes);
	}
	
	/**
	 * Prepends another level to the beginning of this <code>GraphFiltration</code>.
	 */
	public void prependLevel( long[] levelNodes ) {
		myFiltration.add( 0, new NodeSubset(myGraph, levelNodes) );
	}
	
	/**
	 * Prepends another level to the beginning of this <code>GraphFiltration</code>.
	 */
	public void prependLevel( Collection levelNodes ) {
		myFiltration.add( 0, new NodeSubset(myGraph, levelNodes) );
	}
	
	/**
	 * Prepends another level to the beginning of this <code>GraphFiltration</code>,
	 * pointing the given subset at this filtration's <code>Graph</code>.
	 */
	public void prependLevel( NodeSubset levelNodes ) {
		levelNodes.setGraph(myGraph);
		myFiltration.add( 0, levelNodes );
	}
	
	/**
	 * Returns a list of the nodes for the level at the given index.
	 * Indexing starts at <code>0</code> and ends at <code>levels() - 1</code>.
	 */
	public NodeSubset getLevel( int levelIndex ) {
		return (NodeSubset)myFiltration.get(levelIndex);
	}
	
	/**
	 * Returns the number of levels in this <code>GraphFiltration</code>.
	 */
	public int size() {
		return myFiltration.size();
	}
	
	/**
	 * Returns the number of levels in this <code>GraphFiltration</code>.
	 */
	public int levels() {
		return myFiltration.size();
	}

	/**
	 * Returns the <code>Graph</code> that this <code>GraphFiltration</code> refers to.
	 */
	public Graph getGraph() {
		return myGraph;
	}
	
}
