/*
 * Computes the forces for a Kamada-Kawai style layout that runs on top of HeatedLayout's
 * iterations. HeatedLayout asks it which nodes push on a node, and the answer is the neighbors
 * from NeighborhoodCalculator. For pairs inside one time slice, the force depends on the graph
 * path distance. An edge marked as crossing time slices acts instead as a spring scaled by edge
 * and node weights. embellish sets up the heat before handing over to the superclass loop.
 */
package talsanor.plugins.layouts;

import talsanor.core.BasicSupporting;
import talsanor.core.GraphElement;
import talsanor.core.graphs.Edge;
import talsanor.core.graphs.Graph;
import talsanor.core.graphs.Node;
import talsanor.core.graphs.Subgraph;
import talsanor.debug.Profiler;
import talsanor.gui.Console;
import talsanor.plugins.neighborhoods.NeighborhoodCalculator;
import talsanor.points.InnerProductPoint;
import talsanor.types.NodeIterator;

/**
 * Weighted Kamada Kawai heated layout algorithm.
 */
public class WeightedKamadaKawaiLayout extends HeatedLayout{

	public WeightedKamadaKawaiLayout(){
		this(1d);
	}

	public WeightedKamadaKawaiLayout(double optlen){
		myOptimalEdgeLength = optlen;
		// The field initializers have already run at this point, so this sets the superclass limit
		// to 50.
		setMaxIterations(iter);
	}

	public WeightedKamadaKawaiLayout(int max){
		// Delegates first so the edge length is 1, then replaces the default 50 iterations with
		// the given limit.
		this(1d);
		setMaxIterations(max);
	}

	public NodeIterator getForceExertingNodeIterator(Subgraph graph, Node node){
		// Limits the force pairs to the neighborhood NeighborhoodCalculator reports, rather than
		// all pairs of nodes.
		return NeighborhoodCalculator.getNeighborIterator(graph, node);
	}

	public void init(){
	}

	public void initLayout(Subgraph graph){
	}

	public void initIteration(Subgraph graph){
	}

	public GraphElement embellish(GraphElement g){
		// Heat must be set up before the superclass runs its iterations; the cast means any input
		// that is not a Subgraph throws a ClassCastException here.
		initHeat((Subgraph) g);
		Console.out.print("Applying Kamada-Kawai layout... ");
		Profiler.start("layout/kk");
		GraphElement el = super.embellish(g);
		Profiler.stop("layout/kk");
		Console.out.println("Done.");
		return el;
	}

	public InnerProductPoint getAdjacentForce(Graph fullg, Subgraph graph, Edge e, Node n1, Node n2, InnerProductPoint diff){
		if(e.isIntertimeslice()){
			// A missing weight on the edge or on either node counts as 1.
			double weight = e.hasProperty("weight") ? e.getDoubleProperty("weight") : 1d;
			double w1 = n1.hasProperty("weight") ? n1.getDoubleProperty("weight") : 1d;
			double w2 = n2.hasProperty("weight") ? n2.getDoubleProperty("weight") : 1d;
			// Takes the geometric mean of the node weights; for example, node weights 4 and 1 with
			// edge weight 2 give 2 * 2 = 4.
			weight *= Math.sqrt(w1 * w2);
			double len = diff.vectorNorm();
			// Scales the unit direction by len², so the magnitude is len² * weight; at distance 2
			// with all weights 1 it is 4.
			return (InnerProductPoint) ((InnerProductPoint) diff.vectorMultiply(1d / len)).vectorMultiply(len * len * weight);
		}
		else{
			// Edges within one time slice use the same path-distance force as non-adjacent pairs.
			return getKKForce(fullg, graph, n1, n2, diff);
		}
	}

	public InnerProductPoint getNonAdjacentForce(Graph fullg, Subgraph graph, Node n1, Node n2, InnerProductPoint diff){
		return getKKForce(fullg, graph, n1, n2, diff);
	}

	private InnerProductPoint getKKForce(Graph fullg, GraphElement graph, Node n1, Node n2, InnerProductPoint diff){
		double pathDist = NeighborhoodCalculator.getNeighborInfo(graph, n1.getID(), n2.getID()).pathDist;


		double dij = pathDist * pathDist;
		double opt2 = myOptimalEdgeLength * myOptimalEdgeLength;
		double diffnorm = diff.vectorNorm();


		// Along the unit direction, the magnitude is |diff|² / (d² * L²) - 1, where d is the path
		// distance and L is the optimal edge length. With d = 2 and L = 1, a separation of 2 gives
		// 0, a smaller separation gives a negative value and a larger one a positive value.
		return (InnerProductPoint) ((InnerProductPoint) diff.vectorMultiply(1d / diffnorm)).vectorMultiply(diffnorm * diffnorm / (dij * opt2) - 1d);
		}

	/**
	 * Gets the category name for this plugin ("Layouts").
	 */
	public static String getCategoryName(){
		return "Layouts";
	}

	/**
	 * Gets the list of types that this plugin supports:
	 * those of the superclass plus NodeSubset.class.
	 */
	public Class[] getSupportedTypes(){
		// Adds NodeSubset to whatever the superclass already accepts.
		return BasicSupporting.merge(super.getSupportedTypes(), mySupportedTypes);
	}

	/**
	 * Gets the list of types that this plugin outputs:
	 * those of the superclass plus NodeSubset.class.
	 */
	public Class[] getOutputTypes(){
		return BasicSupporting.merge(super.getOutputTypes(), myOutputTypes);
	}

	private static Class[] mySupportedTypes = {WeightedKamadaKawaiLayout.nodeSubsetClass == null ? (WeightedKamadaKawaiLayout.nodeSubsetClass = loadClass("talsanor.core.graphs.NodeSubset")) : WeightedKamadaKawaiLayout.nodeSubsetClass};
	/**
	 * Wraps the checked exception in an error so the static array initializers can call it.
	 */
	static Class loadClass(String className){
		try{
			return Class.forName(className);
		}
		catch(ClassNotFoundException e){
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
	private static Class[] myOutputTypes = {WeightedKamadaKawaiLayout.nodeSubsetClass == null ? (WeightedKamadaKawaiLayout.nodeSubsetClass = loadClass("talsanor.core.graphs.NodeSubset")) : WeightedKamadaKawaiLayout.nodeSubsetClass};

	private double myOptimalEdgeLength = 1d;
	private int iter = 50;

	static Class nodeSubsetClass;
}
