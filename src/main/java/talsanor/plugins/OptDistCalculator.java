package talsanor.plugins;

import talsanor.core.BasicSupporting;
import talsanor.core.GraphElement;
import talsanor.core.GraphEmbellisher;
import talsanor.core.GraphFiltration;
import talsanor.core.graphs.Edge;
import talsanor.core.graphs.Graph;
import talsanor.core.graphs.Node;
import talsanor.debug.Profiler;
import talsanor.types.EdgeIterator;

/**
* Computes "optimal distances" for a graph or graph-filtration.
*
* Sets property:
* For inputs <b>Graph, GraphFiltration:</b> edge-property "opt_dist"
*/
public class OptDistCalculator extends BasicSupporting implements GraphEmbellisher
{
	/**
	 * Constructs the OptDistCalculator.
	 */
	public OptDistCalculator() { ; }


	/* Computes the optimal distance between nodes connected by edges.
	* The distance is the square root of the product of the two node weights, divided by the edge weight.
	* Missing weights count as 1.
	*
	* Input is unmodified, but has new properties.
	*
	* @param input The Graph or GraphFiltration to process.
	* @return The same GraphElement.
	*/
	public GraphElement embellish(GraphElement input)
	{
		System.out.println("Calculating optimal distances... ");

		Profiler.start("opt_dist_calculator");
		long startTime = System.currentTimeMillis();

		Graph g=null; GraphFiltration f = null;

		// Only Graph and GraphFiltration are handled. Any other input leaves g null, and the loop
		// below then throws.
		if (input instanceof Graph)
		{
			g = (Graph)input;
		}
		else if (input instanceof GraphFiltration)
		{
			f = (GraphFiltration)input;
			// For a filtration, distances are written onto the edges of its underlying graph,
			// which all levels share.
			g = f.getGraph();
		}

		EdgeIterator eIter = g.getEdgeIterator();
		while (eIter.hasNext())
		{
			Edge e = eIter.nextEdge();
			Node source = g.getNode(e.getSourceIID());
			Node target = g.getNode(e.getTargetIID());
			// Get edge-weight
			double edgeWeight;
			if (e.hasProperty("weight"))
				edgeWeight = e.getDoubleProperty("weight");
			else
				edgeWeight = 1.0;

			double sourceWeight;
			if (source.hasProperty("weight"))
				sourceWeight = source.getDoubleProperty("weight");
			else
				sourceWeight = 1.0;

			double targetWeight;
			if (target.hasProperty("weight"))
				targetWeight = target.getDoubleProperty("weight");
			else
				targetWeight = 1.0;

			// For example, node weights 4 and 9 with edge weight 2 give sqrt(36)/2 = 3. An edge
			// weight of 0 gives infinity, and a negative product gives NaN.
			double opt_dist = Math.sqrt(sourceWeight * targetWeight) / edgeWeight;
			e.setDoubleProperty("opt_dist", opt_dist);
		}

		System.out.println("Done.");
		Profiler.stop("opt_dist_calculator");
		long endTime = System.currentTimeMillis();
		System.out.println("Opt. dist. took: "+((endTime-startTime)/1000.0)+"s");
		return input;
	}

	//
	// GraphEmbellisher interface
	public Class[] getSupportedTypes()	{ return mySupportedTypes; }
	public Class[] getOutputTypes()		{ return myOutputTypes; }

	protected static Class[] mySupportedTypes =
	{
		OptDistCalculator.graphFiltrationClass!=null ? OptDistCalculator.graphFiltrationClass : (OptDistCalculator.graphFiltrationClass=loadClass("talsanor.core.GraphFiltration")),
		OptDistCalculator.graphClass!=null ? OptDistCalculator.graphClass : (OptDistCalculator.graphClass=loadClass("talsanor.core.graphs.Graph"))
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
		OptDistCalculator.graphFiltrationClass!=null ? OptDistCalculator.graphFiltrationClass : (OptDistCalculator.graphFiltrationClass=loadClass("talsanor.core.GraphFiltration")),
		OptDistCalculator.graphClass!=null ? OptDistCalculator.graphClass : (OptDistCalculator.graphClass=loadClass("talsanor.core.graphs.Graph"))
	};
// class-lookup fields
static Class graphFiltrationClass;
static Class graphClass;
}
