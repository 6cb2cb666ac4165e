/*
 * Places nodes of a graph, or of a node subset, at random points on a sphere of fixed radius.
 * embellish gathers node ids from either input type and sends each node without a "position"
 * property to layoutNode. layoutNode draws a longitude and a latitude and stores a SpherePoint2D
 * as the node's "location". The graph's "location_class" is then set to SpherePoint2D. The radius
 * is read fresh for each node, so setRadius takes effect on the next run.
 */
package talsanor.plugins.layouts;

import talsanor.core.BasicSupporting;
import talsanor.core.GraphElement;
import talsanor.core.graphs.Graph;
import talsanor.core.graphs.Node;
import talsanor.core.graphs.NodeSubset;
import talsanor.core.programgraph.GraphEmbellisher;
import talsanor.points.SpherePoint2D;
import talsanor.types.IntIterator;

public class RandomSphere2DLayout  extends BasicSupporting implements GraphEmbellisher{

	static Class graphClass;
	static Class nodeSubsetClass;

	private static Class[] mySupportedTypes = {
		graphClass == null ? (graphClass = loadClass("talsanor.core.graphs.Graph")) : graphClass,
		nodeSubsetClass == null ? (nodeSubsetClass = loadClass("talsanor.core.graphs.NodeSubset")) : nodeSubsetClass};

	private static Class[] myOutputTypes = {
		graphClass == null ? (graphClass = loadClass("talsanor.core.graphs.Graph")) : graphClass,
		nodeSubsetClass == null ? (nodeSubsetClass = loadClass("talsanor.core.graphs.NodeSubset")) : nodeSubsetClass};

	/**
	 * Passed unchanged into every new point; the default constructor sets it to 1.
	 */
	private double myRadius;

	static Class spherePoint2DClass;

	public RandomSphere2DLayout(){
		myRadius = 1;
	}

	public RandomSphere2DLayout(double rad){
		myRadius = rad;
	}

	/**
	 * Nothing to set up, because draws come from Math.random, which cannot be seeded here.
	 */
	public void init(){
	}

	/**
	 * The embellishing action method for RandomSphere2DLayout.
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
			// Unlike the other layouts, an unsupported input type raises a plain
			// ClassCastException with a fixed message.
			throw new ClassCastException("RandomSphere2DLayout requires Graph or NodeSubset");
		}

		Node node;
		while(nodeIIDs.hasNext()){
			node = g.getNode(nodeIIDs.nextInt());
			// Only "position" is tested; an existing "location" is always replaced, since there is
			// no overwrite setting.
			if(!node.hasProperty("position")){
				layoutNode(node);
			}
		}

		g.setProperty("location_class", spherePoint2DClass == null ? (spherePoint2DClass = loadClass("talsanor.points.SpherePoint2D")) : spherePoint2DClass);
		return eltin;
	}

	private void layoutNode(Node node){
		double pi = Math.PI;
		// acos of a uniform value in [-1, 1] spreads points evenly over the sphere
		double longitude = (pi * 2.0) * Math.random();
		// Latitude lies in [0, π]; a draw of 0.5 gives acos(0) = π/2, and draws of 0 and 1 give
		// the two poles.
		double latitude = Math.acos((2.0 * Math.random()) - 1.0);
		node.setProperty("location", new SpherePoint2D(longitude, latitude, myRadius));
	}

	/**
	 * Gets the radius of the sphere that this layout lays nodes onto.
	 * @return The radius of that sphere.
	 */
	public double getRadius(){
		return myRadius;
	}

	/**
	 * Sets the radius of the sphere that this layout lays nodes onto.
	 * @param rad The new radius of that sphere.
	 */
	public void setRadius(double rad){
		myRadius = rad;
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
