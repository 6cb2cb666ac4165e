package talsanor.plugins.layouts;

import talsanor.core.GraphElement;
import talsanor.core.graphs.Edge;
import talsanor.core.graphs.Graph;
import talsanor.core.graphs.Node;
import talsanor.core.graphs.Subgraph;
import talsanor.debug.Profiler;
import talsanor.plugins.neighborhoods.NeighborhoodCalculator;
import talsanor.points.InnerProductPoint;

/** A modification of the Fruchterman-Reingold layout that accounts for edge and node
 * weights.
 */

public class WeightedFruchtermanReingoldLayout extends HeatedLayout { 

    /** Constructor using an optimal edge length of 1.
     *
     */

    public WeightedFruchtermanReingoldLayout() { 
	this(1.0);
    } 

    /** Constructor
     *
     * @param optimalEdgeLength determines the preferred length for tightly bound
     * nodes.
     */

    public WeightedFruchtermanReingoldLayout(double optimalEdgeLength) { 
	// The repulsive scale stays at 1 and the force scale is not set here.
	myOptimalEdgeLength = optimalEdgeLength;
	setMaxIterations(64);
    } 

    public WeightedFruchtermanReingoldLayout(double optimalEdgeLength, 
					     double forceScale, 
					     double repulsiveForceScale) { 	

	myOptimalEdgeLength = optimalEdgeLength;
	setForceScale(forceScale);
	
	// Handle the other external parameters
	myRepulsiveForceScale = repulsiveForceScale;

	setMaxIterations(64);
    } 



    /** Don't need to initialize anything here.
     *
     */

    public void init() { } 

    /** Force a profile of the layout.
     *
     */

    public GraphElement embellish(GraphElement graphObject) { 

	Profiler.start("layout/fr");

	graphObject = super.embellish(graphObject);

	Profiler.stop("layout/fr");

	return graphObject;
    } 

    public void initLayout(GraphElement graphObject) { } 

    // Compute the adjacent force (growing with the square of the distance and
    // scaled by the weights or the neighborhood path distance).
    public InnerProductPoint getAdjacentForce(Graph g,
					      Subgraph graphObject,
					      Edge e, Node u, Node v,
					      InnerProductPoint difference) {

	if(e.isIntertimeslice()) { 
	    // Very strongly bias intertimeslice edges with the current weightings
	    double edgeWeight = 1.0;
	    if(e.hasProperty("weight")) { 
		edgeWeight = e.getDoubleProperty("weight");
	    } 
	    // The effective weight is the edge weight times the geometric mean of the node weights,
	    // each defaulting to 1; edge 2 with nodes 4 and 1 gives 4.
	    edgeWeight = Math.sqrt(((u.hasProperty("weight") ? u.getDoubleProperty("weight") : 1.0) * 
				    (v.hasProperty("weight") ? v.getDoubleProperty("weight") : 1.0))) * edgeWeight;

	    // Multiply the difference by the squre-distance to get a strongly bound force
	    double norm = difference.vectorNorm();
	    
	    // Normalize, but scale by an internal weighting for intertimeslice pull
	    difference = (InnerProductPoint) difference.vectorMultiply(1.0d / norm);
	    

	    // Return the scaled weight
	    return (InnerProductPoint) difference.vectorMultiply((norm * norm * edgeWeight));
	} else { 
	    double neighborDistance = NeighborhoodCalculator.getNeighborInfo(graphObject, u.getID(), v.getID()).pathDist;
	    neighborDistance *= neighborDistance;
	    double dSquared = myOptimalEdgeLength * myOptimalEdgeLength;
	    double norm = difference.vectorNorm();
	    difference = (InnerProductPoint) difference.vectorMultiply(1.0d / norm);
	    
	    // Bias the length using the neighborhood path distance
	    return (InnerProductPoint) difference.vectorMultiply((norm*norm / (neighborDistance * dSquared) - 1.0d));
	} 
    } 

    public InnerProductPoint getNonAdjacentForce(Graph g,
						 Subgraph graphObject,
						 Node u, Node v, 
						 InnerProductPoint difference) { 

	// Compute the norm
	double norm = difference.vectorNorm();

	difference = (InnerProductPoint) difference.vectorMultiply(1.0d / norm);
	
	// Points against the difference with magnitude scale over norm; scale 1 at norm 2 gives 0.5.
	return (InnerProductPoint) difference.vectorMultiply(-1.0d * myRepulsiveForceScale / norm);
    } 

    /** Go into our category.
     *
     */

    public static String getCategoryName() { 
	return "Layouts"; 
    } 

    protected double myOptimalEdgeLength = 1;
    protected double myRepulsiveForceScale = 1;

}
