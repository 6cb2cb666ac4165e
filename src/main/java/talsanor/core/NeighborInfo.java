package talsanor.core;

/**
 * Represents the results of a graph neighbor query for a single neighbor node.
 */
public class NeighborInfo {
	
	/**
	 * The neighbor's id that is <code>graphDist</code> edges away from the queried node.
	 */
	public long id;
	
	/**
	 * The graph distance from the neighbor to the queried node.
	 */
	public int graphDist;
	
	/**
	 * The path length from the neighbor to the queried node.
	 */
	public double pathDist;
	
	/**
	 * Constructs a <code>NeighborInfo</code>.
	 */
	public NeighborInfo( long id, int graphDist, double pathDist ) {
		this.id = id;
		this.graphDist = graphDist;
		this.pathDist = pathDist;
	}
	
	public String toString() {
		return "[" + id + ", " + graphDist + ", " + pathDist + "]";
	}

}
