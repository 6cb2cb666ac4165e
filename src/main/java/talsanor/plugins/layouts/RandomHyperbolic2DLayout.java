/*
 * Gives nodes of a graph, or of a node subset, random locations in a 2D hyperbolic space, drawn
 * uniformly from a rectangle of coordinates. embellish reuses the graph's existing
 * "location_space" when it has one, so all layouts of that graph share one space. Otherwise it
 * builds a new space from the current curvature. Every visited node goes to layoutNode, which
 * keeps existing locations unless overwriting is on. The space and the point class are then stored
 * on the graph.
 */
package talsanor.plugins.layouts;

import talsanor.core.BasicSupporting;
import talsanor.core.GraphElement;
import talsanor.core.graphs.Graph;
import talsanor.core.graphs.Node;
import talsanor.core.graphs.NodeSubset;
import talsanor.core.programgraph.GraphEmbellisher;
import talsanor.points.HyperbolicSpace2D;
import talsanor.points.Point2D;
import talsanor.types.IntIterator;

public class RandomHyperbolic2DLayout extends BasicSupporting implements GraphEmbellisher{

	static Class graphClass;
	static Class nodeSubsetClass;

	private static Class[] mySupportedTypes = {
		graphClass == null ? (graphClass = loadClass("talsanor.core.graphs.Graph")) : graphClass,
		nodeSubsetClass == null ? (nodeSubsetClass = loadClass("talsanor.core.graphs.NodeSubset")) : nodeSubsetClass};

	private static Class[] myOutputTypes = {
		graphClass == null ? (graphClass = loadClass("talsanor.core.graphs.Graph")) : graphClass,
		nodeSubsetClass == null ? (nodeSubsetClass = loadClass("talsanor.core.graphs.NodeSubset")) : nodeSubsetClass};

	private double xmin, xmax, ymin, ymax;
	private boolean myOverwriteLocations = false;
	/**
	 * Used only when the graph has no "location_space" yet; once a space is stored on the graph,
	 * later runs reuse it and ignore this value.
	 */
	private double myCurvature = 1d;

	static Class hyperbolicPoint2DClass;

	public RandomHyperbolic2DLayout(){
		// Default rectangle spans -0.5 to 0.5 on both coordinates.
		this(-.5, -.5, .5, .5);
	}

	public RandomHyperbolic2DLayout(double min, double max){
		// Same range on both coordinates, so (-1, 1) gives the square from -1 to 1.
		this(min, min, max, max);
	}

	public RandomHyperbolic2DLayout(Point2D min, Point2D max){
		this(min.x, min.y, max.x, max.y);
	}

	public RandomHyperbolic2DLayout(double xmin, double ymin, double xmax, double ymax){
		this.xmin = xmin;
		this.xmax = xmax;
		this.ymin = ymin;
		this.ymax = ymax;
	}
	/**
	 * Nothing to set up, because coordinates come from Math.random rather than a generator held by
	 * this object.
	 */
	public void init(){
	}
	/**
	 * The embellishing action method for RandomHyperbolic2DLayout.
	 * Operates on Graph or NodeSubset.
	 * @param eltin The input GraphElement.
	 * @return The input GraphElement.
	 */
	public GraphElement embellish(GraphElement eltin){
		Graph g;
		IntIterator nodeIIDs;
		if(eltin instanceof Graph){
			g = (Graph) eltin;
			nodeIIDs = g.getIIDIterator();
		}
		else if(eltin instanceof NodeSubset){
			g = ((NodeSubset) eltin).getGraph();
			nodeIIDs = ((NodeSubset) eltin).getIIDIterator();
		}
		else{
			throw errorOnUnsupportedType(this, eltin);
		}

		Node node;
		HyperbolicSpace2D space = null;

		// The stored value is cast to HyperbolicSpace2D, so a graph holding some other kind of
		// space object makes this throw a ClassCastException.
		if(g.hasProperty("location_space")){
			space = (HyperbolicSpace2D) g.getProperty("location_space");
		}
		else{
			space = new HyperbolicSpace2D(myCurvature);
		}

		// Unlike the 3D and sphere layouts, this loop does not skip nodes that have a "position"
		// property.
		while(nodeIIDs.hasNext()){
			node = g.getNode(nodeIIDs.nextInt());
			layoutNode(node, space);
		}

		g.setProperty("location_class", hyperbolicPoint2DClass == null ? (hyperbolicPoint2DClass = loadClass("talsanor.points.HyperbolicPoint2D")) : hyperbolicPoint2DClass);
		// Stored even when it was read from the graph, so the next run finds the same space.
		g.setProperty("location_space", space);
		return eltin;
	}

	private void layoutNode(Node node, HyperbolicSpace2D space){
		if(myOverwriteLocations || !node.hasProperty("location")){
			// Uses the shared Math.random generator, so there is no way to seed this layout; with
			// the defaults, a draw of 0.75 gives x = 0.25.
			double x = xmin + Math.random() * (xmax - xmin);
			double y = ymin + Math.random() * (ymax - ymin);
			// The space builds the point, so every location belongs to the same space object that
			// is stored on the graph.
			node.setProperty("location", space.newPoint(x, y));
		}
	}

	/**
	 * Returns whether locations already existing on the node will
	 * be overwritten or not.
	 *
	 * @return The overwrite locations setting for this plugin.
	 */
	public boolean getOverwriteLocations(){
		return myOverwriteLocations;
	}

	/**
	 * Sets whether locations already existing on the node will
	 * be overwritten or not.
	 *
	 * @param myOverwriteLocations The new overwrite locations setting for this plugin.
	 */
	public void setOverwriteLocations(boolean myOverwriteLocations){
		this.myOverwriteLocations = myOverwriteLocations;
	}

	/**
	 * Sets the curvature of the hyperbolic space to be laid out into.
	 */
	public void setCurvature(double myCurvature){
		this.myCurvature = myCurvature;
	}

	/**
	 * Gets the curvature of the hyperbolic space to be laid out into.
	 */
	public double getCurvature(){
		return myCurvature;
	}


	/**
	 * Gets the category name for this plugin ("Layouts").
	 */
	public static String getCategoryName(){
		return "Layouts";
	}

	/**
	 * Gets the list of types (Graph.class and NodeSubset.class)
	 * that this plugin supports.
	 * @return { Graph.class, NodeSubset.class }
	 */
	public Class[] getSupportedTypes(){
		return mySupportedTypes;
	}

	/**
	 * Gets the list of types (Graph.class and NodeSubset.class)
	 * that this plugin outputs.
	 * @return { Graph.class, NodeSubset.class }
	 */
	public Class[] getOutputTypes(){
		return myOutputTypes;
	}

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

}
