package talsanor.plugins;

import talsanor.core.BasicSupporting;
import talsanor.core.GraphElement;
import talsanor.core.GraphEmbellisher;
import talsanor.core.graphs.Graph;
import talsanor.core.graphs.Node;
import talsanor.types.EdgeList;
import talsanor.types.IntIterator;
import talsanor.util.GraphUtil;

/**
 * A plugin that modifies the weight on each node according to its degree.
 */

public class AutoWeighter extends BasicSupporting implements GraphEmbellisher {
	
	
	
	/**
	 * Overwrites the "weight" property of every node in place and returns the same element. Weight
	 * is base plus scale times the number of incident edges, so an isolated node gets exactly the
	 * base weight.
	 */
	public GraphElement embellish(GraphElement ge) {
		
		Graph graph = GraphUtil.getGraph(ge);
		
		IntIterator iter = graph.getIIDIterator();
		
		while(iter.hasNext()){
			
			int iid = iter.nextInt();
			
			EdgeList incident = graph.getIncidentEdges(iid);
			
			// With the defaults of 1 and 1, a node with 3 incident edges gets 1 + 1 * 3 = 4.
			double weight = myBaseWeight + (myWeightScale * incident.size());
			
			Node node = graph.getNode(iid);
			
			node.setDoubleProperty("weight", weight);
		}
		
		
		return ge;
	}
	
	
	/**
	 * Sets the minimum weight value for a node
	 * @param weight
	 */
	
	public void setBaseWeight(double weight) {
		
		myBaseWeight = weight;
	}
	
	/**
	 * 
	 * @return the minimum weight value for a node
	 */

	public double getBaseWeight() {
	
		return myBaseWeight;
	}
	
	/**
	 * 
	 * Sets the amount that the weight is multiplied by the degree to make the final weight.
	 * @param weight
	 */

	public void setWeightPerEdge(double weight) {
		
		myWeightScale = weight;
	}
	
	/**
	 * 
	 * @return the amount that the weight is multiplied by the degree to make the final weight.
	 */
	
	public double getWeightPerEdge() {
		
		return myWeightScale;
	}
	
	
	private double myBaseWeight = 1;
	private double myWeightScale = 1;
	
	protected static Class[] mySupportedTypes = { talsanor.core.graphs.Graph.class };
	public Class[] getSupportedTypes() { return mySupportedTypes; }

    protected static Class[] myOutputTypes = { talsanor.core.graphs.Graph.class };
    public Class[] getOutputTypes() { return myOutputTypes; }

}
